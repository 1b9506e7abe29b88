/*
 * Joins every cached course row into one JSON array string before it adds the fragment, so
 * cachedCourses is filled by the time the fragment attaches. The fragment is added only on a first
 * creation; after a recreation the fragment manager restores it.
 */
package com.valmerix.activity;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.sqlite.CourseContract;

/**
 * Hosts AllVediosOfCourses. cachedCourses holds the courses cached in CourseProvider as the JSON
 * list that the fragment reads.
 */
public class RecommendedDocActivity extends AppCompatActivity {
    public String cachedCourses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder courses = new StringBuilder("[");
        try (Cursor cursor = getContentResolver().query(CourseContract.Courses.CONTENT_URI,
                new String[]{"course_string"}, null, null, null)) {
            while (cursor.moveToNext()) {
                // Each row is already a JSON object, so a comma goes before every row but the
                // first: rows A and B give "[A,B]", and no rows give "[]".
                courses.append(cursor.isFirst() ? "" : ",").append(cursor.getString(0));
            }
        }
        cachedCourses = courses.append("]").toString();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AllVediosOfCourses())
                    .commit();
        }
    }
}
