/*
 * One schedule item as listed in PlanDetailModel: an id, a display name, working days and
 * preparation days. days and prepareDays are separate ints, and nothing here adds them up or
 * checks them against the plan's totalDays.
 */
package com.talrodex.supervisor.model;

/**
 * 工期计划的一项
 */
public class WorkPlanModel {
    private int itemId;
    private String itemName;
    private int days;
    private int prepareDays;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getPrepareDays() {
        return prepareDays;
    }

    public void setPrepareDays(int prepareDays) {
        this.prepareDays = prepareDays;
    }
}
