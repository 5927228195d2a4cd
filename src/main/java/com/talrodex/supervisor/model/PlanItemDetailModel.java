/*
 * Submitted form of one schedule item. WorkPlanModel carries the same id and day counts but calls
 * the third field prepareDays, so copying between them must map preDays explicitly.
 */
package com.talrodex.supervisor.model;

/**
 * 提交工期计划的一项，以 JSON 放在 planDetail 字段中
 */
public class PlanItemDetailModel {
    private int itemId;
    private int days;
    private int preDays;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getPreDays() {
        return preDays;
    }

    public void setPreDays(int preDays) {
        this.preDays = preDays;
    }
}
