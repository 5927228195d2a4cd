/*
 * Holds the supervisors scheduled on one day, each with an id, a name, a mobile and the number of
 * supervisions that day.
 */
package com.talrodex.customer.model;

import java.util.List;

/**
 * 某天的监理排期列表
 */
public class ScheduleListModel {

    /**
     * Stays null until setData is called, so readers need a null check before iterating.
     */
    private List<SupervisorInfo> data;

    public List<SupervisorInfo> getData() {
        return data;
    }

    public void setData(List<SupervisorInfo> data) {
        this.data = data;
    }

    /**
     * One supervisor's entry for the day; count is an int, so an entry whose count was never set
     * reads as 0 rather than null.
     */
    public static class SupervisorInfo {
        private int id;
        private String name;
        private String mobile;
        private int count;//当日监理数

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
