package com.valmerix.callback;

import android.view.View;

/**
 * Clicks on a list's header row and on its items.
 */
public interface OnItemClickListener {
    void onHeaderClick(int position, View view);

    default void onItemClick(int position, View view) {
    }
}
