/*
 * Loads one set of brick bitmaps on a loader thread and hands them out through the
 * BrickBitmapCollector getters, which return these same arrays rather than copies. B holds nine
 * images, C five, and Blsel one, while A is sparse. brickW and brickH stay 0 until doIt has run.
 */
package hu.jalraria.energybricks.resourcestorage;

import hu.jalraria.energybricks.R;

public class HGameRes extends ResLoader implements BrickBitmapCollector{
	public float brickW = 0;
	public float brickH = 0;
	
	public BmpInfo B[];
	public BmpInfo A[][];
	public BmpInfo Blsel;
	public BmpInfo C[];
	
	@Override
	public void doIt() {

		// There are 34 RF.toBitmap calls, each preceded by a 5 ms sleep, so loading takes at least
		// 170 ms.
		B = new BmpInfo[9];
		B[0] = new BmpInfo(RF.toBitmap(R.drawable.h_b_0));
		B[1] = new BmpInfo(RF.toBitmap(R.drawable.h_b_1));
		B[2] = new BmpInfo(RF.toBitmap(R.drawable.h_b_2));
		B[3] = new BmpInfo(RF.toBitmap(R.drawable.h_b_3));
		B[4] = new BmpInfo(RF.toBitmap(R.drawable.h_b_4));
		B[5] = new BmpInfo(RF.toBitmap(R.drawable.h_b_5));
		B[6] = new BmpInfo(RF.toBitmap(R.drawable.h_b_6));
		B[7] = new BmpInfo(RF.toBitmap(R.drawable.h_b_7));
		B[8] = new BmpInfo(RF.toBitmap(R.drawable.h_b_8));
		
		// Only rows 1 to 3 (column 0) and 8 to 15 (columns 0 and 1) get images. Row 0, rows 4 to
		// 7, row 16 and all of column 2 stay null, so readers must check for null.
		A = new BmpInfo[17][3];
		A[1][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_1));
		A[2][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_2));
		A[3][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_3));
		A[8][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_8_0));
		A[8][1] = new BmpInfo(RF.toBitmap(R.drawable.h_a_8_1));
		A[9][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_9_0));
		A[9][1] = new BmpInfo(RF.toBitmap(R.drawable.h_a_9_1));
		A[10][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_10_0));
		A[10][1] = new BmpInfo(RF.toBitmap(R.drawable.h_a_10_1));
		A[11][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_11_0));
		A[11][1] = new BmpInfo(RF.toBitmap(R.drawable.h_a_11_1));
		A[12][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_12_0));
		A[12][1] = new BmpInfo(RF.toBitmap(R.drawable.h_a_12_1));
		A[13][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_13_0));
		A[13][1] = new BmpInfo(RF.toBitmap(R.drawable.h_a_13_1));
		A[14][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_14_0));
		A[14][1] = new BmpInfo(RF.toBitmap(R.drawable.h_a_14_1));
		A[15][0] = new BmpInfo(RF.toBitmap(R.drawable.h_a_15_0));
		A[15][1] = new BmpInfo(RF.toBitmap(R.drawable.h_a_15_1));
		
		C = new BmpInfo[5];
		C[0] = new BmpInfo(RF.toBitmap(R.drawable.h_c_0));
		C[1] = new BmpInfo(RF.toBitmap(R.drawable.h_c_1));
		C[2] = new BmpInfo(RF.toBitmap(R.drawable.h_c_2));
		C[3] = new BmpInfo(RF.toBitmap(R.drawable.h_c_3));
		C[4] = new BmpInfo(RF.toBitmap(R.drawable.h_c_4));
		
		Blsel = new BmpInfo(RF.toBitmap(R.drawable.h_blsel));
		
        // The brick size is taken from B[0] alone; no other image is measured.
        brickW = B[0].width;
        brickH = B[0].height;

	}

	@Override
	public BmpInfo[] getB() {
		return B;
	}

	@Override
	public BmpInfo[][] getA() {
		return A;
	}

	@Override
	public BmpInfo getBlSel() {
		return Blsel;
	}

	@Override
	public BmpInfo[] getC() {
		return C;
	}
	
	/**
	 * This set has no D images, so callers of the collector get null here and must allow for it.
	 */
	@Override
	public BmpInfo[][] getD(){
		return null;
	}

}
