package com.valmerix.datamodels;

/**
 * An enrolled course; showMore flags the row that offers more courses.
 */
public class Course {
    private int courseId;
    private String name;
    private boolean showMore;

    public int getCourseId() {
        return courseId;
    }

    public String getName() {
        return name;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
