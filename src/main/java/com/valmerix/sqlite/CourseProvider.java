/*
 * Stores course records in a single SQLite table, courses, and serves them through a
 * ContentProvider under the authority com.valmerix.upsc. The static UriMatcher recognises the
 * table URI and a per-course URI. query, delete and update turn the per-course form into a
 * course_id=? clause, while insert accepts only the table URI and answers with a per-course URI
 * built from the inserted course_id. update delegates to updateCourse, which checks the required
 * columns before writing. Successful writes notify the request URI, and query's cursors watch that
 * same URI.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class CourseProvider extends ContentProvider {
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String PROVIDER_NAME = "com.valmerix.upsc";


    private static final int OFFLINE_COURSE = 100;
    private static final int OFFLINE_COURSE_COURSEID = 101;
    /**
     * Created in onCreate and used by every CRUD method to open the database.
     */
    public CourseDbHelper dbHelper;

    static {
        uriMatcher.addURI(PROVIDER_NAME, "courses", OFFLINE_COURSE);
        // '*' matches any segment, but query, delete and update read it with ContentUris.parseId,
        // so the segment must be a number and is rewritten as its long value: .../courses/0042
        // selects course_id = "42".
        uriMatcher.addURI(PROVIDER_NAME, "courses/*", OFFLINE_COURSE_COURSEID);
    }
    @Override
    public final boolean onCreate() {
        Log.e("appstart", " CourseDbHelper");
        dbHelper = new CourseDbHelper(
                getContext(),
                "offline_courses.db",
                null,
                4
        );
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;

        int match = uriMatcher.match(uri);
        switch (match){
            case OFFLINE_COURSE:
                cursor = db.query("courses",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case OFFLINE_COURSE_COURSEID:
                // For a row URI the caller's selection is dropped in favour of course_id=?, bound
                // to the parsed id as a decimal string.
                cursor = db.query("courses", projection,"course_id=?",new String[]{String.valueOf(ContentUris.parseId(uri))},null,null,sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }

        // Registers the cursor on the request URI so that notifyChange from later writes reaches
        // its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public final String getType(Uri uri) {
        // The table URI reports a dir type and the per-course URI an item type; anything else
        // throws IllegalStateException.
        final int match = uriMatcher.match(uri);
        switch (match){
            case OFFLINE_COURSE:
                return "vnd.android.cursor.dir/com.valmerix.upsc/courses";
            case OFFLINE_COURSE_COURSEID:
                return "vnd.android.cursor.item/com.valmerix.upsc/courses";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        final int match = uriMatcher.match(uri);
        SQLiteDatabase db;
        switch (match){
            case OFFLINE_COURSE :
                // course_id, course_string and course_date must each be present and non-null;
                // getAsString returns null both for a missing key and for a null value.
                if(values.getAsString("course_id") == null)
                    throw new IllegalArgumentException("Course requires a course id");
                if(values.getAsString("course_string") == null)
                    throw new IllegalArgumentException("Course requires data string");
                if(values.getAsString("course_date") == null)
                    throw new IllegalArgumentException("Course requires a date");
                // The writable database is fetched only after all three checks pass.
                db = dbHelper.getWritableDatabase();
                long id = db.insert("courses",null,values);
                // -1 is db.insert's failure result; the caller then gets null and no notification
                // is sent.
                if (id == -1) {
                    Log.e("CourseProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);

                // The appended segment is the course_id, which item URIs select by.
                return Uri.withAppendedPath(uri, values.getAsString("course_id"));
        }
        // Every code other than OFFLINE_COURSE, including the per-course URI and NO_MATCH, ends
        // here.
        throw new IllegalArgumentException("Insertion is not supported for " + uri);


    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsDeleted;
        final int match = uriMatcher.match(uri);

        switch (match){
            case OFFLINE_COURSE:
                // A null selection removes every course.
                rowsDeleted = db.delete("courses",selection,selectionArgs);
                break;
            case OFFLINE_COURSE_COURSEID:
                rowsDeleted = db.delete("courses","course_id=?",new String[] {String.valueOf(ContentUris.parseId(uri))});
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }

        // Observers are notified only when at least one row was removed.
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;

    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        switch (match) {
            case OFFLINE_COURSE:
                return updateCourse(uri, values, selection, selectionArgs);
            case OFFLINE_COURSE_COURSEID:
                // Uses the same course_id=? rewrite as query and delete, so all three operations
                // address the same rows for a given URI.
                return updateCourse(uri, values, "course_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Each of the three required columns may be left out of values, but if supplied it must be
     * non-null. After the checks, an empty values set returns 0 without writing; otherwise the
     * count from db.update is returned, and the URI is notified when that count is non-zero.
     */
    public final int updateCourse(
            Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("course_id")) {
            String name = values.getAsString("course_id");
            if (name == null)
                throw new IllegalArgumentException("Course requires a course id");
        }
        if (values.containsKey("course_string")) {
            String name = values.getAsString("course_string");
            if (name == null)
                throw new IllegalArgumentException("Course requires data string");
        }

        if (values.containsKey("course_date")) {
            String name = values.getAsString("course_date");
            if (name == null)
                throw new IllegalArgumentException("Course requires a date");
        }

        // If there are no values to update, then don't try to update the database
        if (values.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated;
        rowsUpdated = db.update("courses", values, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }
}
