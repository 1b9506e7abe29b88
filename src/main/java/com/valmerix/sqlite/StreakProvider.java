/*
 * Serves daily streak rows through a ContentProvider backed by a SQLite database that
 * StreakDbHelper opens. Each operation first classifies the URI: the bare table path addresses the
 * whole table with the caller's selection, while a path with one more segment addresses the rows
 * whose date equals that segment. Query, insert, delete and update all work on the "user_streaks"
 * table, and successful writes notify observers of the URI so cursors registered in query can
 * refresh. onCreate must run before any other call because it creates the helper.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.valmerix.sqlite.StreakContract.DailyStreaks;

public class StreakProvider extends ContentProvider {
  /**
   * Created in onCreate; every other method opens the database through it, so it is null until the
   * system creates the provider.
   */
  public StreakDbHelper dbHelper;

  /**
   * Codes returned by uriMatcher: DAILY_STREAKS for .../daily_streaks and DAILY_STREAK_ID for
   * .../daily_streaks/<segment>.
   */
  private static final int DAILY_STREAKS = 100;
  private static final int DAILY_STREAK_ID = 101;

  /**
   * URI matcher to query multiple or a specific entry of the database table
   * */
  public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    uriMatcher.addURI(StreakContract.AUTHORITY, StreakContract.DailyStreaks.TABLE_NAME, DAILY_STREAKS);
    // "*" matches any single text segment, so the item form accepts a date string and not only a
    // number.
    uriMatcher.addURI(StreakContract.AUTHORITY, StreakContract.DailyStreaks.TABLE_NAME + "/*", DAILY_STREAK_ID);
  }

  @Override
  public final boolean onCreate() {
    dbHelper = new StreakDbHelper(getContext(), StreakContract.DailyStreaks.DATABASE_NAME, null, StreakContract.DailyStreaks.DATABASE_VERSION);
    return true;
  }

  @Override
  public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    SQLiteDatabase readableDb = dbHelper.getReadableDatabase();
    int id = uriMatcher.match(uri);
    Cursor cursor;
    switch(id) {
      case DAILY_STREAKS:
        cursor = readableDb.query("user_streaks", projection, selection, selectionArgs, null, null, sortOrder);
        break;
      case DAILY_STREAK_ID: {
        String selectionArg = uri.getLastPathSegment();
        // The last path segment is bound as an argument and never spliced into the SQL; a URI
        // ending in /X selects rows whose date is 'X', and any selection the caller passed is
        // ignored.
        cursor = readableDb.query("user_streaks", projection, "date=?", new String[]{selectionArg}, null, null, sortOrder);
        break;
      }
      default:
        throw new IllegalArgumentException("Cannot query unknown URI " + uri);
    }
    // Registering the request URI lets the notifyChange calls made by the write methods on the
    // same URI reach this cursor's observers.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public final String getType(Uri uri) {
    // Unmatched URIs throw IllegalStateException here, while the other methods throw
    // IllegalArgumentException for the same case.
    int id = uriMatcher.match(uri);
    switch (id) {
      case DAILY_STREAKS:
        return "vnd.android.cursor.dir/" + StreakContract.AUTHORITY + "/" + StreakContract.DailyStreaks.TABLE_NAME;
      case DAILY_STREAK_ID:
        return "vnd.android.cursor.item/" + StreakContract.AUTHORITY + "/" + StreakContract.DailyStreaks.TABLE_NAME;
      default:
        throw new IllegalStateException("Unknown URI " + uri + " with match " + id);
    }
  }

  @Override
  public final Uri insert(Uri uri, ContentValues values) {
    // Only the table URI accepts inserts, and all four streak columns must be present and
    // non-null; ContentValues getters also return null for values that cannot be converted, so
    // those are rejected before the database is opened.
    switch (uriMatcher.match(uri)) {
      case DAILY_STREAKS:
        String date = values.getAsString(DailyStreaks.COLUMN_DATE);
        if (date == null) throw new IllegalArgumentException("Streaks require a date");
        Long duration = values.getAsLong(DailyStreaks.COLUMN_DURATION);
        if (duration == null) throw new IllegalArgumentException("Streaks require a duration in seconds");
        Integer streakCount = values.getAsInteger(DailyStreaks.COLUMN_STREAK_COUNT);
        if (streakCount == null) throw new IllegalArgumentException("Insert query requires a streak count");
        Integer longestStreak = values.getAsInteger(DailyStreaks.COLUMN_LONGEST_STREAK);
        if (longestStreak == null) throw new IllegalArgumentException("Insert query requires longest streak count as well");
        break;
      default:
        throw new IllegalArgumentException("Insertion is not supported for " + uri);
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    // SQLiteDatabase.insert returns -1 on failure instead of throwing, so that case is logged and
    // reported as a null URI with no change notification.
    long id = db.insert("user_streaks", null, values);
    if (id == -1) {
      Log.e("StreakProvider", "Failed to insert row for " + uri);
      return null;
    }

    getContext().getContentResolver().notifyChange(uri, null);
    // The appended value is the date, which item URIs select by; for example,
    // .../daily_streaks/2026-12-16.
    return Uri.withAppendedPath(uri, values.getAsString(DailyStreaks.COLUMN_DATE));
  }

  @Override
  public final int delete(Uri uri, String selection, String[] selectionArgs) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int rowsDeleted;
    switch (uriMatcher.match(uri)) {
      case DAILY_STREAKS:
        rowsDeleted = db.delete("user_streaks", selection, selectionArgs);
        break;
      case DAILY_STREAK_ID:
        // For a date URI the caller's selection and arguments are replaced by a match on the last
        // path segment.
        selection = StreakContract.DailyStreaks.COLUMN_DATE + "=?";
        selectionArgs = new String[]{uri.getLastPathSegment()};
        rowsDeleted= db.delete("user_streaks", selection, selectionArgs);
        break;
      default:
        throw new IllegalArgumentException("Deletion is not supported for " + uri);
    }

    // Observers are notified only when at least one row was removed, so a delete that matches
    // nothing stays silent.
    if (rowsDeleted != 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return rowsDeleted;
  }

  @Override
  public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // Both URI forms end in updateRows; the date form first overwrites the selection with a match
    // on the last path segment.
    switch (uriMatcher.match(uri)) {
      case DAILY_STREAKS:
        return updateRows(uri, values, selection, selectionArgs);
      case DAILY_STREAK_ID:
        selection = StreakContract.DailyStreaks.COLUMN_DATE + "=?";
        selectionArgs = new String[] {uri.getLastPathSegment()};
        return updateRows(uri, values, selection, selectionArgs);
      default:
        throw new IllegalArgumentException("Update is not supported for " + uri);
    }
  }

  /**
   * Unlike insert, an update needs only the columns it changes, but a date or duration key that is
   * present must hold a non-null value; for example {duration: null} throws, while {streak_count:
   * 3} passes.
   */
  public final int updateRows(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // Date and duration must not be set to null when they are being updated
    if (values.containsKey(DailyStreaks.COLUMN_DATE)) {
      String date = values.getAsString(DailyStreaks.COLUMN_DATE);
      if (date == null) {
        throw new IllegalArgumentException("Streaks require a date");
      }
    }
    if (values.containsKey(DailyStreaks.COLUMN_DURATION)) {
      Long duration = values.getAsLong(DailyStreaks.COLUMN_DURATION);
      if (duration == null) {
        throw new IllegalArgumentException("Streaks require duration in seconds");
      }
    }
    // This size check runs after validation, so an empty ContentValues returns 0 without opening
    // the database.
    if (values.size() == 0) {
      // no columns to update, do nothing and return
      return 0;
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int rowsUpdated = db.update("user_streaks", values, selection, selectionArgs);
    // NOTIFY LISTENERS IF ANY
    if (rowsUpdated != 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return rowsUpdated;
  }

}
