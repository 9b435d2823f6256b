package dalrera.game.antsatack;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the short sound effects: sound 0 when the basket catches a bird, sound 1 when a bird is
 * missed.
 */
public class SoundManager {

	private static SoundPool soundPool;
	private static int[] sons;		// Ids dos sons no SoundPool, pelo indice

	/**
	 * Loads the effects; the Activity calls it once, at start.
	 */
	public static void carregar(Context context) {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sons = new int[] {
			soundPool.load(context, R.raw.pegou, 1),
			soundPool.load(context, R.raw.caiu, 1)
		};
	}

	/**
	 * Plays sound index at the given playback rate, where 1 is normal speed.
	 */
	public static void playSound(int index, float rate) {
		soundPool.play(sons[index], 1, 1, 1, 0, rate);
	}
}
