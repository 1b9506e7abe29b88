/*
 * Holds the three views of the empty-state block. There is no inflate method, so it only binds a
 * view that already exists, as AllVideosBinding does with its emptyLayout child. bind casts that
 * view to LinearLayout and finds the image, the message and the button under it.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.valmerix.R;

/**
 * The view binding of layout empty_state, written as view binding generates it.
 */
public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivEmpty;
    @NonNull
    public final TextView tvEmptyMessage;
    @NonNull
    public final Button btnEmptyAction;

    private EmptyStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEmpty, @NonNull TextView tvEmptyMessage, @NonNull Button btnEmptyAction) {
        this.rootView = rootView;
        this.ivEmpty = ivEmpty;
        this.tvEmptyMessage = tvEmptyMessage;
        this.btnEmptyAction = btnEmptyAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        // The searches start from this block's root, so the three ids must be inside the block
        // itself.
        return new EmptyStateBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.ivEmpty),
                rootView.findViewById(R.id.tvEmptyMessage),
                rootView.findViewById(R.id.btnEmptyAction));
    }
}
