/*
 * Public mutable settings that the dialog, the wheels and TimeRepository read directly. The
 * colours are ARGB ints, and mWheelTVSize is in sp, since WheelView applies COMPLEX_UNIT_SP to it.
 */
package com.zq.pickerview.config;

import com.zq.pickerview.data.WheelCalendar;
import com.zq.pickerview.listener.OnDateRangeSetListener;

/**
 * The settings that TimeRangePickerDialog.Builder collects.
 */
public class PickerConfig {

    public OnDateRangeSetListener mCallBack;
    public int mThemeColor = 0xFFE60012;
    public int mWheelTVNormalColor = 0xFF999999;
    public int mWheelTVSelectorColor = 0xFF404040;
    public int mWheelTVSize = 12;
    public String mYear = "";
    public String mMonth = "";
    public String mDay = "";
    public boolean cyclic = true;
    /**
     * Min and max both default to the day of epoch 0 in the default time zone, so unless the
     * Builder sets them the range is that one day.
     */
    public WheelCalendar mMinCalendar = new WheelCalendar(0);
    public WheelCalendar mMaxCalendar = new WheelCalendar(0);
    /**
     * Taken when the config is created, but the dialog replaces it with today in onCreateView.
     */
    public WheelCalendar mCurrentCalendar = new WheelCalendar(System.currentTimeMillis());
}
