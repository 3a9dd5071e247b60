/*
 * Opens "scores.db" at schema version 1. Both first creation and upgrades go through makeDb,
 * passing the version to build from, and makeDb creates the scores table with the columns EBDB
 * reads and writes.
 */
package hu.jalraria.energybricks.datamanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EBSqlHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "scores.db";
	private static final int DATABASE_VERSION = 1;

	public EBSqlHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		makeDb(database, 0);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		makeDb(db, oldVersion);
	}
	
	public void makeDb(SQLiteDatabase db, int v)
	{
		// onCreate passes 0, so the table is built. An upgrade from version 1 or later runs no
		// statement.
		if (v<1) db.execSQL("create table scores (Id integer primary key autoincrement, levelpack varchar(255), level integer, time integer, score integer, lptype integer)");
	}

}
