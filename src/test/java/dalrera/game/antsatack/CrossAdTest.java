/*
 * Checks the cross-promotion window on the menu against a local ServidorCrossAd listening on the
 * port of url_crossad, so the game reaches it through its own configured address. Each server is
 * stopped in finally, so a failed assertion does not leave the port bound for the next test.
 */
package dalrera.game.antsatack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import crossad.ServidorCrossAd;

import org.junit.Test;

public class CrossAdTest extends JogoTeste {

	@Test
	public void janelaNoMenu() throws Exception {
		int porta = Uri.parse(jogo.getContext().getString(R.string.url_crossad)).getPort();
		HttpServer servidor = ServidorCrossAd.iniciar(porta, "dalrera.game.outro");
		try {
			assertEquals(Color.rgb(120, 40, 160), quadro().getPixel(300, 500));
			// A area de fechar fica no canto de cima, a direita
			tocar(600, 180);
			assertEquals(Color.rgb(30, 110, 50), quadro().getPixel(300, 500));
			// Closing the window must leave the game in the menu, with the menu colour back at
			// (300,500), not start a round.
			assertEquals(MENU, (int) campo(jogo, "estado"));

			// A fresh game fetches the ad again, and this time the touch at (300,500) lands on the
			// window and must open a market search for the package the server sent.
			jogo = abrirJogo();
			quadro();
			tocar(300, 500);
			assertEquals("market://search?q=pname:dalrera.game.outro",
					shadowOf(controle.get()).getNextStartedActivity().getDataString());
		} finally {
			servidor.stop(0);
		}

		// Sem resposta do servidor, o toque inicia a rodada
		jogo = abrirJogo();
		quadro();
		tocar(300, 500);
		assertEquals(JOGANDO, (int) campo(jogo, "estado"));
	}

	@Test
	public void dadosSemImagem() throws Exception {
		int porta = Uri.parse(jogo.getContext().getString(R.string.url_crossad)).getPort();
		HttpServer servidor = ServidorCrossAd.iniciar(porta, "dalrera.game.outro");
		// Os dados chegam, mas o endereco da imagem devolve texto
		servidor.removeContext("/anuncio.png");
		try {
			quadro();
			tocar(600, 180);
			// Data without a readable image shows no window, so the touch in the close area acts
			// as a plain menu touch and starts the round.
			assertEquals(JOGANDO, (int) campo(jogo, "estado"));
		} finally {
			servidor.stop(0);
		}
	}
}
