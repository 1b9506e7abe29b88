package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CourseContract {
  public static final String AUTHORITY = "com.valmerix.upsc";
  public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

  public static final class Courses implements BaseColumns {
    public static final String TABLE_NAME = "courses";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(CourseContract.CONTENT_URI, TABLE_NAME);
  }
}
