/*
 * Loads the unscaled brick bitmaps from drawables in doIt and serves them through
 * BrickBitmapCollector; getD returns null. BrickBmp reads these arrays through RI.A for the
 * editor, and GRM uses them as its scaling source. brickW and brickH record the block size once
 * loading ends.
 */
package hu.jalraria.energybricks.resourcestorage;

import hu.jalraria.energybricks.R;

public class GameRes extends ResLoader implements BrickBitmapCollector {

	//Brick graphics
	public BmpInfo[] B;
	/**
	 * Seventeen rows of up to three frames. Row 4 has three, rows 8 to 15 have two, rows 1 to 3
	 * have one, and the rest are null.
	 */
	public BmpInfo[][] A;
	public BmpInfo[] C;
	public BmpInfo Blsel;
	/**
	 * Both stay 0 until doIt finishes.
	 */
	public float brickW=0,brickH=0;
	@Override public BmpInfo[][] getA(){return A;}
	@Override public BmpInfo[] getB(){return B;}
	@Override public BmpInfo[][] getD(){return null;}
	@Override public BmpInfo[] getC(){return C;}
	@Override public BmpInfo getBlSel(){return Blsel;}
	
	@Override
	public void doIt() {
		//Blocks
		B=new BmpInfo[9];
		// Nine entries, matching the B[code-16] lookups BrickBmp does for codes 16 to 24.
		B[0]=new BmpInfo(RF.toBitmap(R.drawable.b_0));
		B[1]=new BmpInfo(RF.toBitmap(R.drawable.b_1));
		B[2]=new BmpInfo(RF.toBitmap(R.drawable.b_2));
		B[3]=new BmpInfo(RF.toBitmap(R.drawable.b_3));
		B[4]=new BmpInfo(RF.toBitmap(R.drawable.b_4));
		B[5]=new BmpInfo(RF.toBitmap(R.drawable.b_5));
		B[6]=new BmpInfo(RF.toBitmap(R.drawable.b_6));
		B[7]=new BmpInfo(RF.toBitmap(R.drawable.b_7));
		B[8]=new BmpInfo(RF.toBitmap(R.drawable.b_8));
		//Brick grid
		A=new BmpInfo[17][3];
		A[1][0]=new BmpInfo(RF.toBitmap(R.drawable.a_1));
		A[2][0]=new BmpInfo(RF.toBitmap(R.drawable.a_2));
		A[3][0]=new BmpInfo(RF.toBitmap(R.drawable.a_3));
		// Row 4 is the only row with a third frame. GRM does not scale it.
		A[4][0]=new BmpInfo(RF.toBitmap(R.drawable.a_4_0));
		A[4][1]=new BmpInfo(RF.toBitmap(R.drawable.a_4_1));
		A[4][2]=new BmpInfo(RF.toBitmap(R.drawable.a_4_2));
		// GRM scales columns 0 and 1 of rows 8 to 15, so both must be present.
		A[8][0]=new BmpInfo(RF.toBitmap(R.drawable.a_8_0));
		A[8][1]=new BmpInfo(RF.toBitmap(R.drawable.a_8_1));
		A[9][0]=new BmpInfo(RF.toBitmap(R.drawable.a_9_0));
		A[9][1]=new BmpInfo(RF.toBitmap(R.drawable.a_9_1));
		A[10][0]=new BmpInfo(RF.toBitmap(R.drawable.a_10_0));
		A[10][1]=new BmpInfo(RF.toBitmap(R.drawable.a_10_1));
		A[11][0]=new BmpInfo(RF.toBitmap(R.drawable.a_11_0));
		A[11][1]=new BmpInfo(RF.toBitmap(R.drawable.a_11_1));
		A[12][0]=new BmpInfo(RF.toBitmap(R.drawable.a_12_0));
		A[12][1]=new BmpInfo(RF.toBitmap(R.drawable.a_12_1));
		A[13][0]=new BmpInfo(RF.toBitmap(R.drawable.a_13_0));
		A[13][1]=new BmpInfo(RF.toBitmap(R.drawable.a_13_1));
		A[14][0]=new BmpInfo(RF.toBitmap(R.drawable.a_14_0));
		A[14][1]=new BmpInfo(RF.toBitmap(R.drawable.a_14_1));
		A[15][0]=new BmpInfo(RF.toBitmap(R.drawable.a_15_0));
		A[15][1]=new BmpInfo(RF.toBitmap(R.drawable.a_15_1));
		//Special bricks
		C=new BmpInfo[5];
		// Five entries, matching codes 32 to 36 in BrickBmp.
		C[0]=new BmpInfo(RF.toBitmap(R.drawable.c_0));
		C[1]=new BmpInfo(RF.toBitmap(R.drawable.c_1));
		C[2]=new BmpInfo(RF.toBitmap(R.drawable.c_2));
		C[3]=new BmpInfo(RF.toBitmap(R.drawable.c_3));
		C[4]=new BmpInfo(RF.toBitmap(R.drawable.c_4));
		//Selection block
		Blsel=new BmpInfo(RF.toBitmap(R.drawable.blsel));
		// Only B[0] sets the stored brick size.
		brickW=B[0].width;
		brickH=B[0].height;
	}
}
