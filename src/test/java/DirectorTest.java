import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class DirectorTest
{
	@BeforeClass
	public static void toMainMenu() throws Exception
	{
		long start = System.currentTimeMillis();
		Host.toMainMenu();
		// a key left the splash before its three seconds
		assertTrue(System.currentTimeMillis() - start < 2500);
	}

	@Test
	public void optionsReturnsToTheMainMenuThatOpenedIt() throws Exception
	{
		Host.press(Canvas.DOWN);
		Host.press(Canvas.DOWN);
		Host.press(Canvas.FIRE);
		assertEquals(Director.OPTIONS, Host.screen());
		Host.command("Back   ");
		assertEquals(Director.MAIN, Host.screen());
	}
}
