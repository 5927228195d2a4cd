/*
 * Callback that NCalendar calls with the start of the newly selected day.
 */
package com.caldavel.finance.dnzcalendar.listener;

import org.joda.time.DateTime;

/**
 * NCalendar选中日期变化监听
 */
public interface OnCalendarChangedListener {

    void onCalendarChanged(DateTime dateTime);
}
