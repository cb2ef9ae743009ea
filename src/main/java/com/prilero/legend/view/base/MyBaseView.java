/*
 * A single interface holding the loading, response-tip, failure and success callbacks, separate
 * from the BaseView hierarchy.
 */
package com.prilero.legend.view.base;

/**
 * 基础显示view接口
 */
public interface MyBaseView<T> {
    void showLoading(String msg);
    void onResponse(String tip);
    /**
     * 请求失败
     */
    void showError(String msg);
    /**
     * 请求成功
     */
    void showSuccess(T bean, String msg);
}
