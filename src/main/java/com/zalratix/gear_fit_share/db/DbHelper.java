/*
 * Opens the app's SQLite file "app.db" at schema version 2 and builds tables by calling each table
 * class's static onCreate. getInstance keeps one helper per process, created on the first call
 * with whatever context is passed then.
 */
package com.zalratix.gear_fit_share.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "app.db";
    private static final int DB_VERSION = 2;

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private static DbHelper mDbHelperInstance = null;

    public static synchronized DbHelper getInstance(Context context) {
        if (mDbHelperInstance == null) {
            mDbHelperInstance = new DbHelper(context, DB_NAME,
                                        null, DB_VERSION);
        }

        return mDbHelperInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        CopyPasteDb.onCreate(db);
        SettingsDb.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The create statements use "if not exists", so re-running them adds any missing tables to
        // an older database while existing tables keep their rows; the per-table update hooks run
        // afterwards.
        onCreate(db);
        CopyPasteDb.onUpdate(db, oldVersion, newVersion);
        SettingsDb.onUpdate(db, oldVersion, newVersion);
    }
}
