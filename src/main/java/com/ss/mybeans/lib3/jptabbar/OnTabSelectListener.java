package com.ss.mybeans.lib3.jptabbar;

/**
 * Returning true from onInterruptSelect leaves that tab unselected.
 */
public interface OnTabSelectListener {

    // 拦截选择,拦截true,不选中该tab true:拦截   false: 不拦截
    boolean onInterruptSelect(int position);

    // 选择该项
    void onTabSelect(int position);
}
