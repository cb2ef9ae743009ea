/*
 * A bottom-anchored dialog fragment that is built only through Builder, which fills a PickerConfig
 * that the fragment keeps by reference. onCreateView resets the config's current day to today,
 * applies the theme colour and hands the view and config to TimeRangeWheel. Either button
 * dismisses the dialog. Confirm first turns the six wheel values into local-midnight milliseconds
 * and passes the start and end to the callback as picked, with no ordering check here.
 */
package com.zq.pickerview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.zq.pickerview.config.PickerConfig;
import com.zq.pickerview.data.WheelCalendar;
import com.zq.pickerview.listener.OnDateRangeSetListener;

import java.util.Calendar;

/**
 * Picks a start day and an end day on six wheels; confirm hands both to the OnDateRangeSetListener.
 */
public class TimeRangePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set only by newIntance and not saved in a Bundle, so it is the same object the Builder
     * filled.
     */
    PickerConfig mPickerConfig;
    private TimeRangeWheel mTimeWheel;

    /**
     * Private, so dialogs are made only through Builder.build().
     */
    private static TimeRangePickerDialog newIntance(PickerConfig pickerConfig) {
        TimeRangePickerDialog dialog = new TimeRangePickerDialog();
        dialog.mPickerConfig = pickerConfig;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar, and 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timepicker_range_layout, container, false);
        view.findViewById(R.id.toolbar).setBackgroundColor(mPickerConfig.mThemeColor);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        // Overwrites the config's current day every time the view is created, so the wheels open
        // on today whatever the config held before.
        mPickerConfig.mCurrentCalendar = new WheelCalendar(System.currentTimeMillis());
        mTimeWheel = new TimeRangeWheel(view, mPickerConfig);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is set up in onStart because the dialog's window exists by then. It is
        // stretched to full width and pinned to the bottom.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            sureClicked();
        }
        // Runs after sureClicked, so the callback fires while the dialog is still attached. Cancel
        // only dismisses.
        dismiss();
    }

    void sureClicked() {
        long start = dayMillis(mTimeWheel.getCurrentStartYear(), mTimeWheel.getCurrentStartMonth(), mTimeWheel.getCurrentStartDay());
        long end = dayMillis(mTimeWheel.getCurrentEndYear(), mTimeWheel.getCurrentEndMonth(), mTimeWheel.getCurrentEndDay());
        // With no callback, confirming just closes the dialog.
        if (mPickerConfig.mCallBack != null) {
            mPickerConfig.mCallBack.onDateSet(this, start, end);
        }
    }

    private static long dayMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond, which set(year, month, day)
        // would otherwise keep from the current time. The result is the start of the day in the
        // default time zone.
        calendar.clear();
        // Calendar months count from 0, so a wheel month of 3 is passed as 2, which is March.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    public static class Builder {
        /**
         * Each Builder owns one config, so building twice from the same Builder gives dialogs that
         * share that config.
         */
        PickerConfig mPickerConfig = new PickerConfig();

        public Builder setCallBack(OnDateRangeSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mPickerConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mPickerConfig.mWheelTVSize = size;
            return this;
        }

        public Builder setYearText(String year) {
            mPickerConfig.mYear = year;
            return this;
        }

        public Builder setMonthText(String month) {
            mPickerConfig.mMonth = month;
            return this;
        }

        public Builder setDayText(String day) {
            mPickerConfig.mDay = day;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mPickerConfig.mMinCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mPickerConfig.cyclic = cyclic;
            return this;
        }

        public TimeRangePickerDialog build() {
            return newIntance(mPickerConfig);
        }
    }
}
