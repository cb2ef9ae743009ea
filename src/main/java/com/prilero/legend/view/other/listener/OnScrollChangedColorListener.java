/*
 * Three callbacks that each take a float percentage: a general one, one for the first color and
 * one for the second color.
 */
package com.prilero.legend.view.other.listener;

public interface OnScrollChangedColorListener {
    /**
     * 改变字体颜色
    */
    void onChanged(float percentage);

    /**
     * 改变字体颜色
     */
    void onChangedFirstColor(float percentage);

    /**
     * 改变字体颜色
     */
    void onChangedSecondColor(float percentage);

}
