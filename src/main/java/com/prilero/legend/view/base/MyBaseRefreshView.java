/*
 * Built on MyBaseListView and SmartRefreshLayout's refresh and load-more listener, adding a
 * no-more-data callback.
 */
package com.prilero.legend.view.base;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public interface MyBaseRefreshView<T> extends MyBaseListView<T>, OnRefreshLoadMoreListener {
    void showNoMoreData();

}
