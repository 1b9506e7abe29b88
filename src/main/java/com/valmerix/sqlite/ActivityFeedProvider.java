/*
 * Serves three SQLite tables, offline_feed, offline_doc_video and offline_question, through a
 * ContentProvider. A static UriMatcher turns each incoming URI into a code that names a table and
 * says whether the URI targets the whole table or a single row. query, insert, delete and update
 * each switch on that code: whole-table codes pass the caller's selection through, while row codes
 * replace it with an _id match built from the URI's last segment. The database helper is created
 * in onCreate, which the platform runs before any other call, and every read or write opens its
 * database through it. Each successful write calls notifyChange on the request URI, and query
 * registers its cursor on that same URI, so open cursors learn of later changes.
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

public class ActivityFeedProvider extends ContentProvider {

    /**
     * Shared by all instances and filled once by the static block below. Any URI it does not
     * recognise yields NO_MATCH, which every switch in this class sends to its default branch,
     * where it throws.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Assigned in onCreate and null before that, so every CRUD method depends on onCreate having
     * run first.
     */
    public ActivityFeedDbHelper dbHelper;

    /**
     * Codes returned by uriMatcher; each table has a whole-table code and a single-row code, and
     * the values only need to be distinct within this matcher.
     */
    private static final int OFFLINE_FEED = 100;
    private static final int OFFLINE_FEED_ID = 101;

    /**
     * Every path below is registered under this authority; a URI with any other authority falls to
     * NO_MATCH.
     */
    private static final String PROVIDER_NAME = "com.valmerix.upscactivity_feed";
    private static final int OFFLINE_DOC_VIDEO = 300;
    private static final int OFFLINE_QUESTION = 500;
    private static final int OFFLINE_QUESTION_ID = 501;
    private static final int OFFLINE_DOC_VIDEO_ID = 301;

    static {
        uriMatcher.addURI(PROVIDER_NAME, "activity_feed_offline", OFFLINE_FEED);
        // '*' accepts any single segment, but every method that handles OFFLINE_FEED_ID reads that
        // segment with ContentUris.parseId, so only a numeric segment, such as the one insert
        // appends, gives a usable row id.
        uriMatcher.addURI(PROVIDER_NAME, "activity_feed_offline/*", OFFLINE_FEED_ID);
        uriMatcher.addURI(PROVIDER_NAME, "timeline_doc_video", OFFLINE_DOC_VIDEO);
        // '#' matches only digits, so timeline_doc_video/abc is NO_MATCH, while
        // activity_feed_offline/abc still matches the '*' route above.
        uriMatcher.addURI(PROVIDER_NAME, "timeline_doc_video/#", OFFLINE_DOC_VIDEO_ID);
        uriMatcher.addURI(PROVIDER_NAME, "timeline_question", OFFLINE_QUESTION);
        uriMatcher.addURI(PROVIDER_NAME, "timeline_question/#", OFFLINE_QUESTION_ID);
    }
    @Override
    public final boolean onCreate() {
        Log.e("appstart", " ActivityFeedDbHelper");
        // The helper receives the file name saved_activity_feed.db, a null third argument and 3;
        // returning true tells the platform that the provider loaded.
        dbHelper = new ActivityFeedDbHelper(
                getContext(),
                "saved_activity_feed.db",
                null,
                3);
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Opened on every call through the helper; the switch below only chooses the table and the
        // WHERE clause.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;

        int match = uriMatcher.match(uri);
        switch (match){
            case OFFLINE_FEED:
                cursor = db.query("offline_feed", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case OFFLINE_FEED_ID:
                // For a row URI the caller's selection and selectionArgs are ignored and replaced
                // by _id=?, e.g. .../activity_feed_offline/42 gives parseId 42 and the argument
                // "42"; sortOrder is still honoured.
                cursor = db.query("offline_feed",projection,"_id=?",new String[] {String.valueOf(ContentUris.parseId(uri))},null,null,sortOrder);
                break;
            case  OFFLINE_DOC_VIDEO:
                cursor = db.query("offline_doc_video", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case OFFLINE_DOC_VIDEO_ID:
                cursor = db.query("offline_doc_video", projection,"_id=?",new String[] {String.valueOf(ContentUris.parseId(uri))},null,null,sortOrder);
                break;
            case OFFLINE_QUESTION:
                cursor = db.query("offline_question", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case OFFLINE_QUESTION_ID:
                cursor = db.query("offline_question", projection,"_id=?",new String[] {String.valueOf(ContentUris.parseId(uri))},null,null,sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }

        // Registers the cursor as an observer of the request URI, so a later notifyChange on that
        // URI from insert, update or delete reaches the cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public final String getType(Uri uri) {
        // Whole-table URIs report a dir type and single-row URIs an item type, both built from the
        // authority and the path; an unmatched URI throws IllegalStateException instead of
        // returning null.
        final int match = uriMatcher.match(uri);
        switch (match){
            case OFFLINE_FEED:
                return "vnd.android.cursor.dir/com.valmerix.upscactivity_feed/activity_feed_offline";
            case OFFLINE_FEED_ID:
                return "vnd.android.cursor.item/com.valmerix.upscactivity_feed/activity_feed_offline";
            case OFFLINE_DOC_VIDEO:
                return "vnd.android.cursor.dir/com.valmerix.upscactivity_feed/timeline_doc_video";
            case OFFLINE_DOC_VIDEO_ID:
                return "vnd.android.cursor.item/com.valmerix.upscactivity_feed/timeline_doc_video";
            case OFFLINE_QUESTION:
                return "vnd.android.cursor.dir/com.valmerix.upscactivity_feed/timeline_question";
            case OFFLINE_QUESTION_ID:
                return "vnd.android.cursor.item/com.valmerix.upscactivity_feed/timeline_question";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }

    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        // Only the three whole-table URIs accept inserts; a row URI such as
        // .../timeline_question/5 reaches the default branch and throws.
        final int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id;

        switch (match) {
            case OFFLINE_FEED:
                // The data column must be present and non-null before the write; any other columns
                // are passed to SQLite as given.
                if (values.getAsString("feed_data") == null)
                    throw new IllegalArgumentException("feed requires data");
                // SQLiteDatabase.insert reports a failed write by returning -1 rather than
                // throwing, which is why the check below is needed.
                id = db.insert("offline_feed", null, values);
                if (id == -1) {
                    Log.e("ActivityFeedProvider", "Failed to insert row for " + uri);
                    // On failure no observers are notified and the caller gets null instead of a
                    // row URI.
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);

                // Appending the new row id yields a URI that matches OFFLINE_FEED_ID: id 7 gives
                // .../activity_feed_offline/7, which query, update and delete read back as _id =
                // 7.
                return ContentUris.withAppendedId(uri, id);
            case OFFLINE_DOC_VIDEO:
                // Same sequence as the feed branch, keyed on doc_video_data and written to
                // offline_doc_video.
                if (values.getAsString("doc_video_data") == null)
                    throw new IllegalArgumentException("timeline requires data");
                id = db.insert("offline_doc_video", null, values);
                if (id == -1) {
                    Log.e("ActivityFeedProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);

                return ContentUris.withAppendedId(uri, id);

            case OFFLINE_QUESTION:
                if (values.getAsString("question_data") == null)
                    throw new IllegalArgumentException("timeline requires data");
                id = db.insert("offline_question", null, values);
                if (id == -1) {
                    Log.e("ActivityFeedProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);

                return ContentUris.withAppendedId(uri, id);
            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);

        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsDeleted;
        final int match = uriMatcher.match(uri);

        switch (match){
            case OFFLINE_FEED:
                // A whole-table URI passes the caller's selection straight to SQLite; with a null
                // selection every row of the table is deleted.
                rowsDeleted = db.delete("offline_feed",selection,selectionArgs);
                break;
            case OFFLINE_FEED_ID:
                // A row URI ignores selection and selectionArgs and deletes the rows whose _id
                // equals the parsed last segment.
                rowsDeleted = db.delete("offline_feed","_id=?",new String[] {String.valueOf(ContentUris.parseId(uri))});
                break;
            case OFFLINE_DOC_VIDEO:
                rowsDeleted = db.delete("offline_doc_video",selection,selectionArgs);
                break;
            case OFFLINE_DOC_VIDEO_ID:
                rowsDeleted = db.delete("offline_doc_video","_id=?",new String[] {String.valueOf(ContentUris.parseId(uri))});
                break;
            case OFFLINE_QUESTION:
                rowsDeleted = db.delete("offline_question",selection,selectionArgs);
                break;
            case OFFLINE_QUESTION_ID:
                rowsDeleted = db.delete("offline_question","_id=?",new String[] {String.valueOf(ContentUris.parseId(uri))});
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }

        // Observers are told only when something was removed; a delete that matches zero rows
        // sends no notification.
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Dispatch only: row URIs become an _id=? selection from the parsed last segment,
        // whole-table URIs keep the caller's selection, and each table's method below does the
        // validation and the write.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case OFFLINE_FEED:
                return updateOfflineFeed(uri,values,selection,selectionArgs);
            case OFFLINE_FEED_ID:
                return updateOfflineFeed(uri,values,"_id=?",new String[]{String.valueOf(ContentUris.parseId(uri))});
            case OFFLINE_DOC_VIDEO:
                return updateOfflineDocVideo(uri,values,selection,selectionArgs);
            case OFFLINE_DOC_VIDEO_ID:
                return updateOfflineDocVideo(uri,values,"_id=?",new String[]{String.valueOf(ContentUris.parseId(uri))});
            case OFFLINE_QUESTION:
                return updateOfflineQuestion(uri,values,selection,selectionArgs);
            case OFFLINE_QUESTION_ID:
                return updateOfflineQuestion(uri,values,"_id=?",new String[]{String.valueOf(ContentUris.parseId(uri))});

            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Serves both offline_feed update paths. feed_data may be left out of values, but if the key
     * is present it must carry a non-null value, otherwise the call throws before anything is
     * written.
     */
    public final int updateOfflineFeed(
            Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("feed_data")) {
            String name = values.getAsString("feed_data");
            if (name == null)
                throw new IllegalArgumentException("offline feed requires data");
        }

        // If there are no values to update, then don't try to update the database
        if (values.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated=0;
        // db.update returns the number of rows changed; a null selection applies the values to
        // every row of offline_feed.
        rowsUpdated = db.update("offline_feed", values, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }

    /**
     * Updates offline doc/video rows with the given content values.
     */
    public final int updateOfflineDocVideo(
            Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same contract as updateOfflineFeed, guarding doc_video_data and writing to
        // offline_doc_video.
        if (values.containsKey("doc_video_data")) {
            String name = values.getAsString("doc_video_data");
            if (name == null)
                throw new IllegalArgumentException("offline feed requires data");
        }

        // If there are no values to update, then don't try to update the database
        if (values.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated=0;
        rowsUpdated = db.update("offline_doc_video", values, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }

    public final int updateOfflineQuestion(
            Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same contract again, guarding question_data on offline_question; both the whole-table
        // path and the row path of update arrive here.
        if (values.containsKey("question_data")) {
            String name = values.getAsString("question_data");
            if (name == null)
                throw new IllegalArgumentException("offline feed requires data");
        }

        // If there are no values to update, then don't try to update the database
        if (values.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated=0;
        rowsUpdated = db.update("offline_question", values, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }
}
