/*
 * Base for the table classes. Each instance takes the process-wide DbHelper singleton and hands
 * out readable or writable databases from it. The static onCreate and onUpdate hooks here do
 * nothing; subclasses hide them with their own static methods.
 */
package com.zalratix.gear_fit_share.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

// Base class to access data base
public class DbAccessInterface {
    private DbHelper mDbHelper = null;
    public final static String KEY_ID = "_id";

    /**
     * Because this constructor is private, subclasses must pass a Context, which guarantees
     * mDbHelper is set before any database call.
     */
    private DbAccessInterface() {
    }

    protected DbAccessInterface(Context appContext) {
        mDbHelper = DbHelper.getInstance(appContext);
    }

    protected SQLiteDatabase getReadDb() {
        return mDbHelper.getReadableDatabase();
    }

    protected SQLiteDatabase getWriteDb() {
        return mDbHelper.getWritableDatabase();
    }


    /*********************************************************************
     * Static function used to create/update data base structure
     ********************************************************************/
    public static void onCreate(SQLiteDatabase db) {
    }
    public static void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
