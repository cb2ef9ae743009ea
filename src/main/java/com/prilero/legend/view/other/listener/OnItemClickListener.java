/*
 * Callback that reports a clicked item view and its int position.
 */
package com.prilero.legend.view.other.listener;

import android.view.View;

public interface OnItemClickListener {
    /**
     * item点击事件
     */
    void onItemClick(View item, int position);
}
