/*
 * Extends BaseView with callbacks that show a loading message and report a finished request with a
 * tip.
 */
package com.prilero.legend.view.base;

public interface BaseLoadingView<T> extends BaseView<T> {
    void showLoading(String msg);
    void onResponse(String tip);
}
