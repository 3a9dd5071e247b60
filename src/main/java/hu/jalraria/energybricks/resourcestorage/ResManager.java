/*
 * Its only lookup, getTile, returns null for every character pair.
 */
package hu.jalraria.energybricks.resourcestorage;

public class ResManager {
	
	public static BmpInfo getTile(char n, char z){
		return null;
	}

}
