package com.valmerix.datamodels;

/**
 * A chapter of a course's items.
 */
public class ChapterData {
}
