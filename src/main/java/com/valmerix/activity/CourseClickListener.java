package com.valmerix.activity;

import android.view.View;

import com.valmerix.callback.OnItemClickListener;
import com.valmerix.datamodels.Course;

/**
 * The course list's clicks: a tapped course becomes the selected one and its videos load from the
 * first page; a header click goes to the fragment.
 */
public class CourseClickListener implements OnItemClickListener {
    private final AllVediosOfCourses fragment;

    public CourseClickListener(AllVediosOfCourses fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderClick(int position, View view) {
        fragment.onHeaderClick(position, view);
    }

    @Override
    public void onItemClick(int position, View view) {
        Course course = fragment.courses.get(position);
        fragment.selectedName = course.getName();
        fragment.courseName = course.getName();
        fragment.chapters.clear();
        fragment.lastChapterId = "0";
        fragment.hasMore = true;
        fragment.isRequesting = true;
        fragment.loadCourseVideos(String.valueOf(course.getCourseId()));
    }
}
