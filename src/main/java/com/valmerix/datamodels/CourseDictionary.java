package com.valmerix.datamodels;

import java.util.List;

/**
 * The user's enrolled courses.
 */
public class CourseDictionary {
    public List<Course> courses;
}
