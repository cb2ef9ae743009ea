package com.prilero.legend.view.base;

/**
 * 基础显示view接口
 */
public interface BaseView<T> {
    /**
     * 请求失败
     */
    void showError(String msg);

    /**
     * 请求成功
     */
    void showSuccess(T bean, String msg);
}
