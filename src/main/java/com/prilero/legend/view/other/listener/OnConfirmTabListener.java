/*
 * Callback that takes two int positions, a main position and a position.
 */
package com.prilero.legend.view.other.listener;

/**
 * 下拉确定listener
 */
public interface OnConfirmTabListener {
    void OnConfirm(int mainPositon, int position);
}
