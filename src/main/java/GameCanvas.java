import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas.
 * This class follows the singleton design pattern and contains static members
 * that are accessible from anywhere else in the game.
 */
public final class GameCanvas extends Canvas {

	/**
	 * The global instance of this class.
	 */
	public static final GameCanvas instance = new GameCanvas();

	/**
	 * The small plain system font.
	 */
	public static final Font smallFont =
					Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * The small font in bold.
	 */
	public static final Font boldSmallFont =
					Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL);

	/**
	 * The medium bold font.
	 */
	public static final Font boldMediumFont =
					Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM);

	/**
	 * The value passed to the frame timer.
	 */
	public static final long timerSpeed = FixedMath.toFixed(1);

	/**
	 * The frames per second passed to the frame throttle.
	 */
	private static final long frameRate = FixedMath.toFixed(24);

	/**
	 * The width of the main display.
	 */
	public static int screenWidth;

	/**
	 * The height of the main display.
	 */
	public static int screenHeight;

	/**
	 * The time of the current frame.
	 */
	private FrameTimer frameTimer;

	/**
	 * The delay timer.
	 */
	private FrameThrottle frameThrottle;

	/**
	 * The main game thread that invokes {@link #update} and {@link #repaint}.
	 */
	private Thread thread;

	/**
	 * Boolean set to true while the game is paused.
	 */
	private boolean paused;

	/**
	 * Boolean that is true when there is a key to be dispatched.
	 */
	private boolean keyPending;

	/**
	 * The key code of the key to be dispatched. Only valid when
	 * {@link #keyPending} is set to true.
	 */
	private int pendingKey;

	/**
	 * High scores for the single level in this MIDlet.
	 */
	private HighScores highScores;

/************ public methods ************/

	/**
	 * Reads the screen size, loads the high scores and sets up the director
	 * and the timers.
	 */
	public final synchronized void initialize() {
		// Read once here, so later size changes are not seen by code using these statics.
		screenWidth = getWidth();
		screenHeight = getHeight();
		highScores = new HighScores("ys_stagedive", Strings.lookup("yeti"), null);
		// A failed load leaves the scores as constructed rather than stopping initialization.
		try {
			highScores.load();
		} catch (Exception e) {
			// keep going without stored scores
		}
		Director.instance.init();
		frameTimer = new FrameTimer(timerSpeed);
		frameThrottle = new FrameThrottle(frameRate);
	}

	/**
	 * Initializes the currently set game and launches the game loop.
	 */
	public final synchronized void startGame() {
		// start level
		Director.instance.show();

		paused = false;
		// A live thread is woken with notify instead of a second one being started.
		if (thread == null) {
			// start new game thread
			thread = new Thread(new Runnable() {
				public void run() {
					instance.gameLoop();
				}
			});
			// The loop runs at maximum priority and the loader at minimum, so preloading does not
			// slow frames.
			thread.setPriority(Thread.MAX_PRIORITY);
			thread.start();
		} else {
			// wake up any thread waiting on this canvas
			notify();
		}

		// load essential resources in the background
		Thread loader = new Thread(new Runnable() {
			public void run() {
				final String[] resources = new String[] {
					"font.png",
					"sign.png",
					"stage_pop.png",
					"pingu_bend_00.png",
					"pingu_bend_01.png",
					"pingu_bend_02.png",
					"pingu_dance_00.png",
					"pingu_dance_01.png",
					"pingu_dance_02.png",
					"pingu_dance_03.png",
					"pingu_dance_04.png",
					"pingu_dance_05.png",
					"yeti_dive_00.png",
					"yeti_dive_01.png",
					"yeti_dive_02.png",
					"yeti_dive_03.png",
					"yeti_dive_04.png",
					"yeti_dive_05.png",
					"yeti_dive_06.png",
					"yeti_dive_07.png",
					"yeti_dive_08.png",
					"yeti_dive_09.png",
					"yeti_dive_10.png",
					"yeti_dive_11.png",
					"yeti_dive_12.png",
					"yeti_dive_13.png",
					"yeti_dive_14.png",
					"yeti_dive_15.png",
					"yeti_dive_16.png",
					"yeti_dive_17.png",
					"yeti_sign_00.png",
					"yeti_sign_01.png",
					"yeti_sign_02.png",
					"yeti_sign_03.png",
				};
				// Each image is tried on its own, so one failure does not skip the rest.
				for (int i = 0; i < resources.length; i++) {
					try {
						ResourceCache.instance.loadImage(resources[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		loader.setPriority(Thread.MIN_PRIORITY);
		loader.start();
	}

	/**
	 * Pauses the loaded game.
	 */
	public final synchronized void pauseGame() {
		// pause level
		Director.instance.hide();

		paused = true;
	}

	/**
	 * Terminates game.
	 */
	public final synchronized void stopGame() {
		Director.instance.dispose();

		// destroy game thread by dereferencing it
		paused = true;
		// Clearing thread ends gameLoop, which only continues while thread is non-null.
		thread = null;
		notify();
	}

	/**
	 * Accesses the {@link #highScores} member variable to read and modify scores.
	 * @return Non-null instance.
	 */
	public final HighScores getHighScores() {
		return highScores;
	}

	/**
	 * Updates the game screen.
	 * @param dt Delta time (in ticks) that passed between this frame and the
	 *    previous one.
	 */
	public final void update(final long dt) {
		Director.instance.update(dt);
	}

	/**
	 * Draws the game screen. {@link #paint} is only called when
	 * {@link #repaint} is called and upon resuming from a background activity.
	 * @param g The graphics canvas for rendering.
	 */
	public final void paint(final Graphics g) {
		Director.instance.render(g);
	}

	/**
	 * Called when the user first presses a key. This method just stores the
	 * key; keys are later dispatched inside the game loop.
	 * @param keyCode The key that was pressed.
	 */
	protected final void keyPressed(final int keyCode) {
		// Only the latest press is kept; a second press before the loop runs replaces the first.
		keyPending = true;
		pendingKey = keyCode;
	}

	/**
	 * Fills a box with a vertical or horizontal gradient, one line at a time.
	 * @param g The graphics instance to use for rendering.
	 * @param x Position of each line across the gradient direction.
	 * @param size Extent passed for each line across the gradient direction.
	 * @param from First line of the gradient.
	 * @param to End of the gradient (exclusive).
	 * @param r1 Red component of the first color ([0, 255]).
	 * @param g1 Green component of the first color ([0, 255]).
	 * @param b1 Blue component of the first color ([0, 255]).
	 * @param r2 Red component of the second color ([0, 255]).
	 * @param g2 Green component of the second color ([0, 255]).
	 * @param b2 Blue component of the second color ([0, 255]).
	 * @param vert Flag to signify vertical (true) or horizontal gradient.
	 */
	public static final void fillGradient(final Graphics g,
					int x, int size, int from, int to,
					final int r1, final int g1, final int b1,
					final int r2, final int g2, final int b2,
					final boolean vert) {

		// For horizontal gradients the line position and range swap, so i runs along x.
		if (!vert) {
			// swap the axes so that the same loop can be used
			int tmp = x;
			x = from;
			from = tmp;
			tmp = size;
			size = to;
			to = tmp;
		}
		for (int i = from; i < to; i++) {
			// Integer interpolation from the first color at from toward the second; from equal to
			// to runs no iterations, so the division never runs.
			g.setColor(
				r1 + (r2 - r1) * (i - from) / (to - from),
				g1 + (g2 - g1) * (i - from) / (to - from),
				b1 + (b2 - b1) * (i - from) / (to - from));
			if (!vert) {
				// fillRect takes width and height, so each line is 1 pixel along the gradient.
				g.fillRect(i, x, 1, size);
			} else {
				g.fillRect(x, i, size, 1);
			}
		}
	}

	/**
	 * Invoked from the run() method.
	 */
	private void gameLoop() {
		// A null thread means stopGame ran, so no further iteration is scheduled.
		final Thread next = thread;
		if (next != null) {
			// dispatch keys in this thread
			if (keyPending) {
				Director.instance.onKey(pendingKey);
				keyPending = false;
			}
			// and just update, unless the host has paused the game
			frameTimer.tick();
			if (!paused) {
				// The frame timer is ticked before its delta is read, so the update uses this
				// frame's time.
				update(frameTimer.getDelta());
				// only repaint when most UI elements have been updated
				repaint();
			}

			// throttle to the frame rate
			try {
				// Throttling paces each iteration to frameRate before the next is queued.
				frameThrottle.throttle();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// schedule the next iteration on the display thread
			Display.getDisplay(GameMIDlet.instance).callSerially(next);
		}
	}

	/**
	 * Hides implicit public constructor for singleton class.
	 */
	private GameCanvas() {}
}
