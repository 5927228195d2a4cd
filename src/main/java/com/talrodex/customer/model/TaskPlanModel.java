/*
 * Holds the month's days that have tasks as a list of Long values; the list is null until
 * setCalendar is called.
 */
package com.talrodex.customer.model;

import java.util.List;

/**
 * 当月有任务的日期
 */
public class TaskPlanModel {

    private List<Long> calendar;

    public List<Long> getCalendar() {
        return calendar;
    }

    public void setCalendar(List<Long> calendar) {
        this.calendar = calendar;
    }
}
