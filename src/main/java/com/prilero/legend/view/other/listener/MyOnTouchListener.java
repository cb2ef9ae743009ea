/*
 * Callback that receives a MotionEvent and returns a boolean result to its caller.
 */
package com.prilero.legend.view.other.listener;

import android.view.MotionEvent;

public interface MyOnTouchListener {
    boolean onTouch(MotionEvent ev);
}
