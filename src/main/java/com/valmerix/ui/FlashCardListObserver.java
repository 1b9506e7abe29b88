/*
 * Receives list updates through an Observer and copies them into the activity's previewList,
 * replacing whatever it held before.
 */
package com.valmerix.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import kotlin.collections.t;

public final class FlashCardListObserver implements Observer {
  public final FlashCardActivityNew activity;

  public FlashCardListObserver(FlashCardActivityNew activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object value) {
    ArrayList list = (ArrayList) value;
    // Clearing before the null and empty check means such an update leaves the preview empty
    // rather than showing stale items.
    activity.previewList.clear();
    if (list == null || list.size() == 0) return;
    // Keep at most the first four items
    if (list.size() > 4) {
      activity.previewList.addAll(t.s0(list, 4));
    } else {
      activity.previewList.addAll(list);
    }
  }
}
