/*
 * Loads the shared interface art on a loader thread: the logo, button frames both as nine-patch
 * drawables and as plain bitmaps, a tiled background, a scroll pin, medal images and four
 * typefaces from the assets. The BTN constants index the first dimension of both button tables;
 * the second index takes the plain resource at 0 and the pressed one at 1. Every field stays null
 * until doIt returns, and ResLoader.run sets areTheyLoaded only after that, so readers should wait
 * for the flag.
 */
package hu.jalraria.energybricks.resourcestorage;

import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;

import hu.jalraria.energybricks.R;

public class GlobalRes extends ResLoader {
	public static final int BTNSIMPLE = 0;
	public static final int BTNHIGHL = 1;
	public static final int BTNBORDER = 2;
	public static final int BTNGOLD = 3;
	public static final int BTNSILVER = 4;
	public static final int BTNBRONZE = 5;
	/**
	 * Sizes the first dimension of both button tables, so any new style constant must stay below
	 * it.
	 */
	public static final int BTN_COUNT = 6;
	
	public BmpInfo logo;
	public NinePatchDrawable button[][];
	public BmpInfo bgtile;
	public MyBgDrawable background;
	public MyBgDrawable nmbg;
	public BmpInfo scrollpin;
	public BmpInfo buttons[][];
	public BmpInfo medals[];
	public Typeface fontTypeFaceLight;
	public Typeface fontTypeFace;
	public Typeface fontTypeFaceBold;
	public Typeface fontSymbol;
	
	@Override
	public void doIt() {
		// Each RF.toBitmap call sleeps 5 ms before decoding, so the 16 decodes here add at least
		// 80 ms.
		logo = new BmpInfo(RF.toBitmap(R.drawable.logo));
		
		button = new NinePatchDrawable[BTN_COUNT][2];
		// The cast throws ClassCastException if the resource is not a nine-patch.
		button[BTNSIMPLE][0] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.button);
		button[BTNSIMPLE][1] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.btnpressed);
		button[BTNHIGHL][0] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.button_highlight);
		button[BTNHIGHL][1] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.btnpressed_highlight);
		button[BTNBORDER][0] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.border);
		// Border has no pressed resource, so both slots hold the same object, and setting bounds
		// or alpha on one changes the other.
		button[BTNBORDER][1] = button[BTNBORDER][0];
		button[BTNGOLD][0] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.button_gold);
		button[BTNGOLD][1] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.btnpressed_gold);
		button[BTNSILVER][0] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.button_silver);
		button[BTNSILVER][1] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.btnpressed_silver);
		button[BTNBRONZE][0] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.button_bronze);
		button[BTNBRONZE][1] = (NinePatchDrawable) RF.rs()
				.getDrawable(R.drawable.btnpressed_bronze);

		bgtile = new BmpInfo(RF.toBitmap(R.drawable.bg));
		// Both drawables wrap one bitmap, but each MyBgDrawable keeps its own shader and scroll
		// offset, so background and nmbg can scroll independently.
		background = new MyBgDrawable(bgtile.bmp);
		nmbg = new MyBgDrawable(bgtile.bmp);
		
		scrollpin = new BmpInfo(RF
				.toBitmap(R.drawable.scrolll));
		
		fontTypeFaceLight = Typeface.createFromAsset(RF.as(), "fonts/Sansation_Light.ttf");
		fontTypeFace = Typeface.createFromAsset(RF.as(), "fonts/Sansation_Regular.ttf");
		fontTypeFaceBold = Typeface.createFromAsset(RF.as(), "fonts/Sansation_Bold.ttf");
		fontSymbol = Typeface.createFromAsset(RF.as(), "fonts/EnergyBricks.ttf");
		
		// Row BTNSIMPLE is never filled in this table and stays null, unlike in button.
		buttons = new BmpInfo[BTN_COUNT][2];
		buttons[BTNHIGHL][0] = new BmpInfo(RF
				.toBitmap(R.drawable.bluebtn0));
		buttons[BTNHIGHL][1] = new BmpInfo(RF
				.toBitmap(R.drawable.bluebtn1));
		buttons[BTNBORDER][0] = new BmpInfo(RF
				.toBitmap(R.drawable.brwnbtn0));
		buttons[BTNBORDER][1] = new BmpInfo(RF
				.toBitmap(R.drawable.brwnbtn1));
		buttons[BTNGOLD][0] = new BmpInfo(RF
				.toBitmap(R.drawable.redbtn0));
		buttons[BTNGOLD][1] = new BmpInfo(RF
				.toBitmap(R.drawable.redbtn1));
		buttons[BTNSILVER][0] = new BmpInfo(RF
				.toBitmap(R.drawable.sredbtn0));
		buttons[BTNSILVER][1] = new BmpInfo(RF
				.toBitmap(R.drawable.sredbtn1));
		buttons[BTNBRONZE][0] = new BmpInfo(RF
				.toBitmap(R.drawable.grnbtn0));
		buttons[BTNBRONZE][1] = new BmpInfo(RF
				.toBitmap(R.drawable.grnbtn1));
		
		// Index 0 to 2 follow the gold, silver, bronze resources in that order.
		medals = new BmpInfo[3];
		medals[0] = new BmpInfo(RF.toBitmap(R.drawable.time_gold));
		medals[1] = new BmpInfo(RF.toBitmap(R.drawable.time_silver));
		medals[2] = new BmpInfo(RF.toBitmap(R.drawable.time_bronze));
	}

}
