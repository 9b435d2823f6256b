/*
 * Stand-in for the cross-promotion ad server, not the real service. It serves the line
 * "imageUrl|package" that CrossAd reads at any path, and the placeholder image anuncio.png beside
 * this file at imageUrl, on this machine only.
 * Start, from the project root: java stubs/crossad/ServidorCrossAd.java [porta] [pacote]
 */
package crossad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ServidorCrossAd {

	public static HttpServer iniciar(int porta, String pacote) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		// A imagem fica no mesmo servidor que respondeu, pelo cabecalho Host
		servidor.createContext("/", troca -> responder(troca,
				("http://" + troca.getRequestHeaders().getFirst("Host") + "/anuncio.png|" + pacote).getBytes()));
		servidor.createContext("/anuncio.png", troca -> responder(troca,
				Files.readAllBytes(Paths.get("stubs/crossad/anuncio.png"))));
		servidor.start();
		return servidor;
	}

	private static void responder(HttpExchange troca, byte[] corpo) throws IOException {
		troca.sendResponseHeaders(200, corpo.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(corpo);
		}
	}

	public static void main(String[] args) throws IOException {
		// 8765 e a porta de url_crossad em src/main/res/values/strings.xml
		iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
				args.length > 1 ? args[1] : "dalrera.game.antsatack");
	}
}
