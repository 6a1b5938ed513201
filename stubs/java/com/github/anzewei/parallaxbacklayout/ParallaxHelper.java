// Stand-in for the ParallaxBackLayout library (com.github.anzewei.parallaxbacklayout), which no
// registry serves: once the activity has its content, that content is put inside a layer that
// follows a swipe starting at the window's left edge and closes the page (finish()) when the swipe
// is released past the threshold, a fraction of the width; a shorter swipe slides the page back.
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ParallaxHelper {
    private final Activity activity;
    private float threshold = 0.5f;

    private ParallaxHelper(Activity activity) {
        this.activity = activity;
    }

    /** May run before the activity's onCreate: the layer is put in when the activity starts. */
    public static ParallaxHelper getParallaxBackLayout(final Activity activity, boolean create) {
        final ParallaxHelper helper = new ParallaxHelper(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity a) {
                if (a != activity) return;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                helper.install();
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        return helper;
    }

    public void setScrollThresHold(float threshold) {
        this.threshold = threshold;
    }

    private void install() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        SwipeLayer layer = new SwipeLayer(activity);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            content.removeViewAt(0);
            layer.addView(child, lp);
        }
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayer extends FrameLayout {
        private final int edge;
        private final int touchSlop;
        private boolean fromEdge;
        private float downX;
        private float downY;

        SwipeLayer(Context context) {
            super(context);
            edge = (int) (24 * getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Raw coordinates: the layer itself moves with the swipe.
                downX = ev.getRawX();
                downY = ev.getRawY();
                fromEdge = downX <= edge;
                return false;
            }
            float dx = ev.getRawX() - downX;
            return fromEdge && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                    && dx > touchSlop && dx > Math.abs(ev.getRawY() - downY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!fromEdge) return false;
            float dx = Math.max(0, ev.getRawX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Only this page's own content slides, over whatever the window shows behind
                    // it. Unlike the ParallaxBackLayout library, no parallax shift of the page
                    // underneath is drawn.
                    setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                    if (dx > getWidth() * threshold) {
                        activity.finish();
                    } else {
                        setTranslationX(0);
                    }
                    fromEdge = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setTranslationX(0);
                    fromEdge = false;
                    break;
            }
            return true;
        }
    }
}
