package hu.jalraria.energybricks.thegame;

import android.graphics.Bitmap;

import hu.jalraria.energybricks.resourcestorage.BrickBitmapCollector;

public class WallBrick extends Brick {

	public WallBrick(GameController c, int x, int y, int type) {
		super(c, x, y, type);
		this.BP.movable = false; //(WallBrick cannot)
		this.BP.gravity = false;
	}



	@Override
	public Bitmap getBmp(BrickBitmapCollector bricBitmapCollector) {
		// Type 1 uses A[1][0]. Types from 32 up index C, e.g. type 34 uses C[2]. All other types
		// return null.
		if (type == 1) {
			return bricBitmapCollector.getA()[1][0].bmp;
		} else if (type >= 32) {
			// types from 32 upwards index the C bitmap set
			int nr = type - 32;
			return bricBitmapCollector.getC()[nr].bmp;
		}
		//for eg gate bricks, all others :)
		return null;
	}

}
