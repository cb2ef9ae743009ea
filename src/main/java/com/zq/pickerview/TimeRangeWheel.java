/*
 * Drives two linked year-month-day wheel groups, a start date and an end date, whose ranges come
 * from a TimeRepository built on the PickerConfig. Construction finds the six wheels, wires change
 * listeners, then fills years, months and days in that order, because each level's bounds depend
 * on the levels above it. Any wheel change calls updateMonths or updateDays, and each of these
 * rebuilds the adapters of both sides together. Wheels hold zero-based indices, and the getters
 * turn them back into values by adding the repository minimum for the selected year, or for the
 * selected year and month.
 */
package com.zq.pickerview;

import android.content.Context;
import android.view.View;

import com.zq.pickerview.adapters.NumericWheelAdapter;
import com.zq.pickerview.config.PickerConfig;
import com.zq.pickerview.data.source.TimeRepository;
import com.zq.pickerview.wheel.OnWheelChangedListener;
import com.zq.pickerview.wheel.WheelView;

import java.util.Calendar;

public class TimeRangeWheel {

    /**
     * Month and day adapters are replaced on every update, while the year adapters are built once
     * in initYear, since the year range does not depend on any selection.
     */
    private NumericWheelAdapter mStartYearAdapter;
    private NumericWheelAdapter mStartMonthAdapter;
    private NumericWheelAdapter mStartDayAdapter;
    private NumericWheelAdapter mEndYearAdapter;
    private NumericWheelAdapter mEndMonthAdapter;
    private NumericWheelAdapter mEndDayAdapter;

    /**
     * Looked up by id in initView, so the given view must contain all six ids; a missing one
     * leaves a null field, and listener registration then throws.
     */
    private WheelView startYear;
    private WheelView startMonth;
    private WheelView startDay;
    private WheelView endYear;
    private WheelView endMonth;
    private WheelView endDay;
    private Context mContext;

    /**
     * The first value each month and day wheel offered when it was last built, so that a rebuild
     * that keeps the range also keeps the selection.
     */
    private int mStartMinMonth, mEndMinMonth, mStartMinDay, mEndMinDay;

    /**
     * Passed to every adapter and read for the cyclic flag and the mYear, mMonth and mDay adapter
     * arguments.
     */
    PickerConfig mPickerConfig;

    /**
     * Sole source of the min and max bounds for each level and of the default date that places the
     * initial indices.
     */
    TimeRepository mRepository;

    /**
     * Everything is wired and populated here, so the wheels already hold indices for the default
     * date when construction returns.
     */
    public TimeRangeWheel(View view, PickerConfig pickerConfig) {
        mPickerConfig = pickerConfig;
        mRepository = new TimeRepository(pickerConfig);
        mContext = view.getContext();
        initialize(view);
    }

    /**
     * The listeners ignore the old and new indices and only trigger a rebuild; start and end
     * versions behave the same, because each update method covers both sides.
     */
    OnWheelChangedListener startYearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMonths();
        }
    };

    OnWheelChangedListener startMonthListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDays();
        }
    };

    OnWheelChangedListener startDayListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDays();
        }
    };

    OnWheelChangedListener endYearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMonths();
        }
    };

    OnWheelChangedListener endMonthListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDays();
        }
    };

    OnWheelChangedListener endDayListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDays();
        }
    };

    /**
     * Order matters: month bounds are looked up from the selected year, and day bounds from the
     * selected year and month, so each level must be set before the next is built.
     */
    public void initialize(View view) {
        initView(view);
        initYear();
        initMonth();
        initDay();
    }

    void initView(View view) {
        startYear = view.findViewById(R.id.start_year);
        startMonth = view.findViewById(R.id.start_month);
        startDay = view.findViewById(R.id.start_day);
        endYear = view.findViewById(R.id.end_year);
        endMonth = view.findViewById(R.id.end_month);
        endDay = view.findViewById(R.id.end_day);

        // Each wheel gets its own listener plus those of the levels below it, so a year change
        // rebuilds months and days, and a month change rebuilds days.
        startYear.addChangingListener(startYearListener);
        startYear.addChangingListener(startMonthListener);
        startYear.addChangingListener(startDayListener);
        startMonth.addChangingListener(startMonthListener);
        startMonth.addChangingListener(startDayListener);
        startDay.addChangingListener(startDayListener);
        endYear.addChangingListener(endYearListener);
        endYear.addChangingListener(endMonthListener);
        endYear.addChangingListener(endDayListener);
        endMonth.addChangingListener(endMonthListener);
        endMonth.addChangingListener(endDayListener);
        endDay.addChangingListener(endDayListener);
    }

    void initYear() {
        int min = mRepository.getMinYear();
        int max = mRepository.getMaxYear();

        mStartYearAdapter = new NumericWheelAdapter(mContext, min, max, "%02d", mPickerConfig.mYear);
        mStartYearAdapter.setConfig(mPickerConfig);
        startYear.setViewAdapter(mStartYearAdapter);
        // Indices are offsets from the minimum year: a minimum of 2015 and a default year of 2020
        // give item 5, and the end wheel gets the same range and default.
        startYear.setCurrentItem(mRepository.getDefaultCalendar().year - min);

        mEndYearAdapter = new NumericWheelAdapter(mContext, min, max, "%02d", mPickerConfig.mYear);
        mEndYearAdapter.setConfig(mPickerConfig);
        endYear.setViewAdapter(mEndYearAdapter);
        endYear.setCurrentItem(mRepository.getDefaultCalendar().year - min);
    }

    void initMonth() {
        // Builds the month adapters before any index is set, and the offsets below are taken
        // against the minimum month of the year initYear just selected.
        updateMonths();

        int curStartYear = getCurrentStartYear();
        int curEndYear = getCurrentEndYear();

        int minStartMonth = mRepository.getMinMonth(curStartYear);
        int minEndMonth = mRepository.getMinMonth(curEndYear);

        // If the selected year's range starts at month 3 and the default month is 6, the index is
        // 3.
        startMonth.setCurrentItem(mRepository.getDefaultCalendar().month - minStartMonth);
        startMonth.setCyclic(mPickerConfig.cyclic);

        endMonth.setCurrentItem(mRepository.getDefaultCalendar().month - minEndMonth);
        endMonth.setCyclic(mPickerConfig.cyclic);
    }

    void initDay() {
        // Rebuilds the day adapters for the year and month chosen above, and the default day is
        // then placed as an offset from that month's minimum day.
        updateDays();

        int curStartYear = getCurrentStartYear();
        int curStartMonth = getCurrentStartMonth();

        int curEndYear = getCurrentEndYear();
        int curEndMonth = getCurrentEndMonth();

        int minStartDay = mRepository.getMinDay(curStartYear, curStartMonth);
        int minEndDay = mRepository.getMinDay(curEndYear, curEndMonth);

        startDay.setCurrentItem(mRepository.getDefaultCalendar().day - minStartDay);
        startDay.setCyclic(mPickerConfig.cyclic);

        endDay.setCurrentItem(mRepository.getDefaultCalendar().day - minEndDay);
        endDay.setCyclic(mPickerConfig.cyclic);
    }

    void updateMonths() {
        // Hiding either month wheel stops the rebuild for both sides, and the stored minimums stay
        // as they were.
        if (startMonth.getVisibility() == View.GONE) {
            return;
        }

        if (endMonth.getVisibility() == View.GONE) {
            return;
        }

        // Bounds are computed per side from that side's own selected year, so start and end can
        // offer different month ranges.
        int curStartYear = getCurrentStartYear();
        int curEndYear = getCurrentEndYear();

        int minStartMonth = mRepository.getMinMonth(curStartYear);
        int maxStartMonth = mRepository.getMaxMonth(curStartYear);

        int minEndMonth = mRepository.getMinMonth(curEndYear);
        int maxEndMonth = mRepository.getMaxMonth(curEndYear);



        mStartMonthAdapter = new NumericWheelAdapter(mContext, minStartMonth, maxStartMonth, "%02d", mPickerConfig.mMonth);
        mStartMonthAdapter.setConfig(mPickerConfig);
        // Apart from the reset below, the index is kept as is, so the month it names moves with
        // the range start: index 0 names month 3 in a year starting at 3 and month 1 in a year
        // starting at 1.
        startMonth.setViewAdapter(mStartMonthAdapter);

        // In the minimum year the range starts at the minimum month, so an index kept from another
        // year could point past it; it is reset to the first item without animation when the
        // range has just moved there.
        if (mRepository.isMinYear(curStartYear) && minStartMonth != mStartMinMonth){
            startMonth.setCurrentItem(0,false);
        }
        // Recorded after the check, so the next call compares against this build; the field starts
        // at 0, so the first build in the minimum year resets unless that year's minimum month is
        // 0.
        mStartMinMonth = minStartMonth;

        mEndMonthAdapter = new NumericWheelAdapter(mContext, minEndMonth, maxEndMonth, "%02d", mPickerConfig.mMonth);
        mEndMonthAdapter.setConfig(mPickerConfig);
        endMonth.setViewAdapter(mEndMonthAdapter);


        // Same reset as for the start wheel, tracked separately through mEndMinMonth so that one
        // side's change does not touch the other.
        if (mRepository.isMinYear(curEndYear) && minEndMonth != mEndMinMonth){
            endMonth.setCurrentItem(0,false);
        }
        mEndMinMonth = minEndMonth;
    }

    void updateDays() {
        // As in updateMonths, a hidden day wheel on either side skips the rebuild for both.
        if (startDay.getVisibility() == View.GONE) {
            return;
        }

        if (endDay.getVisibility() == View.GONE) {
            return;
        }

        int curStartYear = getCurrentStartYear();
        int curStartMonth = getCurrentStartMonth();

        int curEndYear = getCurrentEndYear();
        int curEndMonth = getCurrentEndMonth();

        {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + startYear.getCurrentItem());
            calendar.set(Calendar.MONTH, curStartMonth);

            // Bounds come from the repository for the selected year and month, so changing either
            // level can change the day count.
            int maxDay = mRepository.getMaxDay(curStartYear, curStartMonth);
            int minDay = mRepository.getMinDay(curStartYear, curStartMonth);
            mStartDayAdapter = new NumericWheelAdapter(mContext, minDay, maxDay, "%02d", mPickerConfig.mDay);
            mStartDayAdapter.setConfig(mPickerConfig);
            startDay.setViewAdapter(mStartDayAdapter);


            // In the minimum month the day range starts at the minimum day, so the index is reset
            // to the first item (animated) when the range has just moved there.
            if (mRepository.isMinMonth(curStartYear, curStartMonth) && minDay != mStartMinDay){
                startDay.setCurrentItem(0,true);
            }
            // Stored after the comparison, so only a change of the minimum day while in the
            // minimum month triggers the reset.
            mStartMinDay = minDay;


            // 防止切换后当前日期超出可选范围
            int dayAdapterItemsCount = mStartDayAdapter.getItemsCount();
            // Example: index 30 on a 31-day month; if the new adapter holds 28 items, the wheel
            // moves to item 27, the last one.
            if (startDay.getCurrentItem() >= dayAdapterItemsCount) {
                startDay.setCurrentItem(dayAdapterItemsCount - 1, true);
            }
        }

        {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + endYear.getCurrentItem());
            calendar.set(Calendar.MONTH, curEndMonth);

            int maxDay = mRepository.getMaxDay(curEndYear, curEndMonth);
            int minDay = mRepository.getMinDay(curEndYear, curEndMonth);
            mEndDayAdapter = new NumericWheelAdapter(mContext, minDay, maxDay, "%02d", mPickerConfig.mDay);
            mEndDayAdapter.setConfig(mPickerConfig);
            endDay.setViewAdapter(mEndDayAdapter);



            // The end side mirrors the start: a reset through mEndMinDay, then a clamp to the last
            // item.
            if (mRepository.isMinMonth(curEndYear, curEndMonth) && minDay != mEndMinDay){
                endDay.setCurrentItem(0,true);
            }
            mEndMinDay = minDay;


            // 防止切换后当前日期超出可选范围
            int dayAdapterItemsCount = mEndDayAdapter.getItemsCount();
            if (endDay.getCurrentItem() >= dayAdapterItemsCount) {
                endDay.setCurrentItem(dayAdapterItemsCount - 1, true);
            }
        }
    }

    /**
     * Turns the index back into a year: item 5 with a minimum year of 2015 gives 2020.
     */
    public int getCurrentStartYear() {
        return startYear.getCurrentItem() + mRepository.getMinYear();
    }

    /**
     * Depends on the selected year because the minimum month varies by year, so the result only
     * holds while the month adapter matches that year.
     */
    public int getCurrentStartMonth() {
        int curYear = getCurrentStartYear();
        return startMonth.getCurrentItem() + mRepository.getMinMonth(curYear);
    }

    /**
     * Chains through the year and month getters and reads the day relative to the minimum day of
     * the currently selected month.
     */
    public int getCurrentStartDay() {
        int curYear = getCurrentStartYear();
        int curMonth = getCurrentStartMonth();
        return startDay.getCurrentItem() + mRepository.getMinDay(curYear, curMonth);
    }


    /**
     * The end-side getters mirror the start ones against the end wheels.
     */
    public int getCurrentEndYear() {
        return endYear.getCurrentItem() + mRepository.getMinYear();
    }

    public int getCurrentEndMonth() {
        int curYear = getCurrentEndYear();
        return endMonth.getCurrentItem() + mRepository.getMinMonth(curYear);
    }

    public int getCurrentEndDay() {
        int curYear = getCurrentEndYear();
        int curMonth = getCurrentEndMonth();
        return endDay.getCurrentItem() + mRepository.getMinDay(curYear, curMonth);
    }
}
