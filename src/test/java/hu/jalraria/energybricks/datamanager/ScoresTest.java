/*
 * Checks how a medal is chosen from a level's time limits, which medal values count as a pass, and
 * that stored scores keep one entry per pack level and are all emptied by a reset.
 */
package hu.jalraria.energybricks.datamanager;

import static org.junit.Assert.*;

import hu.jalraria.energybricks.stubs.OnPhone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Medals, passing and the score table. */
public class ScoresTest extends OnPhone {

	@Test
	public void theMedalIsTheBestLimitNotExceeded() {
		LevelObject l = new LevelObject(1, 1);
		// Limits 30, 45 and 60 for gold, silver and bronze: a time equal to a limit still earns
		// that medal, and one over it drops a grade, down to success past 60.
		l.time = new int[] {0, 30, 45, 60};
		assertEquals(LevelObject.MGOLD, l.getMedal(30));
		assertEquals(LevelObject.MSILVER, l.getMedal(31));
		assertEquals(LevelObject.MSILVER, l.getMedal(45));
		assertEquals(LevelObject.MBRONZE, l.getMedal(60));
		assertEquals(LevelObject.MSUCCESS, l.getMedal(61));
	}

	@Test
	public void goldSilverBronzeAndSuccessPass() {
		assertFalse(new LevelScore(0, 0, 0).pass());
		for (int s = 1; s <= 4; s++)
			assertTrue(new LevelScore(1, s, 0).pass());
		assertFalse(new LevelScore(1, LevelObject.MFAILURE, 0).pass());
	}

	@Test
	public void eachLevelKeepsOneRowAndResetDeletesAll() {
		EBDB.launch(RuntimeEnvironment.getApplication());
		LevelPackObject pack = new LevelPackObject("P", "me");
		pack.levelscount = 2;
		EBDB.storeScore(0, "P", 1, 9000, 2);
		// The second store for level 1 replaces the first, so the pack reads back 20000 and 3
		// rather than two entries.
		EBDB.storeScore(0, "P", 1, 20000, 3);
		EBDB.storeScore(1, "P", 0, 5000, 1);
		LevelPackScores s = new LevelPackScores(pack);
		assertEquals(20000, s.scores[1].time);
		assertEquals(3, s.scores[1].score);
		assertEquals(0, s.scores[0].score);
		EBDB.resetScores();
		assertEquals(0, new LevelPackScores(pack).scores[1].score);
	}
}
