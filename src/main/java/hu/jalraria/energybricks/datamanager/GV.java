/*
 * Static game-wide values: a Hungarian-language flag and a "_hu" suffix are set once when the
 * class loads, from the default locale. The class also holds the current level id and pack, and
 * builds the File for the user's level folder on external storage.
 */
package hu.jalraria.energybricks.datamanager;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class GV {
	//game variables
	public static boolean HU = false;
	public static int currentLvlId;
	public static LevelPackObject LP;
	public static String lpUtotag = "";
	
	static {
		// The locale is read only once, at class initialisation.
		if ("hu".equals(Locale.getDefault().getLanguage())) {
			HU = true;
			lpUtotag = "_hu";
		}
	}
	
	public static File getMyLevelsDir()
	{
		String path = Environment.getExternalStorageDirectory()+"/Android/data/hu.example.energybricks/mylevels";
		return new File(path);
	}
}
