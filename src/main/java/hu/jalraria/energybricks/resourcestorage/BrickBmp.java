/*
 * Maps a brick code to an unscaled bitmap from RI.A. EditorRes uses it to build its menu images.
 */
package hu.jalraria.energybricks.resourcestorage;

public class BrickBmp {
	public static BmpInfo getEditorBrickBmp(byte brickNr) {
		BmpInfo bmp=null;
		// Masking with 255 reads the byte as unsigned, so codes 128 to 255 stay positive. Codes
		// with no case (0, 7, 25 to 31, above 36) return null.
		switch (brickNr&255) {
		case 1:	bmp=RI.A.A[1][0];break;
		case 2:	bmp=RI.A.A[2][0];break;
		case 3:	bmp=RI.A.A[3][0];break;
		case 4:	bmp=RI.A.A[4][0];break;
		// Codes 5 and 6 reuse the image for code 1.
		case 5:	bmp=RI.A.A[1][0];break;
		case 6:	bmp=RI.A.A[1][0];break;
		case 8:	bmp=RI.A.A[8][0];break;
		case 9:	bmp=RI.A.A[9][0];break;
		case 10:	bmp=RI.A.A[10][0];break;
		case 11:	bmp=RI.A.A[11][0];break;
		case 12:	bmp=RI.A.A[12][0];break;
		case 13:	bmp=RI.A.A[13][0];break;
		case 14:	bmp=RI.A.A[14][0];break;
		case 15:	bmp=RI.A.A[15][0];break;
		// Codes 16 to 24 map to B[code-16], and 32 to 36 map to C[code-32].
		case 16:bmp=RI.A.B[0];break;
		case 17:bmp=RI.A.B[1];break;
		case 18:bmp=RI.A.B[2];break;
		case 19:bmp=RI.A.B[3];break;
		case 20:bmp=RI.A.B[4];break;
		case 21:bmp=RI.A.B[5];break;
		case 22:bmp=RI.A.B[6];break;
		case 23:bmp=RI.A.B[7];break;
		case 24:bmp=RI.A.B[8];break;
		case 32:bmp=RI.A.C[0];break;
		case 33:bmp=RI.A.C[1];break;
		case 34:bmp=RI.A.C[2];break;
		case 35:bmp=RI.A.C[3];break;
		case 36:bmp=RI.A.C[4];break;
		}
		
		return bmp;
	}
	
}
