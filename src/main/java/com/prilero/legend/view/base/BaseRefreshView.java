/*
 * Combines the list view contract with SmartRefreshLayout's refresh and load-more listener, adding
 * a no-more-data callback.
 */
package com.prilero.legend.view.base;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public interface BaseRefreshView<T> extends BaseListView<T>, OnRefreshLoadMoreListener {
    void showNoMoreData();

}
