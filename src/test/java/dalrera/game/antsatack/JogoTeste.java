package dalrera.game.antsatack;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

/**
 * Starts the game as a player does: the Activity launched, its Jogo given a 768x1024 surface, so
 * that _x and _y keep the design grid's values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JogoTeste {

	static final int MENU = 0, JOGANDO = 10, GAMEOVER = 20;

	protected ActivityController<JogoActivity> controle;
	protected Jogo jogo;

	@Before
	public void abrir() {
		// Sem isso o Robolectric nao cria o MediaPlayer da musica
		ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo());
		jogo = abrirJogo();
	}

	protected Jogo abrirJogo() {
		controle = Robolectric.buildActivity(JogoActivity.class).setup();
		Jogo j = (Jogo) ((ViewGroup) controle.get().findViewById(android.R.id.content)).getChildAt(0);
		FakeSurfaceHolder holder = shadowOf(j).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 768, 1024);
		// Para o loop do jogo, que nao pode correr junto com o teste
		for (SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceDestroyed(holder);
		// O primeiro quadro com tamanho inicializa, se o loop ainda nao o fez
		j.update();
		return j;
	}

	protected void tocar(float x, float y) {
		jogo.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	protected Bitmap quadro() {
		Bitmap tela = Bitmap.createBitmap(768, 1024, Bitmap.Config.ARGB_8888);
		jogo.desenhar(new Canvas(tela));
		return tela;
	}

	protected static boolean temCor(Bitmap tela, int cor, int x0, int y0, int x1, int y1) {
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if (tela.getPixel(x, y) == cor)
					return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T campo(Object alvo, String nome) throws Exception {
		Class<?> classe = alvo instanceof Class ? (Class<?>) alvo : alvo.getClass();
		Field f = classe.getDeclaredField(nome);
		f.setAccessible(true);
		return (T) f.get(alvo);
	}
}
