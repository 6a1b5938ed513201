/*
 * Contract for tab animations, each callback receiving the tab's view: selection changes, presses,
 * touch-out, and page-scroll progress when isNeedPageAnimate says so.
 */
package com.ss.mybeans.lib3.jptabbar.animate;

import android.view.View;

public interface Animatable {
    // 动画选择的状态
    void onSelectChanged(View v, boolean newState);

    // 监控tab上的按压 若按下,且为true,松开,且为false
    void onPressDown(View v, boolean state);

    // 滑p到其他tab上,监控tab上,手指按住的状态
    void onTouchOut(View v, boolean state);

    // 是否需要其他tab到此tab动画,即viewPager滑动到此tab
    boolean isNeedPageAnimate();

    void onPageAnimate(View v, float factor);
}
