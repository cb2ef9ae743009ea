/*
 * Maps an item index to minValue + index, formats it with the format string in the default locale
 * and appends unit. getItemsCount counts both bounds, so 1 to 12 gives 12 items. The config is
 * only stored here, so WheelView can read it back when drawing.
 */
package com.zq.pickerview.adapters;

import android.content.Context;

import com.zq.pickerview.config.PickerConfig;

import java.util.Locale;

/**
 * The numbers from min to max as a wheel's items, each formatted and followed by the label.
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private final String unit;
    private PickerConfig mPickerConfig;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String unit) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.unit = unit;
    }

    public void setConfig(PickerConfig config) {
        mPickerConfig = config;
    }

    public PickerConfig getConfig() {
        return mPickerConfig;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * The index is not range-checked. With format "%02d", minValue 1 and index 4, the text is "05"
     * followed by unit.
     */
    public String getItemText(int index) {
        return String.format(Locale.getDefault(), format, minValue + index) + unit;
    }
}
