/*
 * Loads four extra tiled backgrounds for the menus, each MyBgDrawable wrapping its own tile
 * bitmap, and registers the button sound.
 */
package hu.jalraria.energybricks.resourcestorage;

import hu.jalraria.energybricks.R;
import hu.jalraria.energybricks.core.MainWindow;

public class MnuRes extends ResLoader
{

	public MyBgDrawable background2;
	public MyBgDrawable background3;
	public MyBgDrawable background4;
	public MyBgDrawable background5;
	public BmpInfo bgtile2;
	public BmpInfo bgtile3;
	public BmpInfo bgtile4;
	public BmpInfo bgtile5;
	
	public int btnSound;
	
	@Override
	public void doIt() {
		
		bgtile2 = new BmpInfo(RF.toBitmap(R.drawable.bg2));
		bgtile3 = new BmpInfo(RF.toBitmap(R.drawable.bg3));
		bgtile4 = new BmpInfo(RF.toBitmap(R.drawable.bg4));
		bgtile5 = new BmpInfo(RF.toBitmap(R.drawable.bg5));
		

		background2 = new MyBgDrawable(bgtile2.bmp);
		background3 = new MyBgDrawable(bgtile3.bmp);
		background4 = new MyBgDrawable(bgtile4.bmp);
		background5 = new MyBgDrawable(bgtile5.bmp);
		
		// soundPool is created lazily inside loadSoundMan, so this call must come first. btnSound
		// keeps the id that RF.playSound or playSnd needs.
		RF.loadSoundMan();
		btnSound = RF.soundPool.load(MainWindow.instance, R.raw.gomb, 1);
	}

}
