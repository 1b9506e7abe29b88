/*
 * Shows one row for each ChapterVideo, holding its title, in the platform one-line layout. It
 * reads the caller's own chapters list directly, so after the owner adds to or clears that list
 * and notifies, the rows follow.
 */
package com.valmerix.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmerix.datamodels.ChapterVideo;

import java.util.List;

/**
 * The chapter videos of the selected course, one title a row.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentActivity activity;
    private final List<ChapterVideo> chapters;

    public VideoListAdapter(FirebaseAnalytics analytics, boolean isOffline, FragmentActivity activity,
                            List<ChapterVideo> chapters, String selectedName, int totalCount,
                            String courseName, String courseSubject, boolean showCourseProgress) {
        this.activity = activity;
        this.chapters = chapters;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass because RecyclerView.ViewHolder is abstract; the inflated root is
        // itself the TextView that onBindViewHolder casts.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(chapters.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so an empty chapters list shows no rows.
        return chapters.size();
    }
}
