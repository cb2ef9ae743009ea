/*
 * Splits epoch milliseconds into year, month and day of month using the default time zone's
 * calendar. The month is shifted from Calendar's 0 to 11 range to 1 to 12, and the time of day is
 * dropped.
 */
package com.zq.pickerview.data;

import java.util.Calendar;

/**
 * A day as year, month (1 to 12) and day of month.
 */
public class WheelCalendar {

    public final int year;
    public final int month;
    public final int day;

    public WheelCalendar(long millseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
