/*
 * Position 0 is always the header, and positions 1 to itemCount map to courses at index position -
 * 1. The row count comes from the public itemCount and not from courses.size(), so the owner sets
 * it and then notifies, and courses past itemCount stay hidden. A click passes the header's
 * adapter position, or the index of the course in the list, to the listener.
 */
package com.valmerix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.OnItemClickListener;
import com.valmerix.datamodels.Course;

import java.util.List;

/**
 * A header row with the given text, then the first itemCount courses. A course flagged showMore
 * says so under its name.
 */
public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.Holder> {
    private static final int HEADER = 0;
    private static final int COURSE = 1;
    /**
     * Set by the owner; it must not exceed courses.size(), since binding position itemCount reads
     * courses.get(itemCount - 1).
     */
    public int itemCount;
    private final FragmentActivity activity;
    private final List<Course> courses;
    private final String header;
    private final OnItemClickListener listener;

    public CourseListAdapter(FragmentActivity activity, List<Course> courses, String header, OnItemClickListener listener) {
        this.activity = activity;
        this.courses = courses;
        this.header = header;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : COURSE;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header uses the platform one-line layout and courses use the two-line one, whose
        // second line carries the show-more label.
        int layout = viewType == HEADER ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_2;
        return new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position == 0) {
            holder.title.setText(header);
            // The position is read when the click happens, not when the row is bound, so it stays
            // right after rows move.
            holder.itemView.setOnClickListener(v -> listener.onHeaderClick(holder.getAdapterPosition(), v));
            return;
        }
        Course course = courses.get(position - 1);
        holder.title.setText(course.getName());
        // Cleared when the course isn't flagged, because a recycled holder may still carry the
        // label from a flagged course.
        holder.subtitle.setText(course.isShowMore() ? activity.getString(R.string.show_more) : "");
        // Subtracting 1 removes the header offset: adapter position 3 reports course index 2.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition() - 1, v));
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so the header still shows with no courses: itemCount 0
        // gives 1 row.
        return itemCount + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            // The one-line header layout has no text2, so subtitle is null in header holders and
            // is used only for course rows.
            subtitle = view.findViewById(android.R.id.text2);
        }
    }
}
