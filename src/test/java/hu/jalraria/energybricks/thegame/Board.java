package hu.jalraria.energybricks.thegame;

import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.datamanager.LevelPackObject;
import hu.jalraria.energybricks.resourcestorage.GRM;
import hu.jalraria.energybricks.resourcestorage.GameRes;
import hu.jalraria.energybricks.resourcestorage.GameSound;
import hu.jalraria.energybricks.resourcestorage.HGameRes;
import hu.jalraria.energybricks.resourcestorage.LevelBackgroundRes;
import hu.jalraria.energybricks.resourcestorage.RI;

/**
 * A level built from rows of block codes, played by stepping the game's own physics by hand (the
 * app must have started, so its settings and global resources are there).
 */
class Board {
	final GameController game;

	Board(int[]... rows) {
		LevelObject level = new LevelObject(rows[0].length, rows.length);
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length; x++)
				level.data[y][x] = (byte) rows[y][x];
		level.time = new int[] {0, 10, 20, 30};
		GV.LP = new LevelPackObject("Board", "test");
		GV.LP.levels[0] = level;
		GV.LP.levelscount = 1;
		if (RI.A == null) {
			RI.A = new GameRes(); RI.A.doIt();
			RI.H = new HGameRes(); RI.H.doIt();
			RI.S = new GameSound(); RI.S.doIt();
			RI.L = new LevelBackgroundRes(); RI.L.doIt();
		}
		RI.R = new GRM();
		game = new TheGameScreen(level).CGS;
		game.LBD.reset();
		game.loaded();
		game.SED.hideStartDialog();
		game.timeisrunning = true;
	}

	/** The game's clock in milliseconds. */
	static long clock(GameController g) {
		return g.min * 60000L + g.sec * 1000 + g.millisec;
	}

	void step(int frames) {
		for (int i = 0; i < frames; i++)
			game.doPhysics(16);
	}

	Brick at(int x, int y) {
		Brick b = game.objectmap[x][y];
		return b instanceof BrickPlaceholder ? null : b;
	}
}
