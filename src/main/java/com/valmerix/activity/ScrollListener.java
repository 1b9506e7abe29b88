package com.valmerix.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.datamodels.ChapterVideo;

/**
 * Asks for the next page of videos, after the last chapter's id, when the list is scrolled to its
 * end while more are to come and no request runs.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    private final AllVediosOfCourses fragment;

    public ScrollListener(AllVediosOfCourses fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (dy <= 0 || fragment.isRequesting || !fragment.hasMore || fragment.chapters.isEmpty()
                || layoutManager.findLastVisibleItemPosition() < fragment.chapters.size() - 1) {
            return;
        }
        ChapterVideo last = fragment.chapters.get(fragment.chapters.size() - 1);
        fragment.isRequesting = true;
        fragment.lastChapterId = last.getChapterId();
        fragment.binding.progressBar.setVisibility(View.VISIBLE);
        fragment.loadCourseVideos(String.valueOf(last.getCourseId()));
    }
}
