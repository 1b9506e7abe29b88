/*
 * Makes a WebView keep drags that are more horizontal than vertical, by asking its parent to stop
 * intercepting touch events. ACTION_DOWN records the start point, and the intercepting flag makes
 * the request happen at most once per gesture. Every event still goes on to the normal WebView
 * handling.
 */
package com.valmerix.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebViewNew extends WebView {
    public float downX;
    public float downY;
    public boolean intercepting;
    public CustomWebViewNew(Context context) {
        super(context);
    }
    public CustomWebViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomWebViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = Math.abs(event.getX() - downX);
                float dY = Math.abs(event.getY() - downY);
                // Down at (100,100) and a move to (140,110) give dX 40 and dY 10, so the parent is
                // told to leave the gesture alone.
                if (dX > dY && !intercepting) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    intercepting = true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
