/*
 * Keeps level results in one SQLite table named "scores", shared through the static database
 * field, so launch must run before any other method. setScore turns a finishing time in
 * milliseconds into a medal through the level's getMedal and passes it to storeScore. storeScore
 * keeps a single row per pack type, pack name and level. getLevelScores copies every row of one
 * pack into a LevelPackScores array indexed by level.
 */
package hu.jalraria.energybricks.datamanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class EBDB {

	private static SQLiteDatabase database;
	private static EBSqlHelper dbHelper;

	public static void launch(Context c)
	{
		dbHelper = new EBSqlHelper(c);
		database = dbHelper.getWritableDatabase();
	}
	public static void setScore(long time, LevelPackObject lpo, int level)
	{
		// Integer division drops the milliseconds and +1 rounds up to the next second, even for
		// whole seconds: 12345 ms gives 13 and 12000 ms also gives 13.
		int medal = lpo.levels[level].getMedal((time/1000)+1);//increase time seconds always
		storeScore(lpo.lpType, lpo.levelname, level, time, medal);
	}
	public static void resetScores()
	{
		// A null where clause removes every row of every pack.
		database.delete("scores", null, null);
	}
	public static void storeScore(int lpType, String levelpack, int level, long time, int score)
	{	
		// Deleting first leaves at most one row per key, and the new result replaces the stored
		// one whether it is better or worse.
		database.delete("scores", "lptype=? AND levelpack=? AND level=?", new String[] {String.valueOf(lpType), levelpack, String.valueOf(level)});
		ContentValues values = new ContentValues();
		values.put("lptype", lpType);
		values.put("levelpack", levelpack);
		values.put("level", level);
		values.put("time", time);
		values.put("score", score);

		database.insert("scores", null, values);
	}
	public static void getLevelScores(LevelPackScores lps)
	{	
		String[] cols = {"level", "time", "score"};
		Cursor cursor = database.query("scores", cols, "lptype=? AND levelpack=?", new String[] {String.valueOf(lps.lpo.lpType), String.valueOf(lps.lpo.levelname)}, null, null, null);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop does
		// not run.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) 
		  {
			int level = cursor.getInt(0);
			int time = cursor.getInt(1);
			int score = cursor.getInt(2);
			// The stored level number is used directly as the index, so it must be below the
			// length of lps.scores.
			lps.scores[level] = new LevelScore(time,score,level);
		    cursor.moveToNext();
		  }
		cursor.close();
    }
}
