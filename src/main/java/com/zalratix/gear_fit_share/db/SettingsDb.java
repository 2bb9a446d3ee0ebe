/*
 * Stores settings as text rows keyed by a group name and a parameter name. saveParam deletes any
 * row with the same group and parameter before inserting, so each key normally has one row.
 * getParam fills in the value of a pair the caller passes in, and getGroup returns a new pair for
 * every row of one group.
 */
package com.zalratix.gear_fit_share.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalratix.gear_fit_share.db.model.SettingsPair;

import java.util.ArrayList;
import java.util.List;

public class SettingsDb extends DbAccessInterface {
    public SettingsDb(Context appContext) {
        super(appContext);
    }

    /**
     * Group under which the dialog looks up its font-size and display-mode settings.
     */
    public static final String GROUP_DEFAULT_SETTINGS = "ProviderFileter";

    /*********************************************************************
     * Database strings
     ********************************************************************/
    private static final String SETTINGS_DB_TABLE = "Settings1";
    private static final String SETTINGS_GROUP = "Group1";
    private static final String SETTINGS_PARAM = "Param1";
    private static final String SETTINGS_VAL = "Val1";

    /**
     * All three data columns are "not null", so a null group, parameter or value makes the insert
     * add no row.
     */
    private static final String DATABASE_SETTINGS_CREATE =
            "create table if not exists " + SETTINGS_DB_TABLE + " (" + KEY_ID +
            " integer primary key autoincrement, " + SETTINGS_GROUP +
            " text not null, " + SETTINGS_PARAM + " text not null, " +
            SETTINGS_VAL + " text not null);";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_SETTINGS_CREATE);
    }

    public static void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /*********************************************************************
     * Work with "Settings1" table at data base
     ********************************************************************/
    public void saveParam(SettingsPair pair){
        // Removing first gives replace semantics: the old value for the same group and parameter
        // goes, then one fresh row is added.
        removeParam(pair);

        ContentValues newValues = new ContentValues();
        newValues.put(SETTINGS_GROUP, pair.getGroup());
        newValues.put(SETTINGS_PARAM, pair.getParam());
        newValues.put(SETTINGS_VAL, pair.getValue());

        getWriteDb().insert(SETTINGS_DB_TABLE, null, newValues);
    }

    public void removeParam(SettingsPair pair){
        String where = SETTINGS_GROUP + "=?" +
                       " AND " +
                       SETTINGS_PARAM + "=?";
        // String.valueOf turns a null group or parameter into the text "null", so the delete
        // matches only rows stored with that text.
        String[] whereArgs = {String.valueOf(pair.getGroup()), String.valueOf(pair.getParam())};
        getWriteDb().delete(SETTINGS_DB_TABLE, where, whereArgs);
    }

    /**
     * Returns the same pair object with its value set from a matching row, or null when nothing
     * matches; the argument is changed in place.
     */
    public SettingsPair getParam(SettingsPair pair){
        SettingsPair ret = null;
        String where = SETTINGS_GROUP + "=?" +
                       " AND " +
                       SETTINGS_PARAM + "=?";
        String[] whereArgs = {String.valueOf(pair.getGroup()), String.valueOf(pair.getParam())};
        Cursor cursor = getReadDb().query(SETTINGS_DB_TABLE,
                                          null,
                                          where,
                                          whereArgs, null, null,
                                          null);
        // moveToFirst on an empty cursor simply returns false, so calling it before the count
        // check is harmless; with several matches only the first row's value is used.
        cursor.moveToFirst();
        if(cursor.getCount() == 0){
            cursor.close();
        } else {
            int columnIndeVal = cursor.getColumnIndex(SETTINGS_VAL);

            String res = cursor.getString(columnIndeVal);
            pair.setValue(res);

            cursor.close();
            ret = pair;
        }

        return ret;
    }

    /**
     * Returns an empty list when the group has no rows; each pair carries the group argument plus
     * the row's parameter and value.
     */
    public List<SettingsPair> getGroup(String group){
        List<SettingsPair> ret = new ArrayList<>();
        String where = SETTINGS_GROUP + "=?";
        String[] whereArgs = {String.valueOf(group)};
        Cursor cursor = getReadDb().query(SETTINGS_DB_TABLE,
                                          null,
                                          where,
                                          whereArgs, null, null,
                                          null);
        int columnIndeParam = cursor.getColumnIndex(SETTINGS_PARAM);
        int columnIndeVal = cursor.getColumnIndex(SETTINGS_VAL);

        cursor.moveToFirst();
        // The loop runs getCount times and advances after each read, so every row is read once, in
        // query order.
        for(int i = 0; i < cursor.getCount(); i++){
            SettingsPair pair = new SettingsPair(group,
                                                 cursor.getString(columnIndeParam),
                                                 cursor.getString(columnIndeVal));
            ret.add(pair);

            cursor.moveToNext();
        }

        cursor.close();

        return ret;
    }
}
