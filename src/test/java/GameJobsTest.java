/*
 * Walks one running game through its jobs in a fixed order: splash and name box, menus, a full
 * round, the saved high score, resume, help and about, music, host pause and exit. The tests run
 * in name order from a_ to j_, and each one starts on the screen the one before it left, so none
 * can run alone. Private game state is read and written by reflection through Host, and roundScore
 * carries the finished round's score from the round test to the high score test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The game's jobs, one test each, in the order a user meets them, on one MIDlet in the host.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest
{
	/**
	 * Set in d_ and checked in e_; it is static so that it outlives the test instance JUnit makes
	 * for each method.
	 */
	private static int roundScore;

	private static GameScreen round() throws Exception
	{
		return (GameScreen) Host.get(Director.instance, "gameScreen");
	}

	private static int state() throws Exception
	{
		return ((Integer) Host.get(round(), "state")).intValue();
	}

	private static Yeti yeti() throws Exception
	{
		return (Yeti) Host.get(round(), "yeti");
	}

	private static int filled() throws Exception
	{
		return ((Integer) Host.get(round(), "filledCount")).intValue();
	}

	private static long score() throws Exception
	{
		return ((Long) Host.get(round(), "score")).longValue();
	}

	/**
	 * Seven UP presses reach the top of any menu here, because UP stops at the first item instead
	 * of wrapping; then item DOWN presses and FIRE pick that index.
	 */
	private static void select(final int item) throws Exception
	{
		for (int i = 0; i < 7; i++)
		{
			Host.press(Canvas.UP);
		}
		for (int i = 0; i < item; i++)
		{
			Host.press(Canvas.DOWN);
		}
		Host.press(Canvas.FIRE);
	}

	private static void to(final int screen) throws Exception
	{
		Host.waitFor(new Host.Check() { public boolean holds() throws Exception { return Host.screen() == screen; } });
	}

	/**
	 * Gathers the labels of the commands now on the canvas, so tests can check which soft keys a
	 * screen has set.
	 */
	private static Vector labels() throws Exception
	{
		Vector commands = Host.commands(GameCanvas.instance);
		Vector labels = new Vector();
		for (int i = 0; i < commands.size(); i++)
		{
			labels.addElement(((Command) commands.elementAt(i)).getLabel());
		}
		return labels;
	}

	@Test
	public void a_startShowsTheSplashThenTheNameBox() throws Exception
	{
		Host.start();
		long shown = System.currentTimeMillis();
		assertEquals(Director.STARTUP, Host.screen());
		assertTrue(Host.scene() instanceof SplashScreen);
		Host.waitFor(new Host.Check() { public boolean holds() { return Host.current() instanceof TextBox; } });
		assertTrue(System.currentTimeMillis() - shown > 2000);
		TextBox box = (TextBox) Host.current();
		assertEquals("Name:", box.getTitle());
		assertEquals("Yeti", box.getString());
		assertEquals(16, box.getMaxSize());
	}

	@Test
	public void b_theNameBoxLeadsToTheMainMenu() throws Exception
	{
		((TextBox) Host.current()).setString("Tester");
		Host.command("OK");
		Host.waitFor(new Host.Check() { public boolean holds() { return Host.current() == GameCanvas.instance; } });
		assertEquals(Director.MAIN, Host.screen());
		// The entered name becomes the static playerName that the round uses.
		assertEquals("Tester", GameScreen.playerName);
	}

	@Test
	public void c_menusMoveAndPick() throws Exception
	{
		Vector items = (Vector) Host.get(Host.scene(), "items");
		assertEquals("[New Game   , Highscores, Options , Help     , About, Exit]", items.toString());
		assertEquals(2, labels().size());
		assertTrue(labels().contains("Start") && labels().contains("Exit"));
		Host.press(Canvas.UP);
		assertEquals(0, Host.get(Host.scene(), "selected"));
		Host.press(Canvas.DOWN);
		Host.press(Canvas.DOWN);
		assertEquals(2, Host.get(Host.scene(), "selected"));
		Host.press(Canvas.UP);
		assertEquals(1, Host.get(Host.scene(), "selected"));

		// Start on the main menu opens a round, and Back from it leads to the in-game menu; that
		// menu puts Resume ahead of the main menu's six items, making seven.
		Host.command("Start");
		assertEquals(Director.GAME, Host.screen());
		Host.command("Back   ");
		assertEquals(Director.MENU_GAME, Host.screen());
		items = (Vector) Host.get(Host.scene(), "items");
		assertEquals("Resume", items.elementAt(0));
		assertEquals(7, items.size());
		assertEquals(2, labels().size());
		assertTrue(labels().contains("Resume") && labels().contains("Exit"));
	}

	@Test
	public void d_aRoundThrowsTheYetiUntilItEatsTheSign() throws Exception
	{
		select(1);
		to(Director.GAME);
		// State 0 waits for a key; FIRE moves the round to state 1 and the Yeti to its state 1.
		assertEquals(0, state());
		Host.press(Canvas.FIRE);
		assertEquals(1, state());
		assertEquals(1, yeti().getState());
		// up in the dive, a key throws nothing
		Host.press(Canvas.FIRE);
		assertEquals(0, filled());

		Stage stage = (Stage) Host.get(round(), "stage");
		Pingu[] pingus = (Pingu[]) Host.get(stage, "pingus");
		boolean bent = false;
		long end = System.currentTimeMillis() + 60000;
		// Polls for up to a minute while the round is in state 1 and notes whether any pingu
		// reached state 2. It presses FIRE whenever the Yeti's positionY is at least triggerY and
		// fewer than ten are filled, and each press may fill at most one.
		while (state() == 1 && System.currentTimeMillis() < end)
		{
			for (int i = 0; i < pingus.length; i++)
			{
				bent |= pingus[i].getState() == 2;
			}
			if (yeti().getPositionY() >= Yeti.triggerY && filled() < 10)
			{
				int before = filled();
				Host.press(Canvas.FIRE);
				assertTrue(filled() <= before + 1);
			}
			Thread.sleep(20);
		}
		// The round ends with all ten filled, the Yeti in state 6 and the round past state 1.
		assertEquals(10, filled());
		assertTrue(bent);
		// pingus the camera has left behind are moved ahead
		for (int i = 0; i < pingus.length; i++)
		{
			assertTrue(pingus[i].getLeft() + pingus[i].getWidth() >= stage.getCamera().getCameraX());
		}
		assertEquals(6, yeti().getState());
		assertTrue(state() >= 2);
		// Kept for e_, which looks for this score in the saved table.
		roundScore = (int) score();
		assertTrue(roundScore > 0);

		Host.Texts g = new Host.Texts();
		round().render(g);
		// The score counts hundredths and renders as two strings, so 1205 gives 12. and 05, with
		// the padding covering values under ten. The second render uses 1205 to check that
		// padding, and then the real score is put back.
		String hundredths = (roundScore % 100 < 10 ? "0" : "") + roundScore % 100;
		assertEquals(roundScore / 100 + ".", g.strings.elementAt(0));
		assertEquals(hundredths, g.strings.elementAt(1));
		Host.set(round(), "score", new Long(1205));
		g = new Host.Texts();
		round().render(g);
		assertEquals("05", g.strings.elementAt(1));
		Host.set(round(), "score", new Long(roundScore));

		// a gradient band of the round's background fills its rows and no more
		Image band = Image.createImage(1, 20);
		// The band covers rows 0 to 9 of the 20-row image; row 10 keeps the new image's white,
		// which shows the fill stops at its height.
		GameCanvas.fillGradient(band.getGraphics(), 0, 1, 0, 10, 0, 0, 0, 0, 0, 0, true);
		int[] column = new int[20];
		band.getRGB(column, 0, 1, 0, 0, 1, 20);
		assertEquals(0x000000, column[9] & 0xFFFFFF);
		assertEquals(0xFFFFFF, column[10] & 0xFFFFFF);
	}

	@Test
	public void e_aTopFiveScoreIsSavedAndListed() throws Exception
	{
		// State 3 is where the round ended after a top-five score. Its third drawn string is the
		// banner, and textX falling over 300 ms shows that the banner scrolls left.
		assertEquals(3, state());
		Host.Texts g = new Host.Texts();
		round().render(g);
		assertEquals("New highscore!  ", g.strings.elementAt(2));
		long x = ((Long) Host.get(round(), "textX")).longValue();
		Thread.sleep(300);
		assertTrue(((Long) Host.get(round(), "textX")).longValue() < x);

		// Reads the same record store the game wrote, so the saved name and score come from
		// storage and not from memory.
		HighScores stored = new HighScores("ys_stagedive", "Yeti", null);
		stored.load();
		assertEquals("Tester", stored.getNames()[0]);
		assertEquals(roundScore, stored.getScores()[0]);
		assertEquals("", stored.getNames()[1]);

		Host.command("Back   ");
		select(2);
		to(Director.HIGHSCORES);
		Vector lines = (Vector) Host.get(Host.scene(), "lines");
		assertEquals("1. Tester", lines.elementAt(0).toString().trim());
		String hundredths = (roundScore % 100 < 10 ? "0" : "") + roundScore % 100;
		assertEquals(roundScore / 100 + "." + hundredths, lines.elementAt(1).toString().trim());
		assertEquals("2. Yeti", lines.elementAt(3).toString().trim());
		assertEquals("0.00", lines.elementAt(4).toString().trim());
		// DOWN scrolls one line, UP scrolls back, and FIRE leaves to the in-game menu.
		Host.press(Canvas.DOWN);
		assertEquals(1, Host.get(Host.scene(), "lineOffset"));
		Host.press(Canvas.UP);
		assertEquals(0, Host.get(Host.scene(), "lineOffset"));
		Host.press(Canvas.FIRE);
		assertEquals(Director.MENU_GAME, Host.screen());
	}

	@Test
	public void f_resumeReturnsToTheSameRound() throws Exception
	{
		select(1);
		to(Director.GAME);
		// FIRE starts the Yeti, and the pause lets it move before Back.
		Host.press(Canvas.FIRE);
		Thread.sleep(300);
		Host.command("Back   ");
		assertEquals(Director.MENU_GAME, Host.screen());
		Yeti yeti = yeti();
		long x = yeti.getPositionX();
		assertTrue(x > 0);
		// Resume keeps the same Yeti object and state, and its x never moves back; picking New
		// Game instead builds a new Yeti with state 0 and score 0.
		Host.command("Resume");
		assertEquals(Director.GAME_RESUME, Host.screen());
		assertSame(yeti, yeti());
		assertEquals(1, state());
		assertTrue(yeti.getPositionX() >= x);

		Host.command("Back   ");
		select(1);
		to(Director.GAME);
		assertNotSame(yeti, yeti());
		assertEquals(0, state());
		assertEquals(0, score());
	}

	@Test
	public void g_helpAndAboutScrollAndReturn() throws Exception
	{
		Host.command("Back   ");
		select(4);
		to(Director.HOWTO);
		Vector lines = (Vector) Host.get(Host.scene(), "lines");
		assertTrue(lines.size() > 5);
		// Waits until visibleLines is positive before scrolling.
		Host.waitFor(new Host.Check() { public boolean holds() throws Exception { return ((Integer) Host.get(Host.scene(), "visibleLines")).intValue() > 0; } });
		Host.press(Canvas.DOWN);
		assertEquals(1, Host.get(Host.scene(), "lineOffset"));
		Host.press(Canvas.UP);
		// Two UP presses from offset 1 end at 0, so the offset stops at zero.
		Host.press(Canvas.UP);
		assertEquals(0, Host.get(Host.scene(), "lineOffset"));
		Host.press(Canvas.FIRE);
		assertEquals(Director.MENU_GAME, Host.screen());

		select(5);
		to(Director.ABOUT);
		assertTrue(((Vector) Host.get(Host.scene(), "lines")).size() > 5);
		Host.command("Back   ");
		assertEquals(Director.MENU_GAME, Host.screen());
	}

	@Test
	public void h_optionsSwitchTheMusic() throws Exception
	{
		Host.command("Resume");
		// Resuming a round plays the music, and Back stops it.
		assertEquals(Player.STARTED, Host.musicState());
		Host.command("Back   ");
		assertTrue(Host.musicState() != Player.STARTED);

		select(3);
		to(Director.OPTIONS);
		// FIRE on the first option turns music off and relabels the item; index 1 then returns to
		// the in-game menu, and a resumed round stays silent.
		Host.press(Canvas.FIRE);
		assertFalse(GameScreen.musicOn);
		assertEquals("Music Off", ((Vector) Host.get(Host.scene(), "items")).elementAt(0));
		select(1);
		to(Director.MENU_GAME);
		Host.command("Resume");
		assertTrue(Host.musicState() != Player.STARTED);

		Host.command("Back   ");
		select(3);
		to(Director.OPTIONS);
		// A second FIRE turns music back on, and Back also returns to the in-game menu.
		Host.press(Canvas.FIRE);
		assertTrue(GameScreen.musicOn);
		Host.command("Back   ");
		assertEquals(Director.MENU_GAME, Host.screen());
		Host.command("Resume");
		assertEquals(Player.STARTED, Host.musicState());
	}

	@Test
	public void i_theHostPausesAndResumesTheGame() throws Exception
	{
		GameScreen round = round();
		// Pausing through the host stops the music. Starting again restarts it and keeps the same
		// canvas and round, which still takes keys.
		MIDletBridge.getMIDletAccess(GameMIDlet.instance).pauseApp();
		assertTrue(Host.musicState() != Player.STARTED);
		MIDletBridge.getMIDletAccess(GameMIDlet.instance).startApp();
		assertEquals(Player.STARTED, Host.musicState());
		assertSame(GameCanvas.instance, Host.current());
		assertSame(round, Host.scene());
		Host.press(Canvas.FIRE);
		assertEquals(1, state());
	}

	@Test
	public void j_exitEndsTheMidlet() throws Exception
	{
		Host.command("Back   ");
		// Exit is index 6 of the in-game menu; once the MIDlet has gone, the canvas's thread field
		// is null.
		select(6);
		Host.waitFor(new Host.Check() { public boolean holds() { return MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance; } });
		assertNull(Host.get(GameCanvas.instance, "thread"));
	}
}
