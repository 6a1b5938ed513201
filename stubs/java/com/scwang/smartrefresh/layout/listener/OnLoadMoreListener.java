// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), which no registry
// serves: told when the list has reached its end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
