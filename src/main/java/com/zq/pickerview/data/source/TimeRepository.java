/*
 * Answers range questions for the wheels from the config's min and max days. In the min or max
 * year, the month range narrows to that day's month, and in that month the day range narrows too.
 * Otherwise months run 1 to 12, and days run from 1 to the month's real length. getDefaultCalendar
 * reads the config live, so it reflects the dialog's reset to today.
 */
package com.zq.pickerview.data.source;

import com.zq.pickerview.config.PickerConfig;
import com.zq.pickerview.data.WheelCalendar;

import java.util.Calendar;

/**
 * The years, months (1 to 12) and days a wheel offers, bounded by the builder's min and max days.
 */
public class TimeRepository {

    private final PickerConfig mPickerConfig;
    private final WheelCalendar mCalendarMin;
    private final WheelCalendar mCalendarMax;

    public TimeRepository(PickerConfig pickerConfig) {
        mPickerConfig = pickerConfig;
        mCalendarMin = pickerConfig.mMinCalendar;
        mCalendarMax = pickerConfig.mMaxCalendar;
    }

    public int getMinYear() {
        return mCalendarMin.year;
    }

    public int getMaxYear() {
        return mCalendarMax.year;
    }

    public int getMinMonth(int year) {
        // For example, a min day in month 3 gives months 3 to 12 in the min year and 1 to 12 in
        // every later year.
        return isMinYear(year) ? mCalendarMin.month : 1;
    }

    public int getMaxMonth(int year) {
        return year == mCalendarMax.year ? mCalendarMax.month : 12;
    }

    public int getMinDay(int year, int month) {
        return isMinMonth(year, month) ? mCalendarMin.day : 1;
    }

    public int getMaxDay(int year, int month) {
        // The max day applies only in both the max year and the max month. Any other month uses
        // its real length, such as 29 for February in a leap year.
        if (year == mCalendarMax.year && month == mCalendarMax.month) {
            return mCalendarMax.day;
        }
        Calendar calendar = Calendar.getInstance();
        // Clearing the calendar and setting day 1 gives a valid date in every month before
        // getActualMaximum is asked.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public boolean isMinYear(int year) {
        return year == mCalendarMin.year;
    }

    /**
     * A month match counts only within the min year.
     */
    public boolean isMinMonth(int year, int month) {
        return isMinYear(year) && month == mCalendarMin.month;
    }

    public WheelCalendar getDefaultCalendar() {
        return mPickerConfig.mCurrentCalendar;
    }
}
