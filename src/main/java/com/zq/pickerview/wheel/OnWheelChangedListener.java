/*
 * WheelView calls every registered listener after its current item has changed, and never when the
 * same index is set again.
 */
package com.zq.pickerview.wheel;

public interface OnWheelChangedListener {
    /**
     * Called when the wheel's current item changes, with the old and new item index.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
