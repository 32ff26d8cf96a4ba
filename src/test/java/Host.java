/*
 * Drives the game in a headless MicroEmulator for tests. start launches the game and waits for its
 * canvas, and key presses and commands go in as a user's would. Each of those calls waits until
 * the game has handled it. waitFor is the shared polling loop, and get, set and call reach private
 * members by reflection so tests can read and change game state. Texts records the strings a scene
 * draws.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.app.Headless;

/**
 * Test helper: starts GameMIDlet in MicroEmulator's Headless host, in this JVM, and acts on it
 * as a user does: keys go through GameCanvas.keyPressed, commands through the host's listener.
 */
final class Host
{
	interface Check
	{
		boolean holds() throws Exception;
	}

	static void start() throws Exception
	{
		// Loading the MIDlet with the system class loader puts the game classes in the tests' own
		// loader, so statics such as GameMIDlet.instance are the ones the tests read.
		Headless.main(new String[] { "--appclassloader", "system", "GameMIDlet" });
		waitFor(new Check() { public boolean holds() { return GameMIDlet.instance != null && current() == GameCanvas.instance; } });
	}

	static void waitFor(Check check) throws Exception
	{
		// Polls every 10 ms and fails after 30 seconds if the check never holds; an exception from
		// the check ends the wait at once.
		long end = System.currentTimeMillis() + 30000;
		while (!check.holds())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}

	static Displayable current()
	{
		return Display.getDisplay(GameMIDlet.instance).getCurrent();
	}

	static int screen() throws Exception
	{
		// screenId and current are private Director fields, read by reflection.
		return ((Integer) get(Director.instance, "screenId")).intValue();
	}

	static Object scene() throws Exception
	{
		return get(Director.instance, "current");
	}

	/** Presses a key and waits until the game loop has dispatched it. */
	static void press(int gameAction) throws Exception
	{
		GameCanvas.instance.keyPressed(GameCanvas.instance.getKeyCode(gameAction));
		// keyPending stays true until the game loop has taken the key, so seeing it false marks
		// the press as handled.
		waitFor(new Check() { public boolean holds() throws Exception { return !((Boolean) get(GameCanvas.instance, "keyPending")).booleanValue(); } });
	}

	static Vector commands(Displayable d) throws Exception
	{
		// getCommands is looked up as a declared method of Displayable and opened by reflection.
		return (Vector) call(d, "getCommands");
	}

	/** Gives the labelled command of the current screen on the host's event thread. */
	static void command(String label) throws Exception
	{
		final Displayable d = current();
		Vector commands = commands(d);
		for (int i = 0; i < commands.size(); i++)
		{
			final Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label))
			{
				// The listener is fetched the same way and run through callSerially, so it fires
				// on the event thread. The one-element array lets the anonymous class report that
				// it has finished, and waitFor polls that flag.
				final CommandListener listener = (CommandListener) call(d, "getCommandListener");
				final boolean[] done = new boolean[1];
				Display.getDisplay(GameMIDlet.instance).callSerially(new Runnable()
				{
					public void run()
					{
						listener.commandAction(c, d);
						done[0] = true;
					}
				});
				waitFor(new Check() { public boolean holds() { return done[0]; } });
				return;
			}
		}
		// Labels must match exactly, padding included; if none matches, the test fails.
		throw new AssertionError("no command " + label);
	}

	static int musicState() throws Exception
	{
		// Asks the resource cache for the music and reads the state of its player field.
		return ((Player) get(ResourceCache.instance.loadMusic("music.mid"), "player")).getState();
	}

	static Object get(Object o, String name) throws Exception
	{
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void set(Object o, String name, Object value) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	private static Object call(Displayable d, String name) throws Exception
	{
		Method m = Displayable.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(d);
	}

	/** Keeps the strings a scene draws; other drawing does nothing. */
	static final class Texts extends Graphics
	{
		/**
		 * Holds the strings in draw order, so tests can pick them by index.
		 */
		final Vector strings = new Vector();

		public void drawString(String s, int x, int y, int anchor)
		{
			strings.addElement(s);
		}

		public void setClip(int x, int y, int width, int height)
		{
		}

		public int getClipX()
		{
			return 0;
		}

		public int getClipY()
		{
			return 0;
		}

		/**
		 * The clip reports the full screen size taken from GameCanvas.
		 */
		public int getClipWidth()
		{
			return GameCanvas.screenWidth;
		}

		public int getClipHeight()
		{
			return GameCanvas.screenHeight;
		}

		public void setColor(int rgb)
		{
		}

		public void fillArc(int x, int y, int width, int height, int start, int arc)
		{
		}

		public void drawArc(int x, int y, int width, int height, int start, int arc)
		{
		}

		public void setFont(Font font)
		{
		}

		public void drawImage(Image image, int x, int y, int anchor)
		{
		}
	}
}
