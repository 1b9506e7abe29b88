package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ContentPageContract {
  public static final String AUTHORITY = "com.valmerix.upsccontent_page";
  public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

  public static final class QuestionsOffline implements BaseColumns {
    public static final String TABLE_NAME = "questions_offline";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentPageContract.CONTENT_URI, TABLE_NAME);
  }

  /**
   * Unlike its siblings, this does not implement BaseColumns, so it has no _ID or _COUNT
   * constants.
   */
  public static final class DiscussOffline {
    public static final String TABLE_NAME = "discuss_offline";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentPageContract.CONTENT_URI, TABLE_NAME);
  }

  public static final class ContentPageOffline implements BaseColumns {
    public static final String TABLE_NAME = "content_page_offline";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentPageContract.CONTENT_URI, TABLE_NAME);
  }
}
