package hu.jalraria.energybricks.thegame;

import static org.junit.Assert.*;

import hu.jalraria.energybricks.stubs.OnPhone;
import hu.jalraria.energybricks.screens.MenuScreen;

import org.junit.Before;
import org.junit.Test;

/** The rules that the bricks follow, on boards stepped by hand. */
public class BrickRulesTest extends OnPhone {
	static final int W = 1;

	@Before
	public void startApp() {
		start().waitScreen(MenuScreen.class);
	}

	@Test
	public void onlyRestingBricksOfOneColourVanish() {
		// A red brick falls past another red one on a ledge and lands on the floor beside nothing.
		Board b = new Board(
				new int[] {W, 17, 0, W},
				new int[] {W, 0, 17, W},
				new int[] {W, 0, W, W},
				new int[] {W, 0, W, W},
				new int[] {W, W, W, W});
		b.step(120);
		assertTrue(b.at(1, 3) instanceof EBrick);
		assertTrue(b.at(2, 1) instanceof EBrick);
		assertEquals(2, b.game.numberofbricks);
		// Two resting red bricks side by side vanish.
		Board c = new Board(
				new int[] {W, 0, 0, 0, W},
				new int[] {W, 17, 0, 17, W},
				new int[] {W, W, W, W, W});
		c.game.selected = (EBrick) c.at(1, 1);
		c.at(1, 1).destX = 2;
		c.step(60);
		assertEquals(0, c.game.numberofbricks);
		assertTrue(c.game.SED.endDialog);
	}

	@Test
	public void aBrickOnAnOpenBottomRowComesBackInAtTheTop() {
		Board b = new Board(
				new int[] {W, 0, 18, W},
				new int[] {W, 0, W, W},
				new int[] {W, 17, W, W});
		stepUntil(b, 1, 0);
	}

	@Test
	public void greyBricksNeverVanish() {
		Board b = new Board(
				new int[] {W, 16, 16, W},
				new int[] {W, W, W, W});
		b.step(60);
		assertTrue(b.at(1, 0) instanceof EBrick);
		assertTrue(b.at(2, 0) instanceof EBrick);
	}

	@Test
	public void aBrickWallDissolvesOnceItsColourIsGone() {
		// Wall 9 (orange) has no orange bricks, wall 8 (red) has one.
		Board b = new Board(
				new int[] {W, 9, 8, 17, W},
				new int[] {W, W, W, W, W});
		b.step(40);
		assertTrue(b.at(1, 0) instanceof BrickWallBrick);
		b.step(40);
		assertNull(b.at(1, 0));
		assertTrue(b.at(2, 0) instanceof BrickWallBrick);
	}

	/**
	 * Four red bricks vanish at once when the top one drops into the gap between the others.
	 * Returns the clock just before and just after that step.
	 */
	private long[] fourAtOnce(int min, int sec) {
		Board b = new Board(
				new int[] {W, 0, 17, 0, W},
				new int[] {W, 0, 14, 23, W},
				new int[] {W, 17, 0, 17, W},
				new int[] {W, W, 17, W, W},
				new int[] {W, W, W, W, W});
		b.game.min = min;
		b.game.sec = sec;
		// The purple brick is the last of its colour, so wall 14 melts and the top red one drops.
		((EBrick) b.at(3, 1)).destroyIt();
		EBrick bottom = (EBrick) b.at(2, 3);
		long before;
		int frames = 0;
		do {
			before = Board.clock(b.game);
			b.step(1);
		} while (!bottom.deleting && ++frames < 500);
		assertTrue(((EBrick) b.at(1, 2)).deleting && ((EBrick) b.at(3, 2)).deleting && ((EBrick) b.at(2, 2)).deleting);
		return new long[] {before, Board.clock(b.game)};
	}

	@Test
	public void fourAtOnceTakeThreeSecondsOffNeverBelowZero() {
		long[] c = fourAtOnce(1, 1);
		assertEquals(c[0] + 16 - 3000, c[1]);
		c = fourAtOnce(0, 0);
		assertEquals(0, c[1]);
	}

	@Test
	public void theClockCarriesMillisecondsAndSeconds() {
		Board b = new Board(
				new int[] {W, 17, 0, 0, 17, W},
				new int[] {W, W, W, W, W, W});
		b.game.sec = 59;
		b.game.doPhysics(2500);
		assertEquals(1, b.game.min);
		assertEquals(1, b.game.sec);
		assertEquals(500, b.game.millisec);
	}

	private static void stepUntil(Board b, int x, int y) {
		for (int i = 0; i < 400 && !(b.at(x, y) instanceof EBrick); i++)
			b.step(1);
		assertTrue("a brick at " + x + "," + y, b.at(x, y) instanceof EBrick);
	}

	@Test
	public void liftsCarryBricksUpTransportersSidewaysAndIcePushesThem() {
		Board lift = new Board(
				new int[] {W, W, W},
				new int[] {W, 0, W},
				new int[] {W, 0, W},
				new int[] {W, 17, W},
				new int[] {W, 2, W},
				new int[] {W, W, W});
		stepUntil(lift, 1, 1);
		assertTrue(lift.at(1, 2) instanceof ElevatorBrick);
		Board transporter = new Board(
				new int[] {W, 0, 0, 0, W},
				new int[] {W, 17, 0, 0, W},
				new int[] {W, 3, 0, 0, W},
				new int[] {W, W, W, W, W});
		stepUntil(transporter, 3, 1);
		assertTrue(transporter.at(3, 2) instanceof TransporterBrick);
		Board ice = new Board(
				new int[] {W, 17, 0, 0, W},
				new int[] {W, 34, 32, 32, W},
				new int[] {W, W, W, W, W});
		stepUntil(ice, 3, 0);
		assertEquals(33, ice.at(1, 1).type);
	}
}
