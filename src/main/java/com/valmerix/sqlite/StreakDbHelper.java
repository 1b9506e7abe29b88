/*
 * Builds the user_streaks table in a database whose name and version the caller passes. Each row
 * holds a date as text and three integer counts. Nothing makes date unique, so one date may have
 * several rows. An upgrade drops the table along with every row.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables that StreakProvider serves. An upgrade drops and recreates them.
 */
public class StreakDbHelper extends SQLiteOpenHelper {
    public StreakDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_streaks (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, duration INTEGER, streak_count INTEGER, longest_streak INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS user_streaks");
        onCreate(db);
    }
}
