/*
 * Checks when CustomWebViewNew asks its parent not to intercept touches. Parent records every
 * requestDisallowInterceptTouchEvent value it receives. drag feeds the web view a down at (100,
 * 100) followed by moves, and returns what the parent received.
 */
package com.valmerix.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewNewTest {
    /** A scrolling parent that records what its child asks of it. */
    static class Parent extends FrameLayout {
        final List<Boolean> requests = new ArrayList<>();

        Parent(Context context) {
            super(context);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallow) {
            requests.add(disallow);
        }
    }

    /** A down at (100, 100), then a move to each point given as x, y. */
    private List<Boolean> drag(float... moves) {
        Parent parent = new Parent(RuntimeEnvironment.getApplication());
        CustomWebViewNew webView = new CustomWebViewNew(RuntimeEnvironment.getApplication());
        parent.addView(webView);
        // Cleared after addView so that only the requests made by the touch events are counted.
        parent.requests.clear();
        webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 0; i < moves.length; i += 2) {
            webView.onTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, moves[i], moves[i + 1], 0));
        }
        return parent.requests;
    }

    @Test
    public void horizontalDragKeepsTheParentFromInterceptingOnce() {
        // Moves of 60 and then 100 pixels across, against 10 down, are horizontal, and the second
        // move still yields only a single request.
        assertEquals(List.of(true), drag(160, 110, 200, 110));
    }

    @Test
    public void verticalOrEvenDragLeavesTheParentFree() {
        assertEquals(List.of(), drag(105, 160));
        // A 30 by 30 move is a tie and, like the mostly vertical 5 by 60 move, sends no request.
        assertEquals(List.of(), drag(130, 130));
    }
}
