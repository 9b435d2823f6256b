/*
 * Provides a SurfaceView base for a game: the surface callbacks record its size, start a GameLoop
 * thread in surfaceChanged and stop it by joining in surfaceDestroyed. Each tick the loop calls
 * the subclass's update, then desenhar on a locked canvas, then sleeps for the rest of a 1000/fps
 * millisecond frame. Touch down and move events go to processaClique and processaMovimento. _x and
 * _y scale coordinates written for a 768 by 1024 design to the current surface, so they give 0
 * until the size is set.
 */
package dalrera.game.antsatack;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class AbstractJogo extends SurfaceView implements SurfaceHolder.Callback {
	

	/**
	 * Starting at 1 gives the loop's 1000 / fps a nonzero divisor before init raises it.
	 */
	protected int fps = 1;
	protected GameLoop gl;
	public int width = 0;
	public int height = 0;

	
	protected boolean inicializou = false;

	public AbstractJogo(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			processaClique(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			processaMovimento(event.getX(), event.getY());
		}
		
		return true;
	}
	
	public abstract void processaClique(float x, float y);
	public abstract void processaMovimento(float x, float y);

	
	public void init() {
		fps = 24;
	}

	public void set_Width(int w) {
		width = w;
	}
	public void set_Height(int h) {
		height = h;
	}

	public int get_Width() {
		return width;
	}
	public int get_Height() {
		return height;
	}
	
	public void pauseGame() {
		gl.paused = true;
	}
	
	public void restartGame() {
		gl.paused = false;
	}

	public abstract void update();
	
	class GameLoop extends Thread {
		
		public boolean running = true;
		private SurfaceHolder sh;
		private long time = 0;
		public boolean paused = false;

		public GameLoop(SurfaceHolder sh) {
			this.sh = sh;
		}
	
		public void run() {
			Canvas c = null;
			while (running) {
				time = System.currentTimeMillis();
				if (!paused) {
					try {
						update();
						c = sh.lockCanvas(null);
						synchronized(sh) {
							desenhar(c);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (c != null) sh.unlockCanvasAndPost(c);
					}
				}
	
				time = System.currentTimeMillis() - time;
	
				// With fps 60 the frame budget is 1000/60 = 16 ms by integer division, so a 5 ms
				// tick sleeps 11. While paused nothing is drawn, but the loop still sleeps a full
				// frame.
				if (time < (1000 / fps))
					try {
						Thread.sleep((1000 / fps) - time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
		
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		set_Width(width);
		set_Height(height);
		// A loop that is still running keeps going; a new one starts only after surfaceDestroyed.
		if (gl == null || !gl.running) {
			gl = new GameLoop(getHolder());
			gl.start();
		}
	}

	public static int sorteiaInteiro(int menor, int maior) {
		// The result runs from menor to maior - 1, because Math.random stays below 1 and the cast
		// truncates; for example (0, 688) gives 0 to 687.
		return (int)(Math.random() * (maior - menor)) + menor;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A surface recreated after inicializar keeps its fps.
		if (!inicializou)
			init();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

		boolean retry = true;
		// Clearing running ends the loop after its current frame, and join is retried until it
		// completes, so the thread has stopped drawing by the time this returns.
		gl.running = false;
		while (retry) {
			try {
				gl.join();
				retry = false;
			} catch (InterruptedException e) {

			}
		}
	}

	public int _x(int valor) {
		// On a 1536 wide surface, _x(100) = 1536*100/768 = 200.
		return (int)((get_Width() * valor) / Jogo.DEVWIDTH);
	}
	public int _y(int valor) {
		return (int)((get_Height() * valor) / Jogo.DEVHEIGHT);
	}
	
	abstract void desenhar(Canvas offGraph);
	
}
