/*
 * Brick bitmap groups; GRM and GameRes implement it, both returning null from getD.
 */
package hu.jalraria.energybricks.resourcestorage;

public interface BrickBitmapCollector {
	public BmpInfo[] getB();
	public BmpInfo[][] getA();
	public BmpInfo getBlSel();
	public BmpInfo[] getC();
	public BmpInfo[][] getD();
}
