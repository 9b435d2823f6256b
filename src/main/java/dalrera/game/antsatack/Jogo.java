/*
 * Runs a catch game on top of AbstractJogo, with three states, MENU, JOGANDO and GAMEOVER, held in
 * estado. The first update after the surface has a size calls inicializar, which builds every
 * sprite scaled from the 768 by 1024 design and reads the stored record. processaClique handles
 * taps by state: in MENU a tap starts a round unless the ad window takes it, in JOGANDO it toggles
 * pause and sound, and in GAMEOVER it returns to MENU or opens a market search. update moves 50
 * birds down each frame, scoring when the basket catches one and costing a life when one passes
 * the bottom; desenhar draws the screen for the current state.
 */
package dalrera.game.antsatack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;

public class Jogo extends AbstractJogo {

	public static final float DEVWIDTH = 768; // largura do device 
	public static final float DEVHEIGHT = 1024; // altura do device

	public static int WIDTH = 0;		// Largura atual da tela
	public static int HEIGHT = 0;		// Altura atual da tela

	private static final int MENU = 0;		// Mostra o menu
	private static final int JOGANDO = 10;	
	private static final int GAMEOVER = 20;

	private GerenciadorDeArquivo arquivo = new GerenciadorDeArquivo(this, "crazyantsatack.txt");

	// Objetos dos sprites
	private Sprite cenario;
	private Sprite menu;
	private Sprite cesta;
	private Bird[] birds;

	private int estado;							// Armazena o estado atual do jogo
	private Typeface tf;						// Variavel para fonte de texto
	private CrossAd crossAd = null;
	private Context context;
	/**
	 * Counts the birds still left in the current wave; when it reaches 0, all 50 birds are
	 * respawned at a higher speed.
	 */
	private int size;
	/**
	 * Counts whole seconds of play, while tempo counts the frames within the current second.
	 */
	private int time;
	private int tempo;
	private int pontos;
	private Sprite [] vidas;
	/**
	 * Lives left; it also picks which icon in vidas to kill, through 5 - nvidas.
	 */
	private int nvidas;
	
	private Sprite placar;
	private Sprite moregames;
	private Sprite playagain;
	
	private int posYPlacar;
	private int record;
	
	private boolean pause = false;
	private Sprite btnpause;
	
	private boolean sndon = true;
	private Sprite btnsoundon;

	public MediaPlayer musica;

	public Jogo(final Context context) {
		super(context);
		this.context = context;
		tf = Typeface.createFromAsset(context.getAssets(), "pixel.ttf");
		musica = MediaPlayer.create(context, R.raw.musica);
	}

	public void inicializar() {
		// Numero de atualizacoes por segundo
		fps = 60;
		estado = MENU;
		size = 50;
		tempo = 0;
		pontos = 0;
		time = 0;
		nvidas = 5;
		
		vidas = new Sprite[5];
		
		vidas[0] = new Sprite(_x(500), _y(10), _x(40), _y(23), this, R.drawable.cesta);
		vidas[1] = new Sprite(_x(550), _y(10), _x(40), _y(23), this, R.drawable.cesta);
		vidas[2] = new Sprite(_x(600), _y(10), _x(40), _y(23), this, R.drawable.cesta);
		vidas[3] = new Sprite(_x(650), _y(10), _x(40), _y(23), this, R.drawable.cesta);
		vidas[4] = new Sprite(_x(700), _y(10), _x(40), _y(23), this, R.drawable.cesta);
		
		
		// Design y 1100 lies below the 1024-high screen, so GAMEOVER can slide the board up into
		// view.
		posYPlacar = _y(1100);
		
		placar = new Sprite(_x(160), posYPlacar, _x(450), _y(256), this, R.drawable.placar);
		moregames = new Sprite(placar.getPosX()+_x(65), placar.getPosY()+placar.getAltura()+_y(10), _x(315), _y(79), this, R.drawable.moregames);
		playagain = new Sprite(placar.getPosX()+_x(65), placar.getPosY()+placar.getAltura()+_y(89), _x(315), _y(79), this, R.drawable.playagain);

		btnpause = new Sprite(_x(10), _y(10), _x(80), _y(80), this, R.drawable.btnpause);
		btnpause.addFrame(this, R.drawable.btnplay);
		
		btnsoundon = new Sprite(_x(10), _y(100), _x(80), _y(80), this, R.drawable.btnsoundon);
		btnsoundon.addFrame(this, R.drawable.btnsoundoff);
		
		record = arquivo.getPontos();
		
		cenario = new Sprite(_x(0), _y(0), _x(768), _y(1024), this, R.drawable.fundo);
		menu = new Sprite(_x(0), _y(0), _x(768), _y(1024), this, R.drawable.menu);
		cesta = new Sprite(_x(284), _y(770), _x(140), _y(81), this, R.drawable.cesta);

		// The ad object is created only once, so its fetch-once state survives any later run of
		// inicializar.
		if (crossAd == null) {
			crossAd = new CrossAd(_x(130), _y(165), _x(490), _y(643), this, context);
			crossAd.mostrarJanela();
		}
		
		int pos_x;
		int pos_y;
		Bird bird;
		int min = 700;
		int max = 1000;
		
		birds = new Bird[50];
		
		// Birds are placed in 300-unit bands above the screen, so they arrive one after another:
		// bird 0 starts 700 to 999 units above the top, bird 1 starts 1000 to 1299 above, and so
		// on.
		for (int i = 0; i < 50; i++) {
			pos_x = AbstractJogo.sorteiaInteiro(0, 688);
			pos_y = AbstractJogo.sorteiaInteiro(min, max);
			
			
			// Negating the scaled y places the bird above the visible area.
			bird = new Bird(_x(pos_x), _y(pos_y) * -1, _x(60), _y(74), this, R.drawable.bird);
			bird.addFrame(this, R.drawable.bird2);			
			// This leaves the starting speed at 13, but a round started from MENU resets it to 10.
			bird.aumentarVelocidade();
			birds[i] = bird;
			
			min = max;
			max = min + 300;
		}
		
		if (musica != null)
			musica.setLooping(true);

		// Altera o status para inicializou
		inicializou = true;
	}

	@Override 
	public void processaClique(float x, float y) {

		// In MENU a tap that the cross-promotion window does not use starts a round. Lives are not
		// reset here; that happens on play-again in GAMEOVER.
		if (estado == MENU && !crossAd.tratarClique(x, y)) {
			// Inicializando variaveis
			record = arquivo.getPontos();
			pontos = 0;
			size = 50;
			posYPlacar = _y(1100);
			placar = new Sprite(_x(160), posYPlacar, _x(450), _y(256), this, R.drawable.placar);
			moregames = new Sprite(placar.getPosX()+_x(65), placar.getPosY()+placar.getAltura()+_y(10), _x(315), _y(79), this, R.drawable.moregames);
			playagain = new Sprite(placar.getPosX()+_x(65), placar.getPosY()+placar.getAltura()+_y(89), _x(315), _y(79), this, R.drawable.playagain);
		
			int min = 700;
			int max = 1000;
			
			
			// The birds get the same banded layout as in inicializar, with the speed back at 10
			// for the new round.
			for (int i = 0; i < 50; i++) {
				int pos_x = AbstractJogo.sorteiaInteiro(0, 688);
				int pos_y = AbstractJogo.sorteiaInteiro(min, max);
				
				birds[i].setPosX(_x(pos_x));
				birds[i].setPosY(_y(pos_y)*-1);
				birds[i].reviver();
				birds[i].resetaVelocidade();
				
				min = max;
				max = min + 300;
			}
			// Music resumes only if sound was on; a round started with sound off stays silent
			// until the sound button is tapped.
			if (sndon)
				musica.start();
			
			estado = JOGANDO;
		} else if (estado == JOGANDO) {
			// Frame 1 of each button is the alternate image that inicializar added with addFrame.
			if (btnpause.detectaColisao(x, y)) {
				if (!pause) {
					pause = true;
					btnpause.setFrame(1);
				} else {
					pause = false;
					btnpause.setFrame(0);
				}
			}
			
			if (btnsoundon.detectaColisao(x, y)) {
				if (sndon) { 
					sndon = false;

					musica.pause();
					btnsoundon.setFrame(1);
				} else {
					sndon = true;					

					musica.start();
					btnsoundon.setFrame(0);
				}
			}

		} else if (estado == GAMEOVER) {
			if (playagain.detectaColisao(x, y)) {				
				estado = MENU;
				
				nvidas = 5;
				
				for (int i = 0; i < vidas.length; i++) {
					vidas[i].reviver();
				}

				musica.pause();

			} else if (moregames.detectaColisao(x, y)) {
		    	Intent intent = new Intent(Intent.ACTION_VIEW);
		    	intent.setData(Uri.parse("market://search?q=Joao+Exemplo"));
		    	getContext().startActivity(intent);
			}
		}
	}

	@Override
	public void processaMovimento(float x, float y) {
		if (estado == JOGANDO) {
			// The 70 design-unit offset centres the 140-wide basket on the finger.
			cesta.setPosX((int)x - _x(70));	
			
		}
	}

	// Metodo que faz o update
	public void update() {

		// Caso a largura e a altura sejam maiores q zero
		// e ele ainda nao tenha inicializado
		if (get_Width() > 0 && get_Height() > 0 && !inicializou) {
			inicializar();
		} else {
			switch (estado) {

			case MENU:
				break;

			case JOGANDO:
				if (!pause) {
					tempo++;
					// At 60 fps, time goes up once every 60 frames, which is about once a second.
					if (tempo == fps) {
						time++;
						tempo = 0;
					}
					for (int i = 0; i < 50; i++) {
						birds[i].moverAbaixo();
						// Dead birds keep moving down, but the estaVivo tests skip them in both
						// checks.
						if (birds[i].estaVivo() && cesta.detectaColisao(birds[i])) {
							birds[i].matar();
							if (sndon)
								SoundManager.playSound(0, 1);

							size--;
							
							pontos++;
							
						} else if (birds[i].estaVivo() && birds[i].getPosY() > _y(1024)) {
							
							// A bird past the bottom costs a life: with nvidas at 5 it kills
							// vidas[0], and at 2 it kills vidas[3]. When only one life is left,
							// the game ends instead. Either way, break ends this frame's bird
							// loop.
							if (nvidas > 1) {
								birds[i].matar();
								
								if (sndon)
									SoundManager.playSound(1, 1);
								
								size--;			
								
								vidas[5-nvidas].matar();
								
								nvidas--;
								
								break;
							} else {
								estado = GAMEOVER;
								
								// The file is written only when the record is beaten, and record
								// keeps its old value, so GAMEOVER can compare against it.
								if (pontos > record) {
									arquivo.gravarPontos(pontos);
								}
								
								break;
							}
						} else if (size == 0) {
							
							// Reached only for a bird that was neither caught nor lost. All 50
							// birds respawn 3 units faster, spread over x 0 to 717.
							size = 50;
							int min = 700;
							int max = 1000;


							for (int j = 0; j < 50; j++) {
								int pos_x = AbstractJogo.sorteiaInteiro(0, 718);
								int pos_y = AbstractJogo.sorteiaInteiro(min, max);
								
								birds[j].setPosX(_x(pos_x));
								birds[j].setPosY(_y(pos_y)*-1);
								birds[j].reviver();
								birds[j].aumentarVelocidade();
								
								min = max;
								max = min + 300;
							}
						}
					}
				}
				break;

			case GAMEOVER:
				tempo++;
				
				// At 60 fps, fps / 40 is 1, so the board rises 14 design units every frame. From
				// 1100 it stops at the first position not above 300, which is about 288.
				if (tempo >= fps / 40) {
					tempo = 0;
					if (placar.getPosY() > _y(300)) {
						placar.moverAcima(_y(14));
						moregames.moverAcima(_y(14));
						playagain.moverAcima(_y(14));
					}
				}

				break ;
			}
		}
	}

	// Metodo que exibe os graficos na tela
	public void desenhar(Canvas offGraph) {

		if (get_Width() > 0 && get_Height() > 0) {

		Paint p = new Paint();
		switch (estado) {
		case MENU:
			menu.desenhar(offGraph);
			// The ad fetch happens on the first MENU draw, and the ad is then drawn over the menu
			// image.
			crossAd.mostrarCrossAd(context.getString(R.string.url_crossad), offGraph);
			break; 
		case JOGANDO:
			if (!pause) {
				cenario.desenhar(offGraph);

				p.setColor(Color.WHITE);
				p.setAntiAlias(true);
				p.setTextSize(_x(60));
				p.setTypeface(tf);
				
				int x = 0;
				
				// The score's x shifts left as digits are added; from 100000 points upward, x
				// stays 0.
				if (pontos < 10)  {
					x = 350;
				} else if (pontos < 100) {
					x = 330;
				} else if (pontos < 1000) {
					x = 305;
				} else if (pontos < 10000) {
					x = 280;
				} else if (pontos < 100000) {
					x = 255;
				} 
				
				offGraph.drawText(String.valueOf(pontos), _x(x), _y(130), p);

				cesta.desenhar(offGraph);
				for (int i = 0; i < 50; i++) {
					birds[i].desenhar(offGraph);
				}

				// animar runs once per drawn frame, so the birds' frames stop changing while the
				// game is paused.
				for (int i = 0; i < 50; i++) {
					birds[i].animar();
				}

			} else {
				cenario.desenhar(offGraph);
				// Escreve os textos do jogo
				p.setColor(Color.WHITE);
				p.setAntiAlias(true);
				p.setTextSize(_x(30));
				p.setTypeface(tf);
				offGraph.drawText("Paused", _x(120),_y(60), p);
			}

			btnpause.desenhar(offGraph);
			btnsoundon.desenhar(offGraph);


			for (int i = 0; i < vidas.length; i++) {
				vidas[i].desenhar(offGraph);
			}
			
			break;

		case GAMEOVER:
			cenario.desenhar(offGraph);
			
			placar.desenhar(offGraph);
			moregames.desenhar(offGraph);
			playagain.desenhar(offGraph);
			
			// Escreve os textos do jogo
			p.setColor(Color.WHITE);
			p.setAntiAlias(true);
			p.setTextSize(_x(30));
			p.setTypeface(tf);
			
			offGraph.drawText("Points", placar.getPosX()+_x(40), placar.getPosY()+_y(60), p);
			offGraph.drawText(String.valueOf(pontos), placar.getPosX()+_x(300), placar.getPosY()+_y(60), p);
			
			offGraph.drawText("Record", placar.getPosX()+_x(40), placar.getPosY()+_y(100), p);
			offGraph.drawText(String.valueOf(record), placar.getPosX()+_x(300), placar.getPosY()+_y(100), p);
			
			// The comparison uses the record read at round start, since gravarPontos has already
			// stored the new score.
			if (pontos > record) {
				p.setColor(Color.rgb(0, 200, 0));
				offGraph.drawText("NEW RECORD", placar.getPosX()+_x(40), placar.getPosY()+_y(150), p);
			}
			
			p.setColor(Color.RED);
			p.setTextSize(_x(60));
			offGraph.drawText("Game Over", _x(115),_y(280), p);
			break;
		}
		}
	}
}
