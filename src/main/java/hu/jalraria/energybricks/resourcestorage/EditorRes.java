/*
 * Loads every level editor bitmap in one doIt call: a background tile wrapped in a MyBgDrawable,
 * scaled-down brick images indexed by brick code, and toolbar icons, some in several states. All
 * fields stay null until doIt runs.
 */
package hu.jalraria.energybricks.resourcestorage;

import hu.jalraria.energybricks.R;

public class EditorRes extends ResLoader {

	public BmpInfo bgtile;
	public BmpInfo[] A;
	public MyBgDrawable background;
	public BmpInfo[] mnuBricks;
	public BmpInfo saveicon,cogsicon,erasericon,sizeicon,deleteicon;
	public BmpInfo[] timeicon,pinicon;
	public BmpInfo moveicon,playicon;
	public BmpInfo littlearrow;
	
	@Override
	public void doIt() {
		A=new BmpInfo[2];
		
		//Creating default textures
		bgtile=new BmpInfo(RF.toBitmap(R.drawable.lvled_bg));
		background=new MyBgDrawable(bgtile.bmp);
		
		// Indexed directly by brick code 0 to 47. Codes without an editor bitmap leave a null
		// slot, so callers must check before drawing.
		mnuBricks=new BmpInfo[48];
		// A byte counter is enough because 48 stays below 127.
		for(byte i=0;i<48;i++) {
			BmpInfo b=BrickBmp.getEditorBrickBmp(i);
			if(b!=null) {
				// The size arguments are 0.75 of the source height, then 0.75 of its width.
				// Example: a 64 wide, 32 high source gives 24 and 48.
				mnuBricks[i]=
					new BmpInfo(
							RF.getResizedBitmap(
									b.bmp,
									(int)(BrickBmp.getEditorBrickBmp(i).height*0.75),
									(int)(BrickBmp.getEditorBrickBmp(i).width*0.75)
							)
					);
			}
		}
		
		saveicon=new BmpInfo(RF.toBitmap(R.drawable.lvled_save));
		cogsicon=new BmpInfo(RF.toBitmap(R.drawable.lvled_cogs));
		erasericon=new BmpInfo(RF.toBitmap(R.drawable.lvled_eraser));
		
		// Four time icons at indexes 0 to 3; pinicon below holds two states.
		timeicon=new BmpInfo[4];
		timeicon[0]=new BmpInfo(RF.toBitmap(R.drawable.lvled_time_0));
		timeicon[1]=new BmpInfo(RF.toBitmap(R.drawable.lvled_time_1));
		timeicon[2]=new BmpInfo(RF.toBitmap(R.drawable.lvled_time_2));
		timeicon[3]=new BmpInfo(RF.toBitmap(R.drawable.lvled_time_3));
		moveicon=new BmpInfo(RF.toBitmap(R.drawable.lvled_move));
		
		playicon=new BmpInfo(RF.toBitmap(R.drawable.lvled_play));
		sizeicon=new BmpInfo(RF.toBitmap(R.drawable.lvled_size));
		deleteicon=new BmpInfo(RF.toBitmap(R.drawable.lvled_delete));
		
		pinicon=new BmpInfo[2];
		pinicon[0]=new BmpInfo(RF.toBitmap(R.drawable.pin1));
		pinicon[1]=new BmpInfo(RF.toBitmap(R.drawable.pin2));
		
		littlearrow=new BmpInfo(RF.toBitmap(R.drawable.littlearrow));
	}
}
