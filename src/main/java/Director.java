/*
 * Runs the app's screen flow as one Scene. It passes lifecycle, update, render, key and command
 * calls on to whichever scene is current. goTo picks the dispose and re-init flags for an id.
 * setScreen then hides the old scene, builds or reuses the new one, inits it when asked, shows it
 * and makes it the canvas command listener. Each screen's show tells it where BACK leads through
 * setReturnId, and screens can read getPreviousId to return to where they came from.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class Director implements Scene
{
	/**
	 * Created once when the class loads; the private constructor allows no other instance.
	 */
	public static final Director instance = new Director();

	/**
	 * The screen id that was active before the last change; the options menu uses it as its back
	 * target.
	 */
	private int previousId;
	/**
	 * Starts at 0, which matches no screen id, so the first goTo always goes ahead.
	 */
	private int screenId;
	/**
	 * The target that BACK follows, set by the shown scene's show or by ENTER_NICK.
	 */
	private int returnId;

	private Scene current;
	/**
	 * Kept across screen changes so GAME_RESUME returns to the same game; it is created on the
	 * first GAME.
	 */
	private GameScreen gameScreen;
	/**
	 * Non-null only while nickname entry is on display.
	 */
	private TextBox nickBox;

	private Director()
	{
	}

	public final synchronized void init()
	{
		goTo(Director.STARTUP);
	}

	public final synchronized void show()
	{
		if (current != null)
		{
			current.show();
		}
	}

	public final synchronized void hide()
	{
		if (current != null)
		{
			current.hide();
		}
	}

	public final synchronized void dispose()
	{
		if (current != null)
		{
			current.dispose();
		}
	}

	public final int getPreviousId()
	{
		return previousId;
	}

	public final void setReturnId(int returnId)
	{
		this.returnId = returnId;
	}

	/**
	 * Leaving a resumed game for the pause menu passes dispose false, so the game keeps its state.
	 * GAME_RESUME passes newInstance false, so the game screen is shown again without init
	 * resetting it.
	 */
	public final synchronized void goTo(int id)
	{
		switch (id)
		{
		case Director.MENU_GAME:
			if (screenId == Director.GAME_RESUME)
			{
				setScreen(id, false, true);
				break;
			}
			setScreen(id, true, true);
			break;
		case Director.GAME_RESUME:
			setScreen(id, true, false);
			break;
		default:
			setScreen(id, true, true);
			break;
		}
	}

	public final void setScreen(int screenId, boolean dispose, boolean newInstance)
	{
		// Asking for the screen already shown does nothing, so a repeated goTo does not rebuild
		// it.
		if (this.screenId == screenId)
		{
			return;
		}

		this.previousId = this.screenId;
		this.screenId = screenId;
		if (current != null)
		{
			current.hide();
			if (dispose)
			{
				current.dispose();
			}
			// The listener is cleared before the switch and set again only if a new scene is
			// shown; during ENTER_NICK it stays null.
			GameCanvas.instance.setCommandListener(null);
		}

		switch (screenId)
		{
		case BACK:
			// BACK first hides the current scene, then follows returnId, which each screen's show
			// sets; the scene left is neither hidden again nor recorded as BACK.
			this.screenId = this.previousId;
			current = null;
			goTo(returnId);
			return;
		case QUIT:
			try
			{
				GameMIDlet.instance.destroyApp(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return;
		case STARTUP:
			current = new SplashScreen("splash.png", 0x000000, 3000);
			break;
		// No scene is current here. A TextBox replaces the canvas, holds at most 0x10 (16)
		// characters and starts with the default name, and Director itself listens for its OK
		// command. BACK then leads to MAIN.
		case ENTER_NICK:
			returnId = Director.MAIN;
			current = null;
			nickBox = new TextBox(Strings.lookup("enter_nick"), Strings.lookup("yeti"), 0x10, TextField.ANY);
			nickBox.addCommand(new Command(Strings.lookup("ok"), Command.OK, 1));
			nickBox.setCommandListener(this);
			Display.getDisplay(GameMIDlet.instance).setCurrent(nickBox);
			break;
		case MAIN:
			current = new MenuScreen(MENU_MAIN);
			break;
		case MENU_GAME:
			current = new MenuScreen(MENU_GAME_PAUSED);
			break;
		// Falls through to GAME_RESUME: the game screen object is made once and reused, and for
		// GAME newInstance is true, so init rebuilds its round.
		case GAME:
			if (gameScreen == null)
			{
				gameScreen = new GameScreen();
			}
		case GAME_RESUME:
			current = gameScreen;
			break;
		case HIGHSCORES:
			current = new InfoScreen(1);
			break;
		case HOWTO:
			current = new InfoScreen(2);
			break;
		case OPTIONS:
			current = new MenuScreen(MENU_OPTIONS);
			break;
		case ABOUT:
			current = new InfoScreen(3);
			break;
		// For an unknown id, nothing is shown and update, render and keys become no-ops.
		default:
			current = null;
			break;
		}

		if (current != null)
		{
			// init runs before show, so show sees the fresh state.
			if (newInstance)
			{
				current.init();
			}
			current.show();
			GameCanvas.instance.setCommandListener(current);
		}
	}

	public final synchronized void update(long frames)
	{
		if (current != null)
		{
			current.update(frames);
		}
	}

	public final void render(Graphics g)
	{
		if (current != null)
		{
			current.render(g);
		}
	}

	public final void onKey(int keyCode)
	{
		if (current != null)
		{
			current.onKey(keyCode);
		}
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (current != null)
		{
			current.commandAction(c, d);
		}
		else
		if (screenId == Director.ENTER_NICK)
		{
			// Only reached for the nickname box, since no scene is current then. The name is
			// stored, the canvas is put back, and BACK follows returnId, which is MAIN.
			GameScreen.playerName = nickBox.getString();
			nickBox = null;
			Display.getDisplay(GameMIDlet.instance).setCurrent(GameCanvas.instance);
			goTo(Director.BACK);
		}
	}

	/**
	 * Negative, so these never clash with the screen ids below.
	 */
	public static final int QUIT = -1;
	public static final int BACK = -2;

	public static final int STARTUP = 1;
	public static final int ENTER_NICK = 2;
	public static final int MAIN = 3;
	public static final int MENU_GAME = 4;
	public static final int GAME = 5;
	public static final int GAME_RESUME = 6;
	public static final int HIGHSCORES = 7;
	public static final int HOWTO = 8;
	public static final int OPTIONS = 9;
	public static final int ABOUT = 10;

	/**
	 * Menu kinds are passed to MenuScreen, not to goTo; their values overlap the screen ids.
	 */
	public static final int MENU_MAIN = 1;
	public static final int MENU_GAME_PAUSED = 2;
	public static final int MENU_OPTIONS = 3;
}
