/*
 * Exercises the app's content providers through the application ContentResolver: courses, daily
 * streaks, three activity-feed tables, three content-page tables, and a read-only user-data URI.
 * The helpers build ContentValues from alternating key and value arguments and read back one
 * column in _id order. assertCrud runs a full cycle on a collection URI: an observed insert,
 * reads, an update, the MIME type and a delete. assertItemSelects checks that an item URI's last
 * segment selects exactly one row. The remaining tests cover required columns, unknown paths,
 * empty updates and the saved-user row.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.valmerix.datamodels.UserProfile;
import com.valmerix.util.UserCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private static final Uri COURSES = CourseContract.Courses.CONTENT_URI;
    private static final Uri STREAKS = StreakContract.DailyStreaks.CONTENT_URI;
    private static final Uri FEED = ActivityFeedContract.ActivityFeedOffline.CONTENT_URI;
    private static final Uri DOC_VIDEO = ActivityFeedContract.TimelineDocVideo.CONTENT_URI;
    private static final Uri QUESTION = ActivityFeedContract.TimelineQuestion.CONTENT_URI;
    private static final Uri CONTENT = ContentPageContract.ContentPageOffline.CONTENT_URI;
    private static final Uri DISCUSS = ContentPageContract.DiscussOffline.CONTENT_URI;
    private static final Uri QUESTIONS = ContentPageContract.QuestionsOffline.CONTENT_URI;
    private static final Uri USER_DATA = Uri.parse("content://com.valmerix.upsc.userdata/user_data");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Arguments alternate key and value, and every value is stored as a String. So 42 becomes
     * "42", which makes read-back comparisons plain string matches. An odd count of arguments
     * throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    private List<String> column(Uri uri, String column) {
        List<String> found = new ArrayList<>();
        // Sorting by _id returns rows in insert order; try-with-resources closes the cursor. A
        // table with no rows gives an empty list.
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, "_id")) {
            while (cursor.moveToNext()) found.add(cursor.getString(0));
        }
        return found;
    }

    /**
     * Insert (heard by an observer, its returned URI reading the row), query, update, getType and
     * delete on one collection URI.
     */
    private void assertCrud(Uri uri, String type, String column, Object... row) {
        List<Uri> heard = new ArrayList<>();
        // With a null Handler, onChange runs on the notifying thread, so heard is already filled
        // when insert returns. Descendant notifications are included, yet exactly one change for
        // the collection URI itself is expected.
        resolver.registerContentObserver(uri, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                heard.add(changed);
            }
        });
        Uri inserted = resolver.insert(uri, values(row));
        assertEquals(List.of(uri), heard);
        // The expected value is the one after the column's key. For courses, course_string is at
        // index 2, so row[3] is the JSON string. It must be readable both through the returned
        // item URI and through the collection.
        assertEquals(List.of(String.valueOf(row[1 + indexOf(row, column)])), column(inserted, column));
        assertEquals(List.of(String.valueOf(row[1 + indexOf(row, column)])), column(uri, column));
        // A null selection on the collection updates every row; the table holds exactly the one
        // inserted row, so the count is 1.
        assertEquals(1, resolver.update(uri, values(column, "changed"), null, null));
        assertEquals(List.of("changed"), column(uri, column));
        assertEquals(type, resolver.getType(uri));
        assertEquals(1, resolver.delete(uri, null, null));
        assertEquals(List.of(), column(uri, column));
    }

    private static int indexOf(Object[] row, String column) {
        // Only even positions are keys. A column not found among them throws, so a misspelt column
        // fails the test instead of comparing the wrong value.
        for (int i = 0; i < row.length; i += 2) if (row[i].equals(column)) return i;
        throw new IllegalArgumentException(column);
    }

    @Test
    public void courseProviderStoresCourses() {
        assertCrud(COURSES, "vnd.android.cursor.dir/com.valmerix.upsc/courses", "course_string",
                "course_id", 42, "course_string", "{\"name\":\"Polity\"}", "course_date", "2026-12-16");
    }

    @Test
    public void streakProviderStoresStreaks() {
        // The MIME types are expected verbatim, including each provider's own authority spelling.
        assertCrud(STREAKS, "vnd.android.cursor.dir/com.valmerix.upsc_streak_data/daily_streaks", "date",
                "date", "2026-12-16", "duration", 300, "streak_count", 4, "longest_streak", 9);
    }

    @Test
    public void activityFeedProviderStoresItsThreeTables() {
        // Feed tables take only their single data column; nothing else is required to insert a
        // row.
        assertCrud(FEED, "vnd.android.cursor.dir/com.valmerix.upscactivity_feed/activity_feed_offline", "feed_data", "feed_data", "f");
        assertCrud(DOC_VIDEO, "vnd.android.cursor.dir/com.valmerix.upscactivity_feed/timeline_doc_video", "doc_video_data", "doc_video_data", "v");
        assertCrud(QUESTION, "vnd.android.cursor.dir/com.valmerix.upscactivity_feed/timeline_question", "question_data", "question_data", "q");
    }

    @Test
    public void contentPageProviderStoresItsThreeTables() {
        assertCrud(CONTENT, "vnd.android.cursor.dir/com.valmerix.upsccontent_page/content_page_offline", "content_page_data",
                "content_id", "abc", "content_page_data", "page");
        assertCrud(DISCUSS, "vnd.android.cursor.dir/com.valmerix.upsccontent_page/discuss_offline", "list_data",
                "list_name", "recent", "list_data", "list");
        assertCrud(QUESTIONS, "vnd.android.cursor.dir/com.valmerix.upsccontent_page/questions_offline", "post_data",
                "post_id", "p1", "post_data", "post");
    }

    @Test
    public void rowWithoutRequiredColumnIsRefused() {
        Object[][] refused = {
                {COURSES, values("course_string", "{}", "course_date", "d")},
                {COURSES, values("course_id", 1, "course_date", "d")},
                {COURSES, values("course_id", 1, "course_string", "{}")},
                {STREAKS, values("duration", 1, "streak_count", 1, "longest_streak", 1)},
                {STREAKS, values("date", "d", "duration", "long", "streak_count", 1, "longest_streak", 1)},
                {STREAKS, values("date", "d", "duration", 1, "longest_streak", 1)},
                {STREAKS, values("date", "d", "duration", 1, "streak_count", 1)},
                {FEED, values("other", "x")}, {DOC_VIDEO, values("other", "x")}, {QUESTION, values("other", "x")},
                {CONTENT, values("content_page_data", "p")}, {CONTENT, values("content_id", "c")},
                {DISCUSS, values("list_data", "l")}, {DISCUSS, values("list_name", "n")},
                {QUESTIONS, values("post_data", "p")}, {QUESTIONS, values("post_id", "p")},
        };
        for (Object[] row : refused) {
            assertThrows(IllegalArgumentException.class, () -> resolver.insert((Uri) row[0], (ContentValues) row[1]));
        }
        // Clearing a required column through update is refused just as leaving it out on insert
        // is.
        ContentValues nullDate = new ContentValues();
        nullDate.putNull("date");
        assertThrows(IllegalArgumentException.class, () -> resolver.update(STREAKS, nullDate, null, null));
        // None of the refused course inserts may have left a row behind.
        assertEquals(List.of(), column(COURSES, "course_id"));
    }

    @Test
    public void unknownUriThrows() {
        for (String authority : new String[]{CourseContract.AUTHORITY, StreakContract.AUTHORITY,
                ActivityFeedContract.AUTHORITY, ContentPageContract.AUTHORITY}) {
            Uri unknown = Uri.parse("content://" + authority + "/unknown");
            // Every CRUD call on an unknown path must throw IllegalArgumentException.
            assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
            assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values("a", "b")));
            assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values("a", "b"), null, null));
            assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
            // getType is expected to throw IllegalStateException, unlike the other calls.
            assertThrows(IllegalStateException.class, () -> resolver.getType(unknown));
        }
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse("content://com.valmerix.upsc.userdata/x"), null, null, null, null));
        // Rows are created only through collection URIs.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.withAppendedPath(COURSES, "1"),
                values("course_id", 1, "course_string", "{}", "course_date", "d")));
    }

    /** Two rows; the item URI reads, updates and deletes only the one with its key. */
    private void assertItemSelects(Uri collection, String segment, String column, ContentValues wanted, ContentValues other) {
        // The other row is inserted first, so the wanted row is not simply the first one any query
        // would return.
        resolver.insert(collection, other);
        resolver.insert(collection, wanted);
        Uri item = Uri.withAppendedPath(collection, segment);
        assertEquals(List.of(wanted.getAsString(column)), column(item, column));
        // 1 is expected even though "1=0" matches nothing. The item URI's key must therefore
        // select the row without being combined with the caller's selection.
        assertEquals(1, resolver.update(item, values(column, wanted.getAsString(column)), "1=0", null));
        assertEquals(1, resolver.delete(item, null, null));
        // Only the other row may survive the delete through the item URI.
        assertEquals(List.of(other.getAsString(column)), column(collection, column));
    }

    @Test
    public void itemUrisSelectByTheirOwnKey() {
        assertItemSelects(COURSES, "42", "course_id",
                values("course_id", 42, "course_string", "a", "course_date", "d"), values("course_id", 43, "course_string", "b", "course_date", "d"));
        assertItemSelects(STREAKS, "2026-12-16", "date",
                values("date", "2026-12-16", "duration", 1, "streak_count", 1, "longest_streak", 1),
                values("date", "2026-12-15", "duration", 1, "streak_count", 1, "longest_streak", 1));
        assertItemSelects(CONTENT, "abc", "content_id", values("content_id", "abc", "content_page_data", "p"), values("content_id", "xyz", "content_page_data", "p"));
        assertItemSelects(DISCUSS, "recent", "list_name", values("list_name", "recent", "list_data", "l"), values("list_name", "old", "list_data", "l"));
        assertItemSelects(QUESTIONS, "p1", "post_id", values("post_id", "p1", "post_data", "p"), values("post_id", "p2", "post_data", "p"));
        // Feed tables have no key column, so their segment is the _id. "2" picks the wanted row
        // only because it is the second insert into an empty table.
        for (Uri table : new Uri[]{FEED, DOC_VIDEO, QUESTION}) {
            String column = column(table);
            assertItemSelects(table, "2", column, values(column, "second"), values(column, "first"));
        }
        assertEquals("vnd.android.cursor.item/com.valmerix.upsc/courses", resolver.getType(Uri.withAppendedPath(COURSES, "42")));
    }

    private static String column(Uri feedTable) {
        // Plain == works because the argument is always one of the shared static constants.
        return feedTable == FEED ? "feed_data" : feedTable == DOC_VIDEO ? "doc_video_data" : "question_data";
    }

    @Test
    public void emptyUpdateChangesNothing() {
        resolver.insert(COURSES, values("course_id", 1, "course_string", "{}", "course_date", "d"));
        resolver.insert(STREAKS, values("date", "d", "duration", 1, "streak_count", 1, "longest_streak", 1));
        resolver.insert(FEED, values("feed_data", "f"));
        resolver.insert(CONTENT, values("content_id", "c", "content_page_data", "p"));
        for (Uri uri : new Uri[]{COURSES, STREAKS, FEED, CONTENT}) {
            // An update with no values must report 0 rows on every provider.
            assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
        }
        // The course row must keep its original text after the empty update.
        assertEquals(List.of("{}"), column(COURSES, "course_string"));
    }

    @Test
    public void userDataProviderAnswersOneRowWithTheSavedUser() {
        // Before any user is saved, the provider still answers one row whose data_saved is an
        // empty string.
        assertEquals(List.of(""), column(USER_DATA, "data_saved"));
        String json = "{\"userId\":7,\"name\":\"Asha Verma\",\"token\":\"t\",\"joinedCourse\":true}";
        new UserCacheManager(RuntimeEnvironment.getApplication()).saveUser(new Gson().fromJson(json, UserProfile.class));
        // The JSON read back must equal the input text exactly, so serialising UserProfile must
        // keep the same field order and values.
        assertEquals(List.of(json), column(USER_DATA, "data_saved"));
        assertEquals("vnd.android.cursor.item/com.valmerix.upsc.userdata/user_data", resolver.getType(USER_DATA));
        // The user-data URI only reads: insert returns null and delete removes nothing.
        assertNull(resolver.insert(USER_DATA, values("data_saved", "x")));
        assertEquals(0, resolver.delete(USER_DATA, null, null));
    }
}
