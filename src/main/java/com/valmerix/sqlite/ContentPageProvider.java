/*
 * Exposes three SQLite tables, offline_content, offline_discuss_list and offline_question_list, as
 * a ContentProvider under its own authority. A static UriMatcher maps each URI to a table and, for
 * single-row URIs, to the column that the last path segment is compared with: _id or content_id
 * for content, list_name for discuss lists, and post_id for questions. query, delete and update
 * build their WHERE clause from that code. insert accepts only whole-table URIs and returns a URI
 * that the matching item route reads back, and update hands off to one validating method per
 * table. Every write that changes rows calls notifyChange on the request URI, which is the URI
 * that query's cursors are registered on.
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

public class ContentPageProvider extends ContentProvider {
    /**
     * Static and filled once by the block below; its codes drive every switch in this class.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String PROVIDER_NAME = "com.valmerix.upsccontent_page";


    /**
     * The codes only need to be unique within this matcher; 201 and 202 are the two item forms of
     * the content table, told apart by the shape of the last segment.
     */
    private static final int OFFLINE_CONTENT = 200;
    private static final int OFFLINE_DOWNLOAD_CONTENTID = 201;
    private static final int OFFLINE_DOWNLOAD_ID = 202;
    private static final int OFFLINE_DISCUSS_LIST = 400;
    private static final int OFFLINE_DISCUSS_LIST_ID = 402;
    private static final int OFFLINE_QUESTION_LIST = 600;
    private static final int OFFLINE_QUESTIONS_ID = 601;

    static {
        uriMatcher.addURI(PROVIDER_NAME, "content_page_offline", OFFLINE_CONTENT);
        // A numeric segment, as in the URI that insert returns, selects _id. Any other segment is
        // used exactly as written, e.g. ".../content_page_offline/abc" selects content_id = "abc".
        uriMatcher.addURI(PROVIDER_NAME, "content_page_offline/#", OFFLINE_DOWNLOAD_ID);
        // Because this route is listed after the '#' route, it receives only segments that are not
        // all digits, so a content_id made only of digits is read as an _id instead.
        uriMatcher.addURI(PROVIDER_NAME, "content_page_offline/*", OFFLINE_DOWNLOAD_CONTENTID);
        uriMatcher.addURI(PROVIDER_NAME, "discuss_offline", OFFLINE_DISCUSS_LIST);
        // Discuss and question item URIs have a single '*' route, so unlike content, an all-digit
        // list_name or post_id still matches by name.
        uriMatcher.addURI(PROVIDER_NAME, "discuss_offline/*", OFFLINE_DISCUSS_LIST_ID);

        uriMatcher.addURI(PROVIDER_NAME, "questions_offline", OFFLINE_QUESTION_LIST);
        uriMatcher.addURI(PROVIDER_NAME, "questions_offline/*", OFFLINE_QUESTIONS_ID);
    }
    /**
     * Assigned in onCreate, which the platform calls before any CRUD method; null before that.
     */
    public ContentPageDbHelper dbHelper;
    @Override
    public final boolean onCreate() {
        Log.e("appstart", " ContentPageDbHelper");
        // Unlike the other providers in this package, the helper here receives only the context.
        dbHelper = new ContentPageDbHelper(getContext());
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;

        int match = uriMatcher.match(uri);
        switch (match){
            case OFFLINE_CONTENT:
                cursor = db.query("offline_content", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case OFFLINE_DOWNLOAD_CONTENTID:
                // Item routes pass the last segment through as text, without parseId, and replace
                // any selection the caller supplied.
                cursor = db.query("offline_content", projection, "content_id=?",new String[]{uri.getLastPathSegment()},null,null,sortOrder);
                break;
            case OFFLINE_DOWNLOAD_ID:
                // Reached only for all-digit segments, such as those produced by insert's
                // withAppendedId; the digits are bound as a string argument to _id=?.
                cursor = db.query("offline_content", projection, "_id=?", new String[]{uri.getLastPathSegment()},null,null,sortOrder);
                break;
            case OFFLINE_DISCUSS_LIST:
                cursor = db.query("offline_discuss_list",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case OFFLINE_DISCUSS_LIST_ID:
                // Selects by list_name, the same value that insert appends to the URI it returns
                // for this table.
                cursor = db.query("offline_discuss_list", projection, "list_name=?",new String[] {uri.getLastPathSegment()},null,null,sortOrder);
                break;
            case OFFLINE_QUESTION_LIST:
                cursor = db.query("offline_question_list", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case OFFLINE_QUESTIONS_ID:
                // Selects by post_id: for example, .../questions_offline/88 binds "88" against
                // post_id, not against _id.
                cursor = db.query("offline_question_list", projection,  "post_id=?",new String[] {uri.getLastPathSegment()},null,null,sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }

        // Ties the cursor to the exact request URI, so a write that notifies this URI reaches the
        // cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public final String getType(Uri uri) {
        // Both content item routes report the same item type because each addresses one row of the
        // same table; an unknown URI throws rather than returning null.
        final int match = uriMatcher.match(uri);
        switch (match){
            case OFFLINE_CONTENT:
                return "vnd.android.cursor.dir/com.valmerix.upsccontent_page/content_page_offline";
            case OFFLINE_DOWNLOAD_CONTENTID:
                return "vnd.android.cursor.item/com.valmerix.upsccontent_page/content_page_offline";
            case OFFLINE_DOWNLOAD_ID:
                return "vnd.android.cursor.item/com.valmerix.upsccontent_page/content_page_offline";
            case OFFLINE_DISCUSS_LIST:
                return "vnd.android.cursor.dir/com.valmerix.upsccontent_page/discuss_offline";
            case OFFLINE_DISCUSS_LIST_ID:
                return "vnd.android.cursor.item/com.valmerix.upsccontent_page/discuss_offline";
            case OFFLINE_QUESTION_LIST:
                return "vnd.android.cursor.dir/com.valmerix.upsccontent_page/questions_offline";
            case OFFLINE_QUESTIONS_ID:
                return "vnd.android.cursor.item/com.valmerix.upsccontent_page/questions_offline";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }

    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        // Item URIs have no case here, so they fall out of the switch to the exception after it.
        final int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id;
        switch (match){
            case OFFLINE_CONTENT:
                // The tag is built from the match code, so this branch always logs under the tag
                // deeplink200.
                Log.e("deeplink"+match,"_____");
                // Both the key and the payload must be non-null before the row is written;
                // getAsString returns null for a missing key as well as for a null value.
                if(values.getAsString("content_id") == null)
                    throw new IllegalArgumentException("Content requires a content id");
                if(values.getAsString("content_page_data") == null)
                    throw new IllegalArgumentException("Content requires data");
                // A return of -1 from db.insert is SQLite's failure signal; the branch then logs,
                // skips notification and returns null.
                id = db.insert("offline_content",null,values);
                if (id == -1) {
                    Log.e("ContentPageProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);

                // The numeric id is appended, so the result matches the '#' route and reads back
                // by _id: row 12 gives .../content_page_offline/12.
                return ContentUris.withAppendedId(uri,id);

            case OFFLINE_DISCUSS_LIST:
                // Discuss rows need both list_name and list_data; a missing or null value throws
                // before any row is written.
                if(values.getAsString("list_name") == null)
                    throw new IllegalArgumentException("Content requires a guid");
                if(values.getAsString("list_data") == null)
                    throw new IllegalArgumentException("Content requires this field");
                id = db.insert("offline_discuss_list",null,values);
                if (id == -1) {
                    Log.e("ContentPageProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);

                // Item URIs select by list_name, so the returned URI carries it.
                return Uri.withAppendedPath(uri, values.getAsString("list_name"));
            case OFFLINE_QUESTION_LIST:
                if(values.getAsString("post_id") == null)
                    throw new IllegalArgumentException("Question requires a post id.");
                if(values.getAsString("post_data") == null)
                    throw new IllegalArgumentException("Question requires post data");
                id = db.insert("offline_question_list",null,values);
                if (id == -1) {
                    Log.e("ContentPageProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return Uri.withAppendedPath(uri, values.getAsString("post_id"));

        }
        // Reached by every code that has no case above, including NO_MATCH and all item URIs.
        throw new IllegalArgumentException("Insertion is not supported for " + uri);
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rowsDeleted;
        final int match = uriMatcher.match(uri);

        switch (match){
            case OFFLINE_CONTENT:
                // With a null selection, every row of offline_content is deleted.
                rowsDeleted = db.delete("offline_content",selection,selectionArgs);
                break;
            case OFFLINE_DOWNLOAD_CONTENTID:
                // Item deletes ignore the caller's selection and remove every row whose content_id
                // equals the segment text.
                rowsDeleted = db.delete("offline_content","content_id=?",new String[] {uri.getLastPathSegment()});
                break;
            case OFFLINE_DOWNLOAD_ID:
                rowsDeleted = db.delete("offline_content","_id=?",new String[] {uri.getLastPathSegment()});
                break;
            case OFFLINE_DISCUSS_LIST:
                rowsDeleted = db.delete("offline_discuss_list",selection,selectionArgs);
                break;
            case OFFLINE_DISCUSS_LIST_ID:
                rowsDeleted = db.delete("offline_discuss_list","list_name=?",new String[] {uri.getLastPathSegment()});
                break;
            case OFFLINE_QUESTION_LIST:
                rowsDeleted = db.delete("offline_question_list",selection,selectionArgs);
                break;
            case OFFLINE_QUESTIONS_ID:
                rowsDeleted = db.delete("offline_question_list","post_id=?",new String[] {uri.getLastPathSegment()});
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }

        // Only a non-zero count triggers a notification, so deleting nothing leaves observers
        // undisturbed.
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Whole-table URIs keep the caller's selection, and item URIs swap in the same column test
        // that query and delete use, so all three operations agree on which rows a URI names.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case OFFLINE_CONTENT:
                return updateContent(uri,values,selection,selectionArgs);
            case OFFLINE_DOWNLOAD_CONTENTID:
                return  updateContent(uri,values, "content_id=?",new String[]{uri.getLastPathSegment()});
            case OFFLINE_DOWNLOAD_ID:
                return  updateContent(uri,values, "_id=?",new String[]{uri.getLastPathSegment()});
            case OFFLINE_DISCUSS_LIST:
                return updateDiscussList(uri,values,selection,selectionArgs);
            case OFFLINE_DISCUSS_LIST_ID:
                return updateDiscussList(uri,values, "list_name=?",new String[]{uri.getLastPathSegment()});
            case OFFLINE_QUESTION_LIST:
                return updateQuestionList(uri,values,selection,selectionArgs);
            case OFFLINE_QUESTIONS_ID:
                return updateQuestionList(uri,values,"post_id=?",new String[]{uri.getLastPathSegment()});
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Keys that are present must be non-null: for example, content_id set to null throws, while
     * values that hold only other columns pass both checks. An empty ContentValues returns 0
     * before the database is opened for writing.
     */
    public final int updateContent(
            Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("content_id")) {
            String name = values.getAsString("content_id");
            if (name == null)
                throw new IllegalArgumentException("Content requires a guid");
        }
        if (values.containsKey("content_page_data")) {
            String name = values.getAsString("content_page_data");
            if (name == null)
                throw new IllegalArgumentException("Content requires this field");
        }

        // If there are no values to update, then don't try to update the database
        if (values.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated;
        // Returns the count of changed rows; with a null selection every row in offline_content is
        // updated.
        rowsUpdated = db.update("offline_content", values, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }

    /**
     * Applies the same checks to list_name and list_data. If list_name is changed through an item
     * URI, the row no longer answers to that URI afterwards, because the item route selects by
     * list_name.
     */
    public final int updateDiscussList(
            Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("list_name")) {
            String name = values.getAsString("list_name");
            if (name == null)
                throw new IllegalArgumentException("list requires a name");
        }
        if (values.containsKey("list_data")) {
            String name = values.getAsString("list_data");
            if (name == null)
                throw new IllegalArgumentException("list requires data");
        }

        // If there are no values to update, then don't try to update the database
        if (values.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated;
        rowsUpdated = db.update("offline_discuss_list", values, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }

    /**
     * Same pattern for post_id and post_data on offline_question_list.
     */
    public final int updateQuestionList(
            Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("post_id")) {
            String name = values.getAsString("post_id");
            if (name == null)
                throw new IllegalArgumentException("question requires a post id");
        }
        if (values.containsKey("post_data")) {
            String name = values.getAsString("post_data");
            if (name == null)
                throw new IllegalArgumentException("question requires post data");
        }

        // If there are no values to update, then don't try to update the database
        if (values.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated;
        rowsUpdated = db.update("offline_question_list", values, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0 && getContext() != null) {
            // Unlike the other write paths, this notification is guarded by a getContext() null
            // check, so without a context the update still returns its count but notifies no one.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }

}
