/*
 * Callback telling a listener which tab position's unread badge was dismissed.
 */
package com.ss.mybeans.lib3.jptabbar;

public interface BadgeDismissListener {

    // 当消除未读时调用
    void onDismiss(int position);
}
