package com.evvalio.oriya;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling can be turned off so touches reach the child views, and which reports
 * each finger lift to the activity.
 */
public class CustomScrollView extends ScrollView {

    private boolean scrollingEnabled = true;
    KeyboardActivity activity;


    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here keeps the child views receiving moves instead of the scroll view
        // taking over the gesture.
        if (!scrollingEnabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The activity field must be set before any touch arrives, or the first lift throws a
        // NullPointerException.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            activity.onTouchEnd();
        }
        if (ev.getAction() != MotionEvent.ACTION_DOWN || scrollingEnabled) {
            // pass the event to the superclass unless a down event arrives while scrolling is disabled
            return super.onTouchEvent(ev);
        }
        // only continue to handle the touch event if scrolling enabled
        return scrollingEnabled; // scrollingEnabled is always false at this point
    }


    /**
     * Takes effect on the next intercept or down event; a gesture already in progress is not
     * cancelled.
     */
    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
