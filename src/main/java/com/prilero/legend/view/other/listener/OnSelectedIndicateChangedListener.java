/*
 * Callback that passes the new selected int position to onSelectedChanged.
 */
package com.prilero.legend.view.other.listener;

public interface OnSelectedIndicateChangedListener {

    /**
     * indicate改变
     */
    void onSelectedChanged(int position);
}
