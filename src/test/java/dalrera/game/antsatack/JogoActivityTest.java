/*
 * Checks the Activity lifecycle and the surface callbacks: the first frame shows the menu, pause
 * and resume stop and restart the loop and the music, and a recreated surface leaves no loop
 * thread running.
 */
package dalrera.game.antsatack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PixelFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

public class JogoActivityTest extends JogoTeste {

	@Test
	public void abreNoMenu() {
		assertEquals(Color.rgb(30, 110, 50), quadro().getPixel(384, 900));
	}

	@Test
	public void saiEVolta() {
		// The touch starts a round, and with it the music that onPause must stop.
		tocar(384, 512);
		assertTrue(jogo.musica.isPlaying());
		controle.pause();
		assertTrue(jogo.gl.paused);
		assertFalse(jogo.musica.isPlaying());
		controle.resume();
		assertFalse(jogo.gl.paused);
	}

	@Test
	public void superficieRecriada() {
		FakeSurfaceHolder holder = shadowOf(jogo).getFakeSurfaceHolder();
		// Na volta do fundo a superficie e criada de novo e pode mudar mais de uma vez
		jogo.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 768, 1024);
		// Keep the thread started by the first change; the second change must not leave it running
		// once surfaceDestroyed returns.
		Thread loop = jogo.gl;
		holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 768, 1024);
		jogo.surfaceDestroyed(holder);
		assertFalse(loop.isAlive());
		// The frame rate stays at 60 through the recreation.
		assertEquals(60, jogo.fps);
	}
}
