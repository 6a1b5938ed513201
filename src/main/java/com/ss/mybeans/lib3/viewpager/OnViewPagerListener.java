/*
 * Callbacks a paging layout sends when laid out, selecting a page, or releasing one.
 */
package com.ss.mybeans.lib3.viewpager;

public interface OnViewPagerListener {
    //初始化监听
    void onLayoutComplete();
    //选中页面
    void onPageSelected(int position,boolean isBottom);
    //释放页面
    void onPageRelease(boolean isNext, int position);
}
