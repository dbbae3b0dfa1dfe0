/*
 * Builds the three wheels only inside show(), so range, selection and listener must be set before
 * it; the wheel fields stay null until then and are replaced on each show. The year wheel spans
 * the range's years. updateMonths and updateDays narrow the month and day wheels to the part of
 * the range inside the shown year and month, keeping the current value when it still fits and
 * clamping it otherwise. A year change recomputes both wheels, a month change only the days.
 */
package com.ksyun.android.ddlive.ui.widget.commonselect;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year / month / day wheels in a bottom dialog, limited to a date range. Confirm hands the
 * picked date as plain numbers (e.g. "1990", "1", "5") to the listener.
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity mActivity;
    /**
     * Default range from 1900-01-01 to 2100-12-31; months are counted from 1.
     */
    private int mStartYear = 1900;
    private int mStartMonth = 1;
    private int mStartDay = 1;
    private int mEndYear = 2100;
    private int mEndMonth = 12;
    private int mEndDay = 31;
    /**
     * Starts at today's date unless setSelectedItem is called.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;
    private OnYearMonthDayPickListener mListener;
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;

    public DatePicker(Activity activity) {
        mActivity = activity;
        Calendar now = Calendar.getInstance();
        mSelectedYear = now.get(Calendar.YEAR);
        // Calendar counts months from 0, so 1 is added.
        mSelectedMonth = now.get(Calendar.MONTH) + 1;
        mSelectedDay = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        mStartYear = year;
        mStartMonth = month;
        mStartDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        mEndYear = year;
        mEndMonth = month;
        mEndDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        mSelectedYear = year;
        mSelectedMonth = month;
        mSelectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        mListener = listener;
    }

    public void show() {
        PickerDialog dialog = new PickerDialog(mActivity, new Runnable() {
            @Override
            public void run() {
                // Plain decimal strings with no leading zeros.
                if (mListener != null) {
                    mListener.onDatePicked(String.valueOf(mYearPicker.getValue()),
                            String.valueOf(mMonthPicker.getValue()), String.valueOf(mDayPicker.getValue()));
                }
            }
        });
        mYearPicker = dialog.addPicker();
        mMonthPicker = dialog.addPicker();
        mDayPicker = dialog.addPicker();
        mYearPicker.setMinValue(mStartYear);
        // A range ending before it starts still gives one year, mStartYear.
        mYearPicker.setMaxValue(Math.max(mStartYear, mEndYear));
        mYearPicker.setValue(clamp(mSelectedYear, mStartYear, mEndYear));
        // Order matters: months read the year wheel and days read both, so each is set after the
        // wheels above it.
        updateMonths(mSelectedMonth);
        updateDays(mSelectedDay);
        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Passes the current values so the user's month and day survive a year change when
                // still in range.
                updateMonths(mMonthPicker.getValue());
                updateDays(mDayPicker.getValue());
            }
        });
        mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(mDayPicker.getValue());
            }
        });
        dialog.show();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** months of the shown year that lie inside the range */
    private void updateMonths(int selected) {
        int year = mYearPicker.getValue();
        int min = year == mStartYear ? mStartMonth : 1;
        int max = year == mEndYear ? mEndMonth : 12;
        setRange(mMonthPicker, min, Math.max(min, max), selected);
    }

    /** days of the shown month that lie inside the range */
    private void updateDays(int selected) {
        int year = mYearPicker.getValue();
        int month = mMonthPicker.getValue();
        // GregorianCalendar counts months from 0; February 2000 gives 29 days.
        int daysInMonth = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = year == mStartYear && month == mStartMonth ? mStartDay : 1;
        // With the range end at 2000-02-31, February 2000 ends at min(31, 29) = 29; with a start
        // of 1990-03-15, March 1990 runs from 15 to 31.
        int max = year == mEndYear && month == mEndMonth ? Math.min(mEndDay, daysInMonth) : daysInMonth;
        setRange(mDayPicker, min, Math.max(min, max), selected);
    }

    private static void setRange(NumberPicker picker, int min, int max, int selected) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The wanted value is clamped to the new bounds, so a day 31 becomes 30 when April is
        // picked.
        picker.setValue(clamp(selected, min, max));
    }
}
