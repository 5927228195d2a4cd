/*
 * Holds one appointment: customer name, phone and address, project type, a start and end time, and
 * the check items to inspect, all behind plain getters and setters with no validation.
 */
package com.talrodex.supervisor.model;

import java.util.List;

/**
 * 预约详情
 */
public class AppointDetailModel {
    private String userName;
    private String userMobile;
    private String userAddress;
    private int projectType;//0:单次监理
    /**
     * Start and end of the appointment window as longs; nothing here checks that the start comes
     * before the end.
     */
    private long appointStart;
    private long appointEnd;
    /**
     * Reuses ProjectInfo.CheckItem, so each entry is the same name-and-icon pair a project lists;
     * stays null until set.
     */
    private List<ProjectInfo.CheckItem> checkItemList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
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

    public List<ProjectInfo.CheckItem> getCheckItemList() {
        return checkItemList;
    }

    public void setCheckItemList(List<ProjectInfo.CheckItem> checkItemList) {
        this.checkItemList = checkItemList;
    }
}
