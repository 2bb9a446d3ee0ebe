/*
 * Keeps one piece of text in a single SQLite table, reached through the shared helper that the
 * base class provides. DbHelper calls the static onCreate when it builds the schema. saveText
 * replaces whatever rows exist with one new row, and getText reads that row back only when the
 * table holds exactly one row.
 */
package com.zalratix.gear_fit_share.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CopyPasteDb extends DbAccessInterface {
    public CopyPasteDb(Context appContext) {
        super(appContext);
    }

    /*********************************************************************
     * Database strings
     ********************************************************************/
    private static final String COPY_PASET_DB_TABLE = "CopyPaset";
    private static final String COPY_PASET_TEXT = "CPText";
    private static final String DATABASE_COPY_PASET_CREATE =
            "create table if not exists " + COPY_PASET_DB_TABLE + " (" + KEY_ID +
            " integer primary key autoincrement, " + COPY_PASET_TEXT +
            " text);";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_COPY_PASET_CREATE);
    }


    /*********************************************************************
     * Work with "CopyPaset" table at data base
     ********************************************************************/
    public String getText() {
        String ret = null;
        Cursor cursor = getReadDb().query(COPY_PASET_DB_TABLE,
                                          null,
                                          null, null, null, null,
                                          null);
        // An empty table or one with more than one row gives null. saveText keeps the table to a
        // single row by deleting before it inserts.
        if(cursor.getCount() != 1) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            int textColumn = cursor.getColumnIndex(COPY_PASET_TEXT);

            ret = cursor.getString(textColumn);

            cursor.close();
        }

        return ret;
    }

    public void saveText(String text){
        if(text != null){
            // Deleting every row first leaves the table with only the new row. A null text skips
            // both steps, so the stored row stays as it was.
            getWriteDb().delete(COPY_PASET_DB_TABLE, null, null);

            ContentValues newValues = new ContentValues();
            newValues.put(COPY_PASET_TEXT, text);
            getWriteDb().insert(COPY_PASET_DB_TABLE, null, newValues);
        }
    }
}
