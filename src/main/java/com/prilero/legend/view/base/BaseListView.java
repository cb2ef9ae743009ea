/*
 * Adds an empty-result callback to the loading view contract for list screens.
 */
package com.prilero.legend.view.base;

public interface BaseListView<T> extends BaseLoadingView<T>{

    void showEmpty();
}
