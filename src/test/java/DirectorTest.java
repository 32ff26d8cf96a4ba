/*
 * Brings the host to the main menu once, then checks that Options, opened from that menu, goes
 * back to it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class DirectorTest
{
	@BeforeClass
	public static void toMainMenu() throws Exception
	{
		Host.start();
		long start = System.currentTimeMillis();
		Host.press(Canvas.FIRE);
		Host.waitFor(new Host.Check() { public boolean holds() { return Host.current() instanceof TextBox; } });
		// a key left the splash before its three seconds
		assertTrue(System.currentTimeMillis() - start < 2000);
		Host.command("OK");
		Host.waitFor(new Host.Check() { public boolean holds() throws Exception { return Host.screen() == Director.MAIN; } });
	}

	@Test
	public void optionsReturnsToTheMainMenuThatOpenedIt() throws Exception
	{
		// Two DOWN presses from the first item land on index 2, which is Options.
		Host.press(Canvas.DOWN);
		Host.press(Canvas.DOWN);
		Host.press(Canvas.FIRE);
		assertEquals(Director.OPTIONS, Host.screen());
		// The label has trailing spaces and must match exactly.
		Host.command("Back   ");
		assertEquals(Director.MAIN, Host.screen());
	}
}
