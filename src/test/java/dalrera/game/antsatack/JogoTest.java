/*
 * Plays rounds through the touch handler and update, reading Jogo's private fields by reflection:
 * starting a round, moving the basket, catching and missing birds, the faster wave after 50
 * points, the pause and sound buttons, and the game-over screen with its stored record. The base
 * class stops the loop thread, so each call to update here is exactly one step of the game.
 */
package dalrera.game.antsatack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class JogoTest extends JogoTeste {

	private static final int BRANCO = Color.WHITE;

	/**
	 * Puts the bird 20 pixels above the basket at the same x, so that one update counts it as
	 * caught, as pegaEPerdePassaros asserts.
	 */
	private void pegar(Bird bird) throws Exception {
		Sprite cesta = campo(jogo, "cesta");
		bird.setPosX(cesta.getPosX());
		bird.setPosY(cesta.getPosY() - 20);
		jogo.update();
	}

	private void perder(Bird bird) {
		// 1030 is below the 1024-pixel surface, so the next update counts the bird as missed.
		bird.setPosY(1030);
		jogo.update();
	}

	private Bird[] birds() throws Exception {
		return campo(jogo, "birds");
	}

	/** A round with one point, lost bird by bird, and the board slid up. */
	private void fimDeJogo() throws Exception {
		// One catch, then five misses that use up the five lives; the 60 extra updates give the
		// board time to reach its place.
		tocar(384, 512);
		pegar(birds()[0]);
		for (int i = 1; i <= 5; i++)
			perder(birds()[i]);
		for (int i = 0; i < 60; i++)
			jogo.update();
	}

	private void tocarEm(String botao) throws Exception {
		Sprite sprite = campo(jogo, botao);
		// Touching 10 pixels inside the top-left corner follows the button wherever the layout
		// puts it.
		tocar(sprite.getPosX() + 10, sprite.getPosY() + 10);
	}

	@Test
	public void toqueNoMenuIniciaARodada() throws Exception {
		tocar(384, 512);
		assertEquals(JOGANDO, (int) campo(jogo, "estado"));
		assertTrue(jogo.musica.isPlaying());
		for (Bird bird : birds())
			assertTrue(bird.estaVivo() && bird.getPosY() < 0);
	}

	@Test
	public void arrastarCentraACesta() throws Exception {
		tocar(384, 512);
		jogo.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500, 800, 0));
		// The expected 430 is the touch's x of 500 less 70.
		assertEquals(430, this.<Sprite>campo(jogo, "cesta").getPosX());
	}

	@Test
	public void pegaEPerdePassaros() throws Exception {
		tocar(384, 512);
		pegar(birds()[0]);
		assertFalse(birds()[0].estaVivo());
		// Each catch adds one point; each miss takes one of the five lives and hides the first
		// life sprite.
		assertEquals(1, (int) campo(jogo, "pontos"));
		perder(birds()[1]);
		assertFalse(birds()[1].estaVivo());
		assertFalse(this.<Sprite[]>campo(jogo, "vidas")[0].estaVivo());
		assertEquals(4, (int) campo(jogo, "nvidas"));
		// O placar e escrito em branco
		assertTrue(temCor(quadro(), BRANCO, 350, 80, 400, 130));
	}

	@Test
	public void depoisDe50PassarosVemOndaMaisRapida() throws Exception {
		tocar(384, 512);
		Bird primeiro = birds()[0];
		int y = primeiro.getPosY();
		jogo.update();
		// passo is how far a bird of the first wave falls in one update, measured before any
		// catch.
		int passo = primeiro.getPosY() - y;
		for (Bird bird : birds())
			pegar(bird);
		// Catching every bird gives 50 points, one per bird in the array; the next update must
		// bring a new wave above the screen that falls more than passo per step.
		assertEquals(50, (int) campo(jogo, "pontos"));
		jogo.update();
		y = primeiro.getPosY();
		jogo.update();
		assertTrue(primeiro.estaVivo() && y < 0);
		assertTrue(primeiro.getPosY() - y > passo);
	}

	@Test
	public void botaoDePausaParaOsPassaros() throws Exception {
		tocar(384, 512);
		Bird bird = birds()[0];
		// (50,50) is the pause button: while paused an update leaves the bird in place, and a
		// second touch lets it fall again.
		tocar(50, 50);
		int y = bird.getPosY();
		jogo.update();
		assertEquals(y, bird.getPosY());
		Bitmap tela = quadro();
		assertEquals(Color.rgb(20, 150, 60), tela.getPixel(50, 15));
		assertTrue(temCor(tela, BRANCO, 120, 35, 220, 60));
		tocar(50, 50);
		jogo.update();
		assertTrue(bird.getPosY() > y);
		assertEquals(Color.rgb(30, 80, 200), quadro().getPixel(50, 15));
	}

	@Test
	public void botaoDeSomDesligaMusicaEEfeitos() throws Exception {
		tocar(384, 512);
		// The SoundPool is static, so campo reads it from the class itself rather than from an
		// instance.
		ShadowSoundPool sons = shadowOf((SoundPool) campo(SoundManager.class, "soundPool"));
		pegar(birds()[0]);
		assertTrue(sons.wasResourcePlayed(R.raw.pegou));
		perder(birds()[1]);
		assertTrue(sons.wasResourcePlayed(R.raw.caiu));
		// Clearing the record of plays means later checks only see sounds played after this point.
		sons.clearPlayed();
		// (50,140) is the sound button: muting stops the music and silences the catch sound, and
		// touching it again restores both.
		tocar(50, 140);
		assertFalse(jogo.musica.isPlaying());
		assertEquals(Color.rgb(110, 110, 110), quadro().getPixel(50, 105));
		pegar(birds()[2]);
		assertFalse(sons.wasResourcePlayed(R.raw.pegou));
		tocar(50, 140);
		assertTrue(jogo.musica.isPlaying());
		pegar(birds()[3]);
		assertTrue(sons.wasResourcePlayed(R.raw.pegou));
	}

	@Test
	public void fimDeJogoGravaORecordeBatido() throws Exception {
		fimDeJogo();
		assertEquals(GAMEOVER, (int) campo(jogo, "estado"));
		// The round's 1 point beats the stored 0, so it becomes the new record.
		assertEquals(1, this.<GerenciadorDeArquivo>campo(jogo, "arquivo").getPontos());
		// placar's y at or above 300 shows the slide-up finished within the 60 updates.
		assertTrue(this.<Sprite>campo(jogo, "placar").getPosY() <= 300);
		Bitmap tela = quadro();
		assertTrue(temCor(tela, Color.rgb(0, 200, 0), 200, 400, 400, 460));
		assertTrue(temCor(tela, Color.rgb(255, 0, 0), 115, 230, 400, 280));
	}

	@Test
	public void recordeNaoBatidoFica() throws Exception {
		// A stored record of 5 beats the round's 1, so it must stay, and the colour checked in the
		// record test must be absent.
		this.<GerenciadorDeArquivo>campo(jogo, "arquivo").gravarPontos(5);
		fimDeJogo();
		assertEquals(5, this.<GerenciadorDeArquivo>campo(jogo, "arquivo").getPontos());
		assertFalse(temCor(quadro(), Color.rgb(0, 200, 0), 200, 400, 400, 460));
	}

	@Test
	public void jogarDeNovoVoltaAoMenu() throws Exception {
		fimDeJogo();
		tocarEm("playagain");
		// Playing again returns to the menu with all five lives back and the music stopped until
		// the next round starts.
		assertEquals(MENU, (int) campo(jogo, "estado"));
		assertEquals(5, (int) campo(jogo, "nvidas"));
		for (Sprite vida : this.<Sprite[]>campo(jogo, "vidas"))
			assertTrue(vida.estaVivo());
		assertFalse(jogo.musica.isPlaying());
	}

	@Test
	public void maisJogosAbreOMercado() throws Exception {
		fimDeJogo();
		tocarEm("moregames");
		Intent intent = shadowOf(controle.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=Joao+Exemplo", intent.getDataString());
	}

	@Test
	public void arquivoDoRecorde() throws Exception {
		GerenciadorDeArquivo arquivo = campo(jogo, "arquivo");
		// The record starts at 0 in a new test; gravarPontos overwrites even with a lower value,
		// and reiniciar sets it back to 0.
		assertEquals(0, arquivo.getPontos());
		arquivo.gravarPontos(42);
		assertEquals(42, arquivo.getPontos());
		arquivo.gravarPontos(7);
		assertEquals(7, arquivo.getPontos());
		arquivo.reiniciar();
		assertEquals(0, arquivo.getPontos());
	}
}
