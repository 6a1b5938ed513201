/*
 * Pairs a LinearLayoutManager with a PagerSnapHelper so that scrolling settles on one item, and
 * turns RecyclerView events into listener calls. A child attaching while it is the only child
 * reports that the first page is laid out, an idle scroll state reports the page that settled with
 * a flag for the last item, and a child detaching reports a released page together with the
 * direction of the last scroll step. mDrift carries that direction from the scroll methods to the
 * detach callback.
 */
package com.ss.mybeans.lib3.viewpager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose RecyclerView stops on one page at a time, like a ViewPager, and tells
 * an OnViewPagerListener when the first page is laid out, when a page settles and when one leaves.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    // Sign of the last scroll step: positive toward the next page.
    private int mDrift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View child) {
            // True when a page attaches to a list that had no children, so onLayoutComplete fires
            // once per fill from empty, not once per page.
            if (mListener != null && getChildCount() == 1) {
                mListener.onLayoutComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View child) {
            if (mListener != null) {
                // mDrift >= 0 also counts as forward when no scroll has happened yet, because
                // mDrift starts at 0.
                mListener.onPageRelease(mDrift >= 0, getPosition(child));
            }
        }
    };

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper is attached here because this is the first point where the RecyclerView
        // is known.
        mSnapHelper.attachToRecyclerView(view);
        // Removing before adding keeps a second attach from registering the listener twice.
        view.removeOnChildAttachStateChangeListener(mChildListener);
        view.addOnChildAttachStateChangeListener(mChildListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            // The view nearest the snap point; null when the list has no children, which skips the
            // callback.
            View page = mSnapHelper.findSnapView(this);
            if (page != null) {
                int position = getPosition(page);
                // With 10 items, position 9 passes true as the last page.
                mListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Records the requested delta, not the amount actually consumed, before the normal scroll
        // runs.
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
