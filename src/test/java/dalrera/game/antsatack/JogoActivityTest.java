package dalrera.game.antsatack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class JogoActivityTest extends JogoTeste {

	@Test
	public void abreNoMenu() {
		assertEquals(Color.rgb(30, 110, 50), quadro().getPixel(384, 900));
	}

	@Test
	public void saiEVolta() {
		tocar(384, 512);
		assertTrue(jogo.musica.isPlaying());
		controle.pause();
		assertTrue(jogo.gl.paused);
		assertFalse(jogo.musica.isPlaying());
		controle.resume();
		assertFalse(jogo.gl.paused);
	}
}
