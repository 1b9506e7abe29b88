/*
 * Holds the views of the course-and-videos layout. bind uses the root both as rootView and as
 * rootLayout, finds the two lists, the shimmer, the progress bar and the course name by id, and
 * wraps the emptyLayout child in its own EmptyStateBinding. inflate builds the layout unattached
 * and hands it to bind.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.valmerix.R;

/**
 * The view binding of layout all_videos, written as view binding generates it.
 */
public final class AllVideosBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    /**
     * The same object as the root: both names point at the outer RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView tvCourseName;
    @NonNull
    public final RecyclerView rvCourses;
    @NonNull
    public final RecyclerView rvVideos;
    /**
     * EnrolledCoursesCallback stops and hides this once the courses arrive.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    /**
     * ScrollListener makes this visible when it asks for the next page.
     */
    @NonNull
    public final ProgressBar progressBar;
    /**
     * A nested binding and not a view; the image, message and button of the empty state are
     * reached through it.
     */
    @NonNull
    public final EmptyStateBinding emptyLayout;

    private AllVideosBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout, @NonNull TextView tvCourseName, @NonNull RecyclerView rvCourses, @NonNull RecyclerView rvVideos, @NonNull ShimmerFrameLayout shimmerLayout, @NonNull ProgressBar progressBar, @NonNull EmptyStateBinding emptyLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.tvCourseName = tvCourseName;
        this.rvCourses = rvCourses;
        this.rvVideos = rvVideos;
        this.shimmerLayout = shimmerLayout;
        this.progressBar = progressBar;
        this.emptyLayout = emptyLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllVideosBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.all_videos, null, false));
    }

    @NonNull
    public static AllVideosBinding bind(@NonNull View rootView) {
        // The view found for emptyLayout must be a LinearLayout, since EmptyStateBinding.bind
        // casts it to one.
        return new AllVideosBinding((RelativeLayout) rootView,
                (RelativeLayout) rootView,
                rootView.findViewById(R.id.tvCourseName),
                rootView.findViewById(R.id.rvCourses),
                rootView.findViewById(R.id.rvVideos),
                rootView.findViewById(R.id.shimmerLayout),
                rootView.findViewById(R.id.progressBar),
                EmptyStateBinding.bind(rootView.findViewById(R.id.emptyLayout)));
    }
}
