/*
 * Names the authority, URIs, database file, schema version and column names for daily streak rows;
 * StreakProvider matches incoming URIs against these values and checks inserts and updates by
 * these column names.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public final class StreakContract {
  public static final String AUTHORITY = "com.valmerix.upsc_streak_data";
  public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

  public static final class DailyStreaks implements BaseColumns {
    public static final String TABLE_NAME = "daily_streaks";
    /**
     * Derived from the table name, so the database file is "daily_streaks.db".
     */
    public static final String DATABASE_NAME = TABLE_NAME + ".db";
    public static final int DATABASE_VERSION = 6;
    public static final Uri CONTENT_URI = Uri.withAppendedPath(StreakContract.CONTENT_URI, TABLE_NAME);
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_STREAK_COUNT = "streak_count";
    public static final String COLUMN_LONGEST_STREAK = "longest_streak";
  }
}
