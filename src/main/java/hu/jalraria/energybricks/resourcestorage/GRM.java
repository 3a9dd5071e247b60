/*
 * Builds scaled copies of the brick bitmaps for one target size and exposes them through
 * BrickBitmapCollector. generate skips the work and returns false when scale equals the last one.
 * Otherwise it records the new scale, rebuilds every array and returns true. Holders of the old
 * arrays keep the previous bitmaps.
 */
package hu.jalraria.energybricks.resourcestorage;

public class GRM implements BrickBitmapCollector{
	/**
	 * Starts at 0, so the first generate with any nonzero scale builds. A first call with 0
	 * returns false and leaves every array null.
	 */
	public int currentscale=0;
	public BmpInfo[][] A;
	public BmpInfo[] B;
	public BmpInfo Blsel;
	public BmpInfo[] C;
	@Override public BmpInfo[][] getA(){return A;}
	@Override public BmpInfo[] getB(){return B;}
	@Override public BmpInfo[][] getD(){return null;}
	@Override public BmpInfo[] getC(){return C;}
	@Override public BmpInfo getBlSel(){return Blsel;}
	
	public boolean generate(int scale) {
		boolean success=true;
		if(scale!=currentscale) {
			// Scales above the width of RI.A.B[0] take their sources from RI.H, and smaller ones
			// from RI.A. Both branches fill the same layout.
			currentscale=scale;
			//Creating textures on the specific android size
			if(scale>RI.A.B[0].width) {
				
				//Blocks
				B=new BmpInfo[9];
				// Blocks are forced square, scale by scale.
				for(int i=0;i<=8;i++)
					B[i]=new BmpInfo(RF.getResizedBitmap(RI.H.B[i].bmp, scale, scale));
				//Brick grid
				A=new BmpInfo[17][3];
				// Only rows 1 to 3 and 8 to 15 are filled. Rows 0 and 4 to 7, and column 2, stay
				// null.
				A[1][0]=new BmpInfo(RF.getResizedBitmap(RI.H.A[1][0].bmp, scale, scale));
				A[2][0]=new BmpInfo(RF.getResizedBitmap(RI.H.A[2][0].bmp, scale, scale));
				A[3][0]=new BmpInfo(RF.getResizedBitmap(RI.H.A[3][0].bmp, scale, scale));
				for(int i=8;i<=15;i++) {
					// The first size argument is height/width*scale, which keeps the source
					// proportions. Example: a source 64 wide and 32 high at scale 40 gives 20 and
					// 40.
					A[i][0]=
							new BmpInfo(RF.getResizedBitmap(RI.H.A[i][0].bmp,
									(int)(RI.H.A[i][0].height/RI.H.A[i][0].width*scale),
									scale));
					A[i][1]=
							new BmpInfo(RF.getResizedBitmap(RI.H.A[i][1].bmp,
									(int)(RI.H.A[i][1].height/RI.H.A[i][1].width*scale),
									scale));
				}
				//Special bricks
				C=new BmpInfo[5];
				// Special bricks use the same proportional sizing as rows 8 to 15.
				for(int i=0;i<=4;i++)
					C[i]=
							new BmpInfo(RF.getResizedBitmap(RI.H.C[i].bmp,
									(int)(RI.H.C[i].height/RI.H.C[i].width*scale),
									scale));
				//Selection block
				Blsel=
					new BmpInfo(RF.getResizedBitmap(RI.H.Blsel.bmp,
							Math.round(Math.round((RI.H.Blsel.height/RI.H.Blsel.width*scale)*1.5)),
							Math.round(Math.round(scale*1.5)))); //1.5 is the square root of 2.25 :)
			} else {
				//Blocks
				B=new BmpInfo[9];
				for(int i=0;i<=8;i++)
					B[i]=new BmpInfo(RF.getResizedBitmap(RI.A.B[i].bmp, scale, scale));
				//Brick grid
				A=new BmpInfo[17][3];
				A[1][0]=new BmpInfo(RF.getResizedBitmap(RI.A.A[1][0].bmp, scale, scale));
				A[2][0]=new BmpInfo(RF.getResizedBitmap(RI.A.A[2][0].bmp, scale, scale));
				A[3][0]=new BmpInfo(RF.getResizedBitmap(RI.A.A[3][0].bmp, scale, scale));
				for(int i=8;i<=15;i++) {
					A[i][0]=
							new BmpInfo(RF.getResizedBitmap(RI.A.A[i][0].bmp,
									(int)(RI.A.A[i][0].height/RI.A.A[i][0].width*scale),
									scale));
					A[i][1]=
							new BmpInfo(RF.getResizedBitmap(RI.A.A[i][1].bmp,
									(int)(RI.A.A[i][1].height/RI.A.A[i][1].width*scale),
									scale));
				}
				//Special bricks
				C=new BmpInfo[5];
				for(int i=0;i<=4;i++)
					C[i]=
							new BmpInfo(RF.getResizedBitmap(RI.A.C[i].bmp,
									(int)(RI.A.C[i].height/RI.A.C[i].width*scale),
									scale));
				//Selection block
				Blsel=
					new BmpInfo(RF.getResizedBitmap(RI.A.Blsel.bmp,
							Math.round(Math.round((RI.A.Blsel.height/RI.A.Blsel.width*scale)*1.5)),
							Math.round(Math.round(scale*1.5)))); //1.5 is the square root of 2.25 :)
			}
		} else {
			// An unchanged scale leaves all arrays as they were.
			success=false;
		}
		return success;
	}
}
