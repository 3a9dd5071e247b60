/*
 * Round-trips level packs through save and the stream constructor using in-memory bytes, including
 * accented names and texts, and checks that reading refuses a pack whose version byte is raised or
 * whose level count is above maxlevels.
 */
package hu.jalraria.energybricks.datamanager;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class LevelPackObjectTest {

	/**
	 * Saves the pack into a fresh in-memory stream and returns the bytes written, so a test can
	 * read them back or patch single bytes first.
	 */
	private static byte[] saved(LevelPackObject p) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.save(out);
		return out.toByteArray();
	}

	@Test
	public void whatIsSavedReadsBack() throws Exception {
		LevelPackObject p = new LevelPackObject("Pack", "Ann");
		LevelObject l = new LevelObject(3, 2);
		// With w 3 and h 2, data[1][2] only exists if the first index is the row, so the round
		// trip also checks that rows and columns keep their order.
		l.data[1][2] = 36;
		l.data[0][0] = 17;
		l.time = new int[] {0, 150, 300, 600};
		l.description = "slide";
		p.levels[0] = l;
		p.levelscount = 1;
		LevelPackObject r = new LevelPackObject(new ByteArrayInputStream(saved(p)));
		assertEquals("Pack", r.levelname);
		assertEquals("Ann", r.authorname);
		assertEquals(1, r.levelscount);
		assertEquals(3, r.levels[0].w);
		assertEquals(2, r.levels[0].h);
		assertEquals(36, r.levels[0].data[1][2]);
		assertEquals(17, r.levels[0].data[0][0]);
		assertArrayEquals(new int[] {0, 150, 300, 600}, r.levels[0].time);
		assertEquals("slide", r.levels[0].description);
		// Accented letters come back as they were written.
		p = new LevelPackObject("Pálya", "Ödön");
		p.levels[0] = l;
		p.levelscount = 1;
		l.description = "Csúsztasd őket!";
		p.finalmessage = "Kész";
		r = new LevelPackObject(new ByteArrayInputStream(saved(p)));
		assertEquals("Pálya", r.levelname);
		assertEquals("Ödön", r.authorname);
		assertEquals("Csúsztasd őket!", r.levels[0].description);
		assertEquals("Kész", r.finalmessage);
	}

	@Test
	public void aNewerVersionOrTooManyLevelsAreRefused() throws Exception {
		byte[] b = saved(new LevelPackObject("P", "A"));
		// Raising the second byte to 2 must fail the version check before anything else is read.
		b[1] = 2;
		try {
			new LevelPackObject(new ByteArrayInputStream(b));
			fail();
		} catch (Exception e) {
			assertEquals("version error", e.getMessage());
		}
		// Fresh bytes, so the version passes and only the level count is wrong.
		b = saved(new LevelPackObject("P", "A"));
		b[8] = (byte) (LevelPackObject.maxlevels + 1); // the level count, after name and author
		try {
			new LevelPackObject(new ByteArrayInputStream(b));
			fail();
		} catch (Exception e) {
			assertEquals("level count error", e.getMessage());
		}
	}
}
