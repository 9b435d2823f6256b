/*
 * A Sprite that falls by velocidade design units per call, converted with jogo._y;
 * aumentarVelocidade adds 3 and resetaVelocidade returns it to 10.
 */
package dalrera.game.antsatack;

public class Bird extends Sprite{

	private int velOrig = 10;
	private int velocidade = velOrig;
	
	private Jogo jogo; 
	
	public Bird(int pos_x, int pos_y, int largura, int altura, Jogo jogo, int idrecurso) {
		super(pos_x, pos_y, largura, altura, jogo, idrecurso);

		this.jogo = jogo;
	}

	public void moverAbaixo() {
		moverAbaixo(jogo._y(velocidade));
	}

	public void aumentarVelocidade() {
		velocidade = velocidade + 3;
	}

	public void resetaVelocidade() {
		velocidade = velOrig;
	}
	
}
