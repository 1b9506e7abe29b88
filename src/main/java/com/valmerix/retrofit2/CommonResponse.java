package com.valmerix.retrofit2;

import com.valmerix.datamodels.ChapterVideo;

import java.util.List;

/**
 * One page of a course's chapter videos.
 */
public class CommonResponse {
    public List<ChapterVideo> chapterList;
    public boolean isLoadMore;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
