/*
 * Compound view with three scrolling pickers for month, day and year, starting at the date
 * eighteen years before today. Both constructors record today's year, 1-based month and day, then
 * initViews inflates the layout, fills the lists, sets defaults and installs a select listener on
 * each picker. The chosen date lives in the year, month and day fields. Selecting a year rebuilds
 * the month list, and selecting a year or a month rebuilds the day list and resets the day to 1.
 * getSelectedDate formats those fields.
 */
package com.u8.peranyo.widget.birthday;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pera4u.peso.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import logging.Logger;

import v4.NullChecks;

public final class DatePickerView extends LinearLayout {
    /**
     * Index the day picker is reset to after a month or year change, matching day = 1.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Filled by initViews with 61 years, oldest first.
     */
    public final ArrayList<String> yearList = new ArrayList(60 + 1);
    /**
     * Two-digit day strings from "01" up to the month's length, rebuilt by updateDayList.
     */
    public final ArrayList<String> dayList = new ArrayList(31);
    /**
     * A month's index here plus one is its 1-based number.
     */
    public final ArrayList<String> monthNames = new ArrayList(12);
    /**
     * Months offered by the picker: all of monthNames, or for the current year only Jan through
     * the current month.
     */
    public final ArrayList<String> monthList = new ArrayList(12);

    public UpdateHandler handler = new UpdateHandler();
    public ScrollerNumberPicker monthPicker;
    public ScrollerNumberPicker dayPicker;
    public ScrollerNumberPicker yearPicker;

    private class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            NullChecks.checkParameterNotNull(msg, "msg");
            super.handleMessage(msg);
            // Each select listener sends what == 1, so only those messages get past this check.
            if (msg.what != 1) {
                return;
            }
            Objects.requireNonNull(DatePickerView.this);
        }
    }

    /**
     * Today's date, month 1-based; it bounds the last month and day offered in the current year.
     */
    public int currentMonth;
    public int currentDay;
    public int currentYear;

    /**
     * The selected date, month 1-based; getSelectedDate and updateDayList read these.
     */
    public int day;
    public int month;
    public int year;

    /**
     * Works out the month's length from month and year, rebuilds dayList and hands it to the day
     * picker. Months 1, 3, 5, 7, 8, 10 and 12 give 31 and the others 30; month 2 gives 29 in a
     * year divisible by 4 but not by 100, or divisible by 400, so a year divisible by 100 but not
     * 400 gets 28.
     */
    public final void updateDayList() {
        // the current month of the current year only offers days up to today
        int daysOfMonth = (month != this.currentMonth || year != this.currentYear) ? month != 1 ? month != 2 ? (month == 3 || month == 5 || month == 10 || month == 12 || month == 7 || month == 8) ? 31 : 30 : ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28 : 31 : this.currentDay;
        this.dayList.clear();
        if (1 <= daysOfMonth) {
            int i = 1;
            while (true) {
                // The leading zero keeps entries two characters, e.g. 9 becomes "09", which
                // setDefaultDay relies on when looking a day up.
                this.dayList.add((i < 10 ? "0" + i : String.valueOf(i)));
                if (i == daysOfMonth) {
                    break;
                }
                i++;
            }
        }
        // The picker is null until initViews has found it, in which case only the list is rebuilt.
        ScrollerNumberPicker picker = this.dayPicker;
        if (picker != null) {
            picker.setData(this.dayList);
        }
    }

    public DatePickerView(Context context) {
        super(context);
        monthNames.add("Jan");
        monthNames.add("Feb");
        monthNames.add("Mar");
        monthNames.add("Apr");
        monthNames.add("May");
        monthNames.add("Jun");
        monthNames.add("Jul");
        monthNames.add("Aug");
        monthNames.add("Sep");
        monthNames.add("Oct");
        monthNames.add("Nov");
        monthNames.add("Dec");

        Date now = Calendar.getInstance().getTime();
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(now);

        currentYear = currentCal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
        currentMonth = currentCal.get(Calendar.MONTH) + 1;
        currentDay = currentCal.get(Calendar.DAY_OF_MONTH);

        // Must run after monthNames and the current-date fields are set, since it builds the month
        // and day lists from them.
        initViews();
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        monthNames.add("Jan");
        monthNames.add("Feb");
        monthNames.add("Mar");
        monthNames.add("Apr");
        monthNames.add("May");
        monthNames.add("Jun");
        monthNames.add("Jul");
        monthNames.add("Aug");
        monthNames.add("Sep");
        monthNames.add("Oct");
        monthNames.add("Nov");
        monthNames.add("Dec");

        Date now = Calendar.getInstance().getTime();
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(now);

        currentYear = currentCal.get(Calendar.YEAR);
        currentMonth = currentCal.get(Calendar.MONTH) + 1;
        currentDay = currentCal.get(Calendar.DAY_OF_MONTH);

        initViews();
    }

    public final void updateMonthList(String selectedYear) {
        monthList.clear();
        // the current year only offers months up to the current one
        if (TextUtils.equals(selectedYear, String.valueOf(currentYear))) {
            int monthCount = 0;
            for (String monthName : monthNames) {
                // monthCount is 0-based, so with currentMonth 4 the indices 0 to 3 pass and the
                // list runs Jan through Apr.
                if (monthCount++ <= currentMonth - 1) {
                    monthList.add(monthName);
                }
            }
        } else {
            monthList.addAll(monthNames);
        }
        ScrollerNumberPicker picker = this.monthPicker;
        if (picker != null) {
            picker.setData(monthList);
        }
    }

    /**
     * Sets year, month and day to today minus 18 years, inflates view_date_picker, finds the three
     * pickers, builds the lists and picker defaults, then installs the listeners.
     */
    public final void initViews() {
        // calculate default date for picker scroll
        Date now = Calendar.getInstance().getTime();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(now);
        mCalendar.add(Calendar.YEAR, -18);

        year = mCalendar.get(Calendar.YEAR);
        month = mCalendar.get(Calendar.MONTH) + 1;
        day = mCalendar.get(Calendar.DAY_OF_MONTH);


        LayoutInflater.from(getContext()).inflate(R.layout.view_date_picker, this);
        monthPicker = findViewById(R.id.month_item);
        dayPicker = findViewById(R.id.day_item);
        yearPicker = findViewById(R.id.year_item);

        // index counts down from 60 to 0, adding currentYear - index, so with currentYear Y the
        // list runs Y-60, Y-59, up to Y.
        int maxYear = 60;
        int index = maxYear;
        if (maxYear > -1) {
            while (true) {
                yearList.add(String.valueOf(currentYear - index));
                if (index == 0) {
                    break;
                }
                index--;
            }
        }

        // updateDayList then uses the month and year from 18 years ago; since that year is not
        // currentYear, the month's full length is used.
        updateMonthList("");
        updateDayList();

        ScrollerNumberPicker monthDataPicker = this.monthPicker;
        if (monthDataPicker != null) {
            monthDataPicker.setData(monthList);
        }
        ScrollerNumberPicker monthDefaultPicker = this.monthPicker;
        if (monthDefaultPicker != null) {
            int monthIndex;
            // Subtracting 18 years keeps the calendar month, so currentMonth - 1 is also the index
            // of month.
            monthIndex = currentMonth -1;
            monthDefaultPicker.setDefault(monthIndex);
        }
        ScrollerNumberPicker yearDataPicker = this.yearPicker;
        if (yearDataPicker != null) {
            yearDataPicker.setData(yearList);
        }
        ScrollerNumberPicker yearDefaultPicker = this.yearPicker;
        if (yearDefaultPicker != null) {
            // year is currentYear - 18, found at index 42 of the 61 entries.
            yearDefaultPicker.setDefault(yearList.indexOf(String.valueOf(year)));
        }
        ScrollerNumberPicker dayDefaultPicker = this.dayPicker;
        if (dayDefaultPicker != null) {
            // day is 1-based while index 0 holds "01".
            dayDefaultPicker.setDefault(day - 1);
        }
        ScrollerNumberPicker monthListenerPicker = this.monthPicker;
        if (monthListenerPicker != null) {
            monthListenerPicker.setOnSelectListener(
                    new ScrollerNumberPicker.OnSelectListener() {
                        @Override
                        public void selecting(int id, String text) {
                        }

                        @Override
                        public void onSelect(int id, String text) {
                            if (TextUtils.isEmpty(text)) {
                                return;
                            }
                            // id indexes monthList, and looking its name up in monthNames gives
                            // the 1-based month, e.g. "Mar" gives 2 + 1 = 3. month is set first
                            // because updateDayList reads it.
                            month = monthNames.indexOf(monthList.get(id)) + 1;
                            updateDayList();

                            ScrollerNumberPicker picker = dayPicker;
                            if (picker != null) {
                                picker.setDefault(DEFAULT_INDEX);
                            }
                            // The day picker was moved to index 0, so day is kept in step as 1.
                            day = 1;
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    });
        }
        ScrollerNumberPicker yearListenerPicker = this.yearPicker;
        if (yearListenerPicker != null) {
            yearListenerPicker.setOnSelectListener(
                    new ScrollerNumberPicker.OnSelectListener() {
                        @Override
                        public void selecting(int id, String text) {
                        }

                        @Override
                        public void onSelect(int id, String text) {
                            if (TextUtils.isEmpty(text)) {
                                return;
                            }
                            String selectYearStr = yearList.get(id);
                            NullChecks.checkExpressionNotNull(selectYearStr, "yearDataLists[id]");
                            // year is set before updateDayList, which compares it with
                            // currentYear.
                            year = Integer.parseInt(selectYearStr);
                            // text is the shown year string, compared with currentYear to decide
                            // whether the month list is cut short.
                            updateMonthList(text);
                            // The current year's shorter month list keeps no month after today's.
                            month = Math.min(month, monthList.size());
                            updateDayList();
                            ScrollerNumberPicker picker = dayPicker;
                            if (picker != null) {
                                picker.setDefault(DEFAULT_INDEX);
                            }
                            day = 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    });
        }

        ScrollerNumberPicker dayListenerPicker = this.dayPicker;
        if (dayListenerPicker != null) {
            dayListenerPicker.setOnSelectListener(
                    new ScrollerNumberPicker.OnSelectListener() {
                        @Override
                        public void selecting(int id, String text) {
                        }

                        @Override
                        public void onSelect(int id, String text) {
                            if (TextUtils.isEmpty(text)) {
                                return;
                            }
                            String selectDayStr = dayList.get(id);
                            NullChecks.checkExpressionNotNull(selectDayStr, "dayDateLists[id]");
                            // Parsing drops the leading zero, e.g. "07" gives 7.
                            day = Integer.valueOf(selectDayStr).intValue();
                            Logger.log(Log.ERROR, "day select currentDay=" + day + " id=" + id);
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    });
        }
    }

    /**
     * Indices below 0 or at or past the end of the list are ignored.
     */
    public final void setPickerDefault(ScrollerNumberPicker picker, int index) {
        // This also covers indexOf returning -1 for a value missing from the list.
        if (picker == null || index < 0 || index >= picker.getListSize()) {
            return;
        }
        picker.setDefault(index);
    }

    /**
     * Pads month and day to two digits after the year, e.g. month 3 and day 7 give "-03-07".
     */
    public final String getSelectedDate() {
        StringBuilder sb = new StringBuilder();
        sb.append(year)
                .append("-");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month)
                .append("-");
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        String string = sb.toString();
        NullChecks.checkExpressionNotNull(string, "sb.toString()");
        return string;
    }

    public final void setDefaultDay(int defaultDay) {
        // defaultDay is padded to match dayList entries; if it is not in the list the picker stays
        // put, but day is still set.
        setPickerDefault(this.dayPicker, this.dayList.indexOf((defaultDay < 10 ? "0" + defaultDay : String.valueOf(defaultDay))));
        this.day = defaultDay;
    }

    /**
     * Index defaultMonth - 1 holds because monthList starts at Jan in both its forms. Call after
     * setDefaultYear, because updateDayList rebuilds the days from the year field, and before
     * setDefaultDay, which looks the day up in that rebuilt list.
     */
    public final void setDefaultMonth(int defaultMonth) {
        setPickerDefault(this.monthPicker, defaultMonth - 1);
        this.month = defaultMonth;
        updateDayList();
    }

    public final void setDefaultYear(int defaultYear) {
        // Neither the month list nor the day list is rebuilt here, so the year should be set
        // before the month.
        setPickerDefault(this.yearPicker, this.yearList.indexOf(String.valueOf(defaultYear)));
        this.year = defaultYear;
    }
}
