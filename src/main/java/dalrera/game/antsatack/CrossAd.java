/*
 * Loads and shows a cross-promotion window. mostrarCrossAd fetches only once: when a network is
 * connected it reads a text response, splits it at a bar into an image address and a market
 * package name, and downloads the image. carregouAd is set afterwards even if nothing was fetched,
 * so later frames skip the fetch. exibeAd rebuilds the window and close-button sprites from the
 * bitmap on every draw, and tratarClique uses them either to hide the window or to open a market
 * search for the package. Download errors are kept in erro and drawn as white text near the top
 * left.
 */
package dalrera.game.antsatack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CrossAd {

	private int x;
	private int y;
	private int largura;
	private int altura;
	private Bitmap bmp = null;			// Armazena a imagem do anuncio
	private String packageMarket = "";	// Armazena o valor da pesquisar
	private Sprite janela = null;
	private Sprite btnFechar = null;
	private boolean mostrarJanela = true;
	private boolean carregouAd = false;
	private Jogo jogo;
	private String erro = "";
	private String dados;
	private Context context;

	
	public CrossAd(int x, int y, int largura, int altura, Jogo jogo, Context c) {
		this.jogo = jogo;
		this.x = x;
		this.y = y;
		this.largura = largura;
		this.altura = altura;
		this.context = c;
		
		carregouAd = false;
	}

	public boolean possuiInternet() {
		// Pega conexao
		ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Verifica se esta conectado ou nao
		NetworkInfo info = conn.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	public String getDadosOnline(String endereco) {
		try {
			// Cria o objeto para executar a query no servidor
			URL url = new URL(endereco);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			// Configura o tipo de metodo que sera executado
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-length", "0");
			conn.setUseCaches(false);
			conn.setAllowUserInteraction(false);
			conn.connect();
			
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			dados = "";
			try {
				// Only the last line of the response is kept, because each line read overwrites
				// the one before it.
				while ((line = in.readLine()) != null) {
					dados = line;
				}
			} finally {
				in.close();
			}
			conn.disconnect();
			if (!dados.equals("")) {
				// The image address comes before the bar and the package after it, so "a|b" gives
				// links[0] = a and links[1] = b.
				String [] links = dados.split("\\|");
				bmp = getBitmapFromURL(links[0]);
				packageMarket = links[1];				
			} else {
				bmp = null;
			}
			return dados;			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a malformed address or an I/O failure the method returns null before bmp or
		// packageMarket are changed.
		return null;
	}

	public void openAdLink() {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse("market://search?q=pname:"+packageMarket));
    	context.startActivity(intent);
	}

	public void esconderJanela() {
		mostrarJanela = false;
	}
	
	public void mostrarJanela() {
		mostrarJanela = true;
	}
	
	public Sprite getBtnFechar() {
		return btnFechar;
	}

	public void exibeAd(Canvas g) {
		if (mostrarJanela) {
			// Se ja houver capturado uma imagem e armazenado no bitmap
			if (bmp != null) {
				janela = new Sprite(x, y, largura, altura, jogo, bmp);
				// The close button covers the rightmost 22% of the window and its top 15%; with a
				// width of 490 it starts at x+382 and is 108 wide.
				btnFechar = new Sprite(x+(int)(largura*0.78f), y, largura-(int)(largura*0.78f), (int)(altura*0.15f), "red");
				janela.desenhar(g);
			}
		}
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		g.drawText(erro, 20f, 20f, p);

	}

	public void setCarregouAd(boolean status) {
		carregouAd = status;
	}
	
	// Colocar essa chamada dentro do metodo onDraw()
	public void mostrarCrossAd(String url, Canvas g) {
		// Se nao tiver pego a imagem
		if (!carregouAd) {
			// Caso possua internet
			if (possuiInternet()) {
				// Chama o metodo para capturar a imagem do anuncio
				getDadosOnline(url);			
			}
			// This is set even when offline or when the fetch failed, so no retry happens until
			// setCarregouAd(false) is called.
			carregouAd = true;	
		}

		if (mostrarJanela)
			exibeAd(g);
	}

	// Colocar essa chamada dentro do metodo processaClique()
	public boolean tratarClique(float x, float y) {
		// Without a non-empty response every tap returns false, and the caller then handles the
		// tap itself.
		if (dados != null && !dados.equals("")) {
			if (mostrarJanela) {
				// btnFechar stays null until a draw happens with an image loaded.
				if (getBtnFechar() != null && getBtnFechar().detectaColisao(x, y)) {
					esconderJanela();
					return true;
				} else if (detectaColisao(x, y)) {
					openAdLink();
					return true;
				}
				return false;
			}
		}
		return false;
	}
	
	public boolean detectaColisao(float x, float y) {
		if (janela!=null)
			return janela.detectaColisao(x, y);
		return false;
	}
  
	public Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url
	                .openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return myBitmap;
	    } catch (IOException e) {
	    	// exibeAd draws this message, and the null return stops the window from being drawn.
	    	erro = e.getMessage();
	        return null;
	    }
	}
	
}
