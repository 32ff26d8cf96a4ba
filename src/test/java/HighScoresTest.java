/*
 * Checks the ranking rules of the HighScores table, and that the table keeps five records in a
 * store shared across instances.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class HighScoresTest
{
	@BeforeClass
	public static void startHost() throws Exception
	{
		Host.start();
	}

	@Test
	public void aScoreEntersAboveItsTieAndTheLowestDrops() throws Exception
	{
		HighScores table = new HighScores("rules", "Ann", new int[] { 500, 400, 300, 200, 100 });
		table.load();
		// A score equal to the lowest qualifies; one below it does not.
		assertTrue(table.isHighScore(100));
		assertFalse(table.isHighScore(99));

		// Bob's 300 goes ahead of the stored 300, at index 2, and the old 100 drops off; 50 is
		// below the lowest and changes nothing.
		table.addScore(300, "Bob");
		assertArrayEquals(new int[] { 500, 400, 300, 300, 200 }, table.getScores());
		assertArrayEquals(new String[] { "Ann", "Ann", "Bob", "Ann", "Ann" }, table.getNames());

		table.addScore(50, "Low");
		assertArrayEquals(new int[] { 500, 400, 300, 300, 200 }, table.getScores());
	}

	@Test
	public void aNewStoreGetsTheDefaultsAndASavedScoreIsReadBack() throws Exception
	{
		// The first load of an empty store writes these defaults; a later instance with null
		// defaults reads them back.
		new HighScores("trip", "Ann", new int[] { 5, 4, 3, 2, 1 }).load();
		HighScores table = new HighScores("trip", null, null);
		table.load();
		assertArrayEquals(new int[] { 5, 4, 3, 2, 1 }, table.getScores());
		assertEquals("Ann", table.getNames()[4]);

		// addScore saves, so a new instance sees Bob first while the store still holds five
		// records.
		table.addScore(6, "Bob");
		HighScores next = new HighScores("trip", null, null);
		next.load();
		assertArrayEquals(new int[] { 6, 5, 4, 3, 2 }, next.getScores());
		assertEquals("Bob", next.getNames()[0]);
		RecordStore store = RecordStore.openRecordStore("trip", false);
		assertEquals(5, store.getNumRecords());
		store.closeRecordStore();
	}
}
