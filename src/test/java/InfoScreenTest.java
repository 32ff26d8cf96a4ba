/*
 * Checks InfoScreen's private word wrapping by calling wrapText through reflection and reading the
 * lines it builds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class InfoScreenTest
{
	@BeforeClass
	public static void startHost() throws Exception
	{
		Host.start();
	}

	private static Vector wrap(String text) throws Exception
	{
		InfoScreen screen = new InfoScreen(2);
		Method wrapText = InfoScreen.class.getDeclaredMethod("wrapText", String.class);
		wrapText.setAccessible(true);
		wrapText.invoke(screen, text);
		return (Vector) Host.get(screen, "lines");
	}

	@Test
	public void longTextWrapsBetweenWordsWithinTheScreen() throws Exception
	{
		String text = Strings.lookup("how_to_play_text");
		Vector lines = wrap(text);
		StringBuffer words = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
		{
			String line = lines.elementAt(i).toString().trim();
			// Each wrapped line must be narrower than 94% of the screen in the small font. Joined
			// back together, the lines must give every word in order once whitespace is collapsed.
			assertTrue(line, GameCanvas.smallFont.stringWidth(line) < GameCanvas.screenWidth * 94 / 100);
			words.append(line).append(' ');
		}
		assertTrue(lines.size() > 8);
		assertEquals(text.trim().replaceAll("\\s+", " "), words.toString().trim().replaceAll("\\s+", " "));
	}

	@Test
	public void newlinesStartLinesAndAnOverlongWordKeepsItsOwnLine() throws Exception
	{
		Vector lines = wrap("Aim:\n\nHint");
		// Each newline starts a line, so two in a row leave an empty line between them.
		assertEquals(3, lines.size());
		assertEquals("Aim:", lines.elementAt(0).toString().trim());
		assertEquals("", lines.elementAt(1).toString().trim());
		assertEquals("Hint", lines.elementAt(2).toString().trim());

		String word = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
		lines = wrap(word + " and more");
		// A word wider than the screen is not split; it keeps a line of its own, and the rest
		// follows on the next line.
		assertEquals(word, lines.elementAt(0).toString().trim());
		assertEquals("and more", lines.elementAt(1).toString().trim());
	}
}
