/*
 * Callback that passes the selected int position to onSelect.
 */
package com.prilero.legend.view.other.listener;

public interface OnSelectTabListener {
    /**
     * 选择tab
     */
    void onSelect(int position);
}
