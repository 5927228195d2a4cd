/*
 * Callback that MonthCalendar calls with the start of the selected day.
 */
package com.caldavel.finance.dnzcalendar.listener;

import org.joda.time.DateTime;

/**
 * MonthCalendar选中日期变化监听
 */
public interface OnMonthCalendarChangedListener {

    void onMonthCalendarChanged(DateTime dateTime);
}
