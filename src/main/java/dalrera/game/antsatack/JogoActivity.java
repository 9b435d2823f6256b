package dalrera.game.antsatack;

import android.app.Activity;
import android.os.Bundle;

/**
 * Starts the game: the Jogo view fills the screen and its loop stops while the Activity is away.
 */
public class JogoActivity extends Activity {

	private Jogo jogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoundManager.carregar(this);
		jogo = new Jogo(this);
		setContentView(jogo);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// gl so existe depois do primeiro surfaceChanged
		if (jogo.gl != null)
			jogo.pauseGame();
		jogo.musica.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (jogo.gl != null)
			jogo.restartGame();
	}
}
