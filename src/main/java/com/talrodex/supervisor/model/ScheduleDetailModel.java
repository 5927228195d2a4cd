/*
 * Describes one day's plan as a total count plus the appointments, each with a customer name,
 * address and start and end time. total is stored apart from appointList, so nothing ties it to
 * the list's size.
 */
package com.talrodex.supervisor.model;

import java.util.List;

/**
 * 当日计划
 */
public class ScheduleDetailModel {
    private int total;
    private List<AppointList> appointList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AppointList> getAppointList() {
        return appointList;
    }

    public void setAppointList(List<AppointList> appointList) {
        this.appointList = appointList;
    }

    /**
     * Carries only part of AppointDetailModel's fields, with no phone, project type or check
     * items, so those details come from a separate model.
     */
    public static class AppointList {
        private String userName;
        private String userAddress;
        /**
         * Stored as longs with no unit fixed here; nothing checks that appointEnd is after
         * appointStart.
         */
        private long appointStart;
        private long appointEnd;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public void setUserAddress(String userAddress) {
            this.userAddress = userAddress;
        }

        public long getAppointStart() {
            return appointStart;
        }

        public void setAppointStart(long appointStart) {
            this.appointStart = appointStart;
        }

        public long getAppointEnd() {
            return appointEnd;
        }

        public void setAppointEnd(long appointEnd) {
            this.appointEnd = appointEnd;
        }
    }
}
