/*
 * ScrollListener uses the last chapter's chapterId, held as text, as the page cursor, and its
 * numeric courseId for the next request.
 */
package com.valmerix.datamodels;

/**
 * One chapter video of a course.
 */
public class ChapterVideo {
    private String chapterId;
    private int courseId;
    private String title;

    public String getChapterId() {
        return chapterId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }
}
