/*
 * Builds the single courses table of a SQLite database whose name and version the caller passes.
 * An upgrade drops the table and creates it again, so all cached courses are lost.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables that CourseProvider serves. An upgrade drops and recreates them.
 */
public class CourseDbHelper extends SQLiteOpenHelper {
    public CourseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // course_id has TEXT affinity, so an integer put into it is stored as text.
        db.execSQL("CREATE TABLE courses (_id INTEGER PRIMARY KEY AUTOINCREMENT, course_id TEXT, course_string TEXT, course_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS courses");
        onCreate(db);
    }
}
