/*
 * Reserves a cell for the brick sliding into it: super registers it in objectmap with type -1,
 * itsfor names the owner, and getBmp borrows the owner's bitmap.
 */
package hu.jalraria.energybricks.thegame;

import android.graphics.Bitmap;

import hu.jalraria.energybricks.resourcestorage.BrickBitmapCollector;

public class BrickPlaceholder extends Brick {

	public BrickPlaceholder(GameController cGS, int X, int Y,
			Brick whatisitfor) {
		super(cGS, X, Y, -1);
		itsfor = whatisitfor;
	}

	@Override
	public Bitmap getBmp(BrickBitmapCollector BC) {
		return itsfor.getBmp(BC);
	}

}
