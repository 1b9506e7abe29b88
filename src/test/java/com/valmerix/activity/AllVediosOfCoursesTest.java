/*
 * Drives the AllVediosOfCourses fragment inside RecommendedDocActivity against StubServer, which
 * records in StubServer.calls the name of each endpoint it is sent. Before each test the server is
 * started and a signed-in user with a joined course is cached. Courses come either from rows put
 * through the courses content provider or from getEnrolledCourses. Tapping a course loads its
 * videos page by page through getCourseAllVideos. A course with no videos, or a failed request,
 * ends in the empty layout.
 */
package com.valmerix.activity;

import static com.valmerix.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmerix.R;
import com.valmerix.TestSupport;
import com.valmerix.datamodels.UserProfile;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.util.UserCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AllVediosOfCoursesTest {
    @Before
    public void signIn() {
        TestSupport.startServer();
        String asha = "{\"userId\":1,\"name\":\"Asha Verma\",\"token\":\"token-asha\",\"joinedCourse\":true}";
        new UserCacheManager(RuntimeEnvironment.getApplication()).saveUser(new Gson().fromJson(asha, UserProfile.class));
    }

    /**
     * Inserts one course row the way the fragment's cache stores it, with the course as a JSON
     * string next to its id.
     */
    private static void cache(int courseId, String name) {
        ContentValues values = new ContentValues();
        values.put("course_id", courseId);
        values.put("course_string", "{\"courseId\":" + courseId + ",\"name\":\"" + name + "\"}");
        values.put("course_date", "2026-12-16");
        RuntimeEnvironment.getApplication().getContentResolver().insert(CourseContract.Courses.CONTENT_URI, values);
    }

    private static AllVediosOfCourses open() {
        RecommendedDocActivity activity = Robolectric.buildActivity(RecommendedDocActivity.class).setup().get();
        // The fragment is taken as the host's first fragment, so RecommendedDocActivity must add
        // it when it is created.
        return (AllVediosOfCourses) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static AllVediosOfCourses openWithCourses() {
        AllVediosOfCourses fragment = open();
        await(() -> fragment.courseAdapter.itemCount == 3);
        return fragment;
    }

    /** Taps the course at the given index of the list (the header is row 0). */
    private static void tap(AllVediosOfCourses fragment, int course) {
        // Idling lets the list lay out its rows, because findViewHolderForAdapterPosition gives
        // null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.binding.rvCourses.findViewHolderForAdapterPosition(course + 1).itemView.performClick();
    }

    private static int shownVideos(AllVediosOfCourses fragment) {
        RecyclerView.Adapter<?> adapter = fragment.binding.rvVideos.getAdapter();
        // Having no adapter yet counts as zero shown, so await keeps polling until the first page
        // is set.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static void awaitEmptyState(AllVediosOfCourses fragment) {
        await(() -> fragment.binding.emptyLayout.getRoot().getVisibility() == View.VISIBLE);
        assertEquals(fragment.getString(R.string.no_videos_found), fragment.binding.emptyLayout.tvEmptyMessage.getText().toString());
        assertEquals(View.GONE, fragment.binding.rvVideos.getVisibility());
    }

    @Test
    public void withNothingCachedTheEnrolledCoursesAreFetchedListedAndCached() {
        AllVediosOfCourses fragment = openWithCourses();
        assertEquals(List.of("getEnrolledCourses"), StubServer.calls);
        assertEquals("Geography", fragment.courses.get(2).getName());
        assertEquals(View.GONE, fragment.binding.shimmerLayout.getVisibility());
        // getItemCount is one more than itemCount because it also counts the header row.
        assertEquals(4, fragment.courseAdapter.getItemCount());

        // The second open finds the three courses in the cache and sends no request, which shows
        // that the first fetch stored them.
        StubServer.calls.clear();
        assertEquals(3, open().courses.size());
        assertEquals(List.of(), StubServer.calls);
    }

    @Test
    public void aHostWithoutACachedListStillFetchesTheCourses() {
        ActivityController<RecommendedDocActivity> host = Robolectric.buildActivity(RecommendedDocActivity.class).create();
        // Clearing the host's cached list between create and start checks that the fragment still
        // fetches the courses itself.
        host.get().cachedCourses = null;
        host.start().resume();
        AllVediosOfCourses fragment = (AllVediosOfCourses) host.get().getSupportFragmentManager().getFragments().get(0);
        await(() -> fragment.courseAdapter.itemCount == 3);
    }

    @Test
    public void cachedCoursesShowAtOnceWithoutARequest() {
        for (int i = 1; i <= 9; i++) cache(100 + i, "Course " + i);
        AllVediosOfCourses fragment = open();
        assertEquals(9, fragment.courseAdapter.itemCount);
        // Of the last three courses, only index 7, the eighth one, is marked to show more.
        assertEquals(List.of(false, true, false), List.of(fragment.courses.get(6).isShowMore(),
                fragment.courses.get(7).isShowMore(), fragment.courses.get(8).isShowMore()));
        assertEquals(View.GONE, fragment.binding.shimmerLayout.getVisibility());
        // Idling after the checks confirms that no request goes out later either.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), StubServer.calls);
    }

    @Test
    public void tappingACourseListsItsFirstPageThenScrollingAddsTheNext() {
        AllVediosOfCourses fragment = openWithCourses();
        tap(fragment, 0);
        // The first page holds ten videos, and the video list takes the place of the course list
        // on screen.
        await(() -> shownVideos(fragment) == 10);
        assertEquals(View.VISIBLE, fragment.binding.rvVideos.getVisibility());
        assertEquals(View.GONE, fragment.binding.rvCourses.getVisibility());
        assertEquals("Preamble", fragment.chapters.get(0).getTitle());

        shadowOf(Looper.getMainLooper()).idle();
        // A 5000 pixel scroll reaches the end of the ten rows and loads the second page, which
        // brings two more videos.
        fragment.binding.rvVideos.scrollBy(0, 5000);
        await(() -> shownVideos(fragment) == 12);
        assertEquals("Emergency Provisions", fragment.chapters.get(11).getTitle());
        assertEquals("101010", fragment.lastChapterId);
        // Scrolling past the second page sends no third request, as the calls list shows.
        fragment.binding.rvVideos.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("getEnrolledCourses", "getCourseAllVideos", "getCourseAllVideos"), StubServer.calls);
    }

    @Test
    public void aCourseWithoutVideosShowsTheEmptyState() {
        AllVediosOfCourses fragment = openWithCourses();
        tap(fragment, 1);
        awaitEmptyState(fragment);
    }

    @Test
    public void aFailedRequestShowsTheEmptyState() {
        // Only course 999 is cached, so no course list is fetched and the one request made is the
        // failing video request.
        cache(999, "Withdrawn course");
        AllVediosOfCourses fragment = open();
        tap(fragment, 0);
        awaitEmptyState(fragment);
        assertEquals(List.of("getCourseAllVideos"), StubServer.calls);
    }
}
