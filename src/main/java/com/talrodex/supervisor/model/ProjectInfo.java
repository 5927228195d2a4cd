/*
 * Summarizes a project: address, status, type, two service counts and the check items it covers.
 * CheckItem is the nested name/icon pair that AppointDetailModel also uses for its item list.
 */
package com.talrodex.supervisor.model;

import java.util.List;

/**
 * 项目信息
 */
public class ProjectInfo {
    private String address;
    private int status;//1:已完工
    private int projectType;//0:单次监理
    /**
     * totalTimes and serviceTimes are independent ints; nothing here keeps serviceTimes at or
     * below totalTimes.
     */
    private int totalTimes;
    private int serviceTimes;
    private List<CheckItem> checkItemList;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public int getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(int serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    public List<CheckItem> getCheckItemList() {
        return checkItemList;
    }

    public void setCheckItemList(List<CheckItem> checkItemList) {
        this.checkItemList = checkItemList;
    }

    /**
     * Static nested, so an instance can be built without a ProjectInfo and shared with
     * AppointDetailModel's list.
     */
    public static class CheckItem {
        private String name;
        private String icon;//对应 CheckItemEnum

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
