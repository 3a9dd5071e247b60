/*
 * Loads the game's sound clips in doIt and keeps the int that each RF.soundPool.load call returns,
 * so they can be played later. Three groups (brickSound, b1, takk) hold three variants each at
 * indexes 0 to 2. ss, viz and laa are single clips.
 */
package hu.jalraria.energybricks.resourcestorage;

import hu.jalraria.energybricks.R;
import hu.jalraria.energybricks.core.MainWindow;

public class GameSound extends ResLoader {
	public int[] brickSound;
	public int ss, viz, laa;
	public int[] b1;
	public int[] takk;
	
	@Override
	public void doIt() {
		//Loading sounds
		RF.loadSoundMan();
		brickSound=new int[3];
		// Each load passes MainWindow.instance and priority 1.
		brickSound[0] = RF.soundPool.load(MainWindow.instance, R.raw.hang, 1);
		brickSound[1] = RF.soundPool.load(MainWindow.instance, R.raw.hang1, 1);
		brickSound[2] = RF.soundPool.load(MainWindow.instance, R.raw.hang2, 1);
		ss 	  = RF.soundPool.load(MainWindow.instance, R.raw.ss, 1);
		viz 	  = RF.soundPool.load(MainWindow.instance, R.raw.viz, 1);
		laa 	  = RF.soundPool.load(MainWindow.instance, R.raw.laa, 1);
		b1=new int[3];
		b1[0] = RF.soundPool.load(MainWindow.instance, R.raw.b0, 1);
		b1[1] = RF.soundPool.load(MainWindow.instance, R.raw.b1, 1);
		b1[2] = RF.soundPool.load(MainWindow.instance, R.raw.b2, 1);
		takk=new int[3];
		takk[0] = RF.soundPool.load(MainWindow.instance, R.raw.reverbplustakk, 1);
		takk[1] = RF.soundPool.load(MainWindow.instance, R.raw.takk1, 1);
		takk[2] = RF.soundPool.load(MainWindow.instance, R.raw.takk2, 1);
	}
}
