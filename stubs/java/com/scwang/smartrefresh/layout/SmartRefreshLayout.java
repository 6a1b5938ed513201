// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), which no registry
// serves: a FrameLayout around one list. Pulling the list down at its top refreshes; scrolling a
// RecyclerView to its end, or pulling up a list that cannot scroll further, loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int pullDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    private final Runnable endRefresh = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
        }
    };
    private final Runnable endLoadMore = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void autoRefresh() {
        if (refreshing || refreshListener == null) return;
        handler.removeCallbacks(endRefresh);
        refreshing = true;
        refreshListener.onRefresh(this);
    }

    public void finishRefresh(int delayed) {
        finish(endRefresh, delayed);
    }

    /**
     * success is ignored here, while in the library false ends the refresh showing the header's
     * failure state.
     */
    public void finishRefresh(boolean success) {
        finish(endRefresh, 0);
    }

    public void finishLoadMore(int delayed) {
        finish(endLoadMore, delayed);
    }

    private void finish(Runnable end, int delayed) {
        handler.removeCallbacks(end);
        if (delayed <= 0) end.run();
        else handler.postDelayed(end, delayed);
    }

    private void loadMore() {
        if (loading || refreshing || loadMoreListener == null) return;
        handler.removeCallbacks(endLoadMore);
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView list, int dx, int dy) {
                    if (dy > 0 && !list.canScrollVertically(1)) loadMore();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || getChildCount() == 0) return false;
        float dy = ev.getY() - downY;
        // Take over the drag only where the list itself cannot scroll that way.
        return Math.abs(dy) > touchSlop && !getChildAt(0).canScrollVertically(dy > 0 ? -1 : 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) return false;
        View list = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                list.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
                list.setTranslationY(0);
                if (dy > pullDistance && !list.canScrollVertically(-1)) autoRefresh();
                else if (-dy > pullDistance && !list.canScrollVertically(1)) loadMore();
                break;
            case MotionEvent.ACTION_CANCEL:
                list.setTranslationY(0);
                break;
        }
        return true;
    }
}
