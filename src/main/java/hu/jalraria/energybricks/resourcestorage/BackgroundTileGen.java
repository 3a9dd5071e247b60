/*
 * Builds a scrolling background from one of three raw images picked by imgid. generate resizes
 * that image into a single square tile and wraps it in a MyBgDrawable. animate then advances
 * pospercent and shifts the drawable by that share of the tile size.
 */
package hu.jalraria.energybricks.resourcestorage;

import hu.jalraria.energybricks.R;

public class BackgroundTileGen {
	public static final int bgcount=3;
	public BmpInfo[] rawImage;
	public int currentscale=0;
	public float currentmyscale=0;
	public int imgid=0;
	public BmpInfo[] BgTiles;
	public MyBgDrawable drw;
	public float pospercent;
	
	public BackgroundTileGen() {
		rawImage=new BmpInfo[bgcount];
		rawImage[0]=new BmpInfo(RF.toBitmap(R.drawable.h_bg3));
		rawImage[1]=new BmpInfo(RF.toBitmap(R.drawable.h_bg2));
		rawImage[2]=new BmpInfo(RF.toBitmap(R.drawable.h_bg));
	}
	
	public void generate(int scale) {
		if(scale==currentscale) return;
		// scale/2 is integer division. Example: a 400-wide image at scale 101 gives 100 + 50 =
		// 150.
		currentmyscale=(int)(rawImage[imgid].width/4f+scale/2);
		BgTiles=new BmpInfo[1];
		BgTiles[0]=
				new BmpInfo(
						RF.getResizedBitmap(
								rawImage[imgid].bmp, 
								(int)currentmyscale, 
								(int)currentmyscale)
						);
		drw=new MyBgDrawable(BgTiles[0].bmp);
		// Reapplies the saved offset so a rebuilt tile keeps its scroll position.
		drw.animateBy(pospercent/100f*currentmyscale);
	}
	
	public void animate(long ms) {
		if(drw==null) return;
		// Long division: calls under 20 ms add nothing, and 50 ms adds 2. The offset is applied
		// before the wrap, so it can briefly exceed the tile size.
		pospercent+=ms/20l;
		drw.animateBy(pospercent/100f*currentmyscale);
		if(pospercent>100f) pospercent-=100f;
	}
}
