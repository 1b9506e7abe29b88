/*
 * Exposes one saved string from private SharedPreferences as a single-row cursor. onCreate opens
 * the preferences file, and query, the only method that reads it, returns a one-column cursor
 * holding the stored value. Insert returns null, and delete and update return 0 without touching
 * storage.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class UserDataProvider extends ContentProvider {
  private static final int USER_DATA = 101;
  /**
   * Set in onCreate; it stays null when the provider has no context, and onCreate then returns
   * false.
   */
  public SharedPreferences prefs;
  // URI matcher that queries based on URI type given
  public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    // Only the exact path user_data under this authority matches; every other URI maps to
    // NO_MATCH.
    uriMatcher.addURI("com.valmerix.upsc.userdata", "user_data", USER_DATA);
  }


  @Override
  public final boolean onCreate() {
    Context context = getContext();
    if (context == null) return false;
    prefs = context.getSharedPreferences(
        "com.valmerix.upscuser_data",
        Context.MODE_PRIVATE
    );
    return true;
  }

  @Override
  public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    switch (uriMatcher.match(uri)) {
      case USER_DATA:
        // The cursor has one column, "data_saved", and exactly one row holding the string stored
        // under "prefs_user_data", or an empty string when nothing is saved; projection, selection
        // and sort order are ignored.
        String[] columns = {"data_saved"};
        MatrixCursor cursor = new MatrixCursor(columns);
        String savedData = prefs.getString("prefs_user_data", "");
        cursor.addRow(new String[] {savedData});
        return cursor;
      default:
        throw new IllegalArgumentException("Cannot query unknown URI " + uri);
    }
  }

  @Override
  public final String getType(Uri uri) {
    switch (uriMatcher.match(uri)) {
      case USER_DATA:
        return "vnd.android.cursor.item/com.valmerix.upsc.userdata/user_data";
      default:
        int id = uriMatcher.match(uri);
        throw new IllegalStateException("Unknown URI " + uri + " with match " + id);
    }
  }

  @Override
  public final Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public final int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
