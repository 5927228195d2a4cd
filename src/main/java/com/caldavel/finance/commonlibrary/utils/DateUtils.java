/*
 * Computes the first and last instants of the current calendar year in the default time zone. It
 * also formats a Date with the minute pattern used by CommonUtils.
 */
package com.caldavel.finance.commonlibrary.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private DateUtils() {
    }

    /**
     * 当年第一天 00:00:00.000
     */
    public static Date getCurrYearFirst() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // clear() resets every field, so setting only the year leaves January 1 at 00:00:00.000.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        return calendar.getTime();
    }

    /**
     * 当年最后一天 23:59:59.999
     */
    public static Date getCurrYearLast() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.set(Calendar.YEAR, year + 1);
        // Moving to January 1 of next year and stepping back one millisecond lands on December 31
        // at 23:59:59.999, whatever the year's length.
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /**
     * "yyyy-MM-dd HH:mm"
     */
    public static String formatDate(Date date) {
        return CommonUtils.getFormatDate(date.getTime());
    }
}
