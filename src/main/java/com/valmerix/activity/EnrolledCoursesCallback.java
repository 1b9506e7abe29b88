/*
 * Checks the enrolled-courses answer, then shows it and caches it. A body that is usable is
 * appended to the fragment's course list. The adapter's row count is set and the shimmer is
 * hidden, and only after that is each course written to the content provider as JSON with today's
 * date. Any bad answer goes through onFailure, the same as a network error.
 */
package com.valmerix.activity;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.sqlite.CourseContract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The enrolled courses fill the fragment's list and are saved into CourseProvider, so that the next
 * opening shows them at once; a failure shows the empty state.
 */
public class EnrolledCoursesCallback implements Callback<CourseDictionary> {
    private final AllVediosOfCourses fragment;
    private final Context context;
    /**
     * Kept only for the failure log line, so the log names the request that failed.
     */
    private final String params;

    public EnrolledCoursesCallback(AllVediosOfCourses fragment, Context context, String params) {
        this.fragment = fragment;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onResponse(Call<CourseDictionary> call, Response<CourseDictionary> response) {
        // A non-2xx code, a null body or a body with no course list all count as failures; the
        // exception text carries the code, e.g. "HTTP 500", and onFailure only logs it.
        if (!response.isSuccessful() || response.body() == null || response.body().courses == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        // Appended, not replaced, so any courses already in the list stay first and these follow
        // them.
        fragment.courses.addAll(response.body().courses);
        // CourseListAdapter counts its rows from itemCount and not from the list, so it must be
        // set before notifyDataSetChanged or the new rows stay hidden.
        fragment.courseAdapter.itemCount = fragment.courses.size();
        // As with cached courses, only the eighth course (index 7) is flagged.
        if (fragment.courses.size() > 7) {
            fragment.courses.get(7).setShowMore(true);
        }
        fragment.courseAdapter.notifyDataSetChanged();
        fragment.binding.shimmerLayout.stopShimmer();
        fragment.binding.shimmerLayout.setVisibility(View.GONE);

        Gson gson = new Gson();
        // One date for the whole answer, formatted with Locale.US so the digits stay ASCII; every
        // course saved below shares it.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Saving comes after the list is on screen, so the user sees the courses before the
        // inserts run.
        for (Course course : response.body().courses) {
            ContentValues values = new ContentValues();
            values.put("course_id", String.valueOf(course.getCourseId()));
            values.put("course_string", gson.toJson(course));
            values.put("course_date", date);
            context.getContentResolver().insert(CourseContract.Courses.CONTENT_URI, values);
        }
    }

    @Override
    public void onFailure(Call<CourseDictionary> call, Throwable t) {
        Log.e("EnrolledCourses", "getEnrolledCourses failed for " + params, t);
        fragment.showEmptyState(true);
    }
}
