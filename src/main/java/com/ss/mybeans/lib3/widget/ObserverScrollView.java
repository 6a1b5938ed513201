/*
 * A ScrollView that forwards every scroll-position change to one optional listener, passing itself
 * plus the new and old offsets.
 */
package com.ss.mybeans.lib3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObserverScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScroll(ObserverScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Holds at most one listener; setting another replaces it, and null stops notifications.
     */
    private ScrollViewListener mListener;

    public void setScrollListener(ScrollViewListener mListener) {
        this.mListener = mListener;
    }

    public ObserverScrollView(Context context) {
        super(context);
    }

    public ObserverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The superclass handler runs first; without a listener the change is ignored.
        if (mListener != null) {
            mListener.onScroll(this, x, y, oldx, oldy);
        }
    }
}
