/*
 * Static getters and setters over the private preferences file "EBPrefs", reached through
 * GameThread.mContext, which must be set before any call. Each setter opens a new editor and
 * commits one key. The getters supply defaults: music, sounds, vibration and tilt on; double-tap
 * zoom and partial redraw off; orientation 0; and the name "Player". setOrientation also applies
 * the choice to MainWindow.instance.
 */
package hu.jalraria.energybricks.datamanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import hu.jalraria.energybricks.core.GameThread;
import hu.jalraria.energybricks.core.MainWindow;

public class SettingsStore {
	public static final String PREFS_NAME = "EBPrefs";
	
	public static SharedPreferences GetPrefs()
	{
		// The preferences are looked up again on every call, not cached.
		return GameThread.mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	public static SharedPreferences.Editor GetEditor()
	{
		return GetPrefs().edit();
	}
	
	
	public static void setMusic(boolean b)
	{
		// commit() writes synchronously and returns only after the write finishes.
		GetEditor().putBoolean("music", b).commit();
	}
	public static void setSounds(boolean b)
	{
		GetEditor().putBoolean("sounds", b).commit();
	}
	public static void setVibration(boolean b)
	{
		GetEditor().putBoolean("vibration", b).commit();
	}
	public static void setOrientation(int i)
	{
		// The value is saved before it is applied. Values other than 0, 1 or 2 are stored, but no
		// orientation is requested for them.
		GetEditor().putInt("orientation", i).commit();
		
		// 0 = auto, 1 = vertical, 2 = horizontal
		if (i==0)
			MainWindow.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else if (i==1)
			MainWindow.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if (i==2)
			MainWindow.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	public static void setTilting(boolean b)
	{
		GetEditor().putBoolean("tilt", b).commit();
	}
	public static void setPredraw(boolean b)
	{
		GetEditor().putBoolean("predraw", b).commit();
	}
	public static void setDbltapzoom(boolean b)
	{
		GetEditor().putBoolean("dbltapzoom", b).commit();
	}
	public static void setPubname(String s)
	{
		GetEditor().putString("pubname", s).commit();
	}
	
	public static boolean getMusic()
	{
		// A fresh install reads music as on.
		return GetPrefs().getBoolean("music", true);
	}
	public static boolean getSounds()
	{
		return GetPrefs().getBoolean("sounds", true);
	}
	public static boolean getVibration()
	{
		return GetPrefs().getBoolean("vibration", true);
	}	
	public static boolean getDbltapzoom()
	{
		return GetPrefs().getBoolean("dbltapzoom", false);
	}	
	public static int getOrientation()
	{
		return GetPrefs().getInt("orientation", 0);
	}
	public static boolean getTilting()
	{
		return GetPrefs().getBoolean("tilt", true);
	}
	public static String getPubname()
	{
		return GetPrefs().getString("pubname", "Player");
	}
	public static boolean getPredraw()
	{
		return GetPrefs().getBoolean("predraw", false);
	}

}
