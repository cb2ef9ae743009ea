/*
 * The callback through which TimeRangePickerDialog reports a confirmed range, called once per
 * confirm press before the dialog dismisses.
 */
package com.zq.pickerview.listener;

import com.zq.pickerview.TimeRangePickerDialog;

public interface OnDateRangeSetListener {
    /**
     * The start and end days picked, each at 00:00:00 local time.
     */
    void onDateSet(TimeRangePickerDialog timePickerView, long startMillseconds, long endMillseconds);
}
