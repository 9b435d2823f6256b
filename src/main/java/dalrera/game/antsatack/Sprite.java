package dalrera.game.antsatack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * A rectangle on the screen, in pixels, drawn as one of its frames scaled to largura x altura, or
 * as a plain colour when it has none.
 */
public class Sprite {

	private int pos_x;
	private int pos_y;
	private int largura;
	private int altura;
	private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();	// Imagens da animacao
	private int frame = 0;										// Frame atual
	private Paint paint = new Paint();
	private Rect destino = new Rect();							// Onde o frame e desenhado
	private boolean vivo = true;

	public Sprite(int pos_x, int pos_y, int largura, int altura, Jogo jogo, int idrecurso) {
		this(pos_x, pos_y, largura, altura);
		addFrame(jogo, idrecurso);
	}

	public Sprite(int pos_x, int pos_y, int largura, int altura, Jogo jogo, Bitmap bmp) {
		this(pos_x, pos_y, largura, altura);
		frames.add(bmp);
	}

	/**
	 * A rectangle of a colour that Color.parseColor knows, such as "red".
	 */
	public Sprite(int pos_x, int pos_y, int largura, int altura, String cor) {
		this(pos_x, pos_y, largura, altura);
		paint.setColor(Color.parseColor(cor));
	}

	private Sprite(int pos_x, int pos_y, int largura, int altura) {
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.largura = largura;
		this.altura = altura;
		paint.setFilterBitmap(true);
	}

	public void addFrame(Jogo jogo, int idrecurso) {
		frames.add(BitmapFactory.decodeResource(jogo.getResources(), idrecurso));
	}

	public void setFrame(int n) {
		frame = n;
	}

	/**
	 * Steps to the next frame, back to the first after the last.
	 */
	public void animar() {
		frame = (frame + 1) % frames.size();
	}

	public void desenhar(Canvas g) {
		// Um sprite morto nao aparece
		if (!vivo)
			return;

		destino.set(pos_x, pos_y, pos_x + largura, pos_y + altura);
		if (frames.size() > 0) {
			g.drawBitmap(frames.get(frame), null, destino, paint);
		} else {
			g.drawRect(destino, paint);
		}
	}

	public void matar() {
		vivo = false;
	}

	public void reviver() {
		vivo = true;
	}

	public boolean estaVivo() {
		return vivo;
	}

	/**
	 * True when the point lies inside the rectangle.
	 */
	public boolean detectaColisao(float x, float y) {
		return x >= pos_x && x < pos_x + largura && y >= pos_y && y < pos_y + altura;
	}

	/**
	 * True when the two rectangles overlap.
	 */
	public boolean detectaColisao(Sprite outro) {
		return pos_x < outro.pos_x + outro.largura && outro.pos_x < pos_x + largura
				&& pos_y < outro.pos_y + outro.altura && outro.pos_y < pos_y + altura;
	}

	public int getPosX() {
		return pos_x;
	}

	public int getPosY() {
		return pos_y;
	}

	public void setPosX(int x) {
		pos_x = x;
	}

	public void setPosY(int y) {
		pos_y = y;
	}

	public int getAltura() {
		return altura;
	}

	public void moverAbaixo(int pixels) {
		pos_y += pixels;
	}

	public void moverAcima(int pixels) {
		pos_y -= pixels;
	}
}
