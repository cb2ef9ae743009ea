/*
 * Callback that passes a single String parameter back through onBack.
 */
package com.prilero.legend.view.other.listener;

public interface OnFragmentBackListener {
    /**
     * 设置Fragment回传参数
     */
    void onBack(String params);
}
