import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The main MIDlet class.
 * All of the game logic is accessible via {@link GameCanvas}.
 */
public final class GameMIDlet extends MIDlet {

	/**
	 * The global instance of the {@link GameMIDlet} class.
	 */
	public static GameMIDlet instance;

	/**
	 * Constructor.
	 */
	public GameMIDlet() {
		// Later constructions return early, so only the first MIDlet sets the global instance and
		// initializes the canvas.
		if (instance != null) {
			// we only support a single instance
			return;
		}
		instance = this;
		// initialize the global canvas instance
		GameCanvas.instance.initialize();
	}

	/**
	 * This method is called whenever the application starts (and resumes).
	 */
	protected void startApp() throws MIDletStateChangeException {
		// The game is started before the canvas is made current, so the loop thread exists when
		// the canvas first shows.
		GameCanvas.instance.startGame();
		Display.getDisplay(this).setCurrent(GameCanvas.instance);
	}

	/**
	 * This method is called whenever the application pauses.
	 */
	protected void pauseApp() {
		GameCanvas.instance.pauseGame();
	}

	/**
	 * This method is called whenever the application must quit.
	 * @param unconditional Boolean that tells if the application needs to exit
	 *    immediately.
	 */
	protected void destroyApp(final boolean unconditional)
					throws MIDletStateChangeException {
		GameCanvas.instance.stopGame();
		// Requests a collection before notifyDestroyed, after the director has been disposed.
		System.gc();
		notifyDestroyed();
	}
}
