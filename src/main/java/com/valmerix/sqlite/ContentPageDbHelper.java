/*
 * Builds the schema of offline_content_page.db at version 1: three tables, each pairing a TEXT key
 * with a TEXT payload under an autoincrement _id. No key is unique, so inserting the same key
 * twice keeps two rows. onUpgrade drops all three tables and recreates them, which loses every
 * stored row.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables that ContentPageProvider serves. An upgrade drops and recreates them.
 */
public class ContentPageDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "offline_content_page.db";
    /**
     * Only raising this number makes existing databases go through onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    public ContentPageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE offline_content (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id TEXT, content_page_data TEXT)");
        db.execSQL("CREATE TABLE offline_discuss_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, list_name TEXT, list_data TEXT)");
        db.execSQL("CREATE TABLE offline_question_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, post_id TEXT, post_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS offline_content");
        db.execSQL("DROP TABLE IF EXISTS offline_discuss_list");
        db.execSQL("DROP TABLE IF EXISTS offline_question_list");
        onCreate(db);
    }
}
