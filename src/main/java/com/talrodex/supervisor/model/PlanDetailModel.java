/*
 * Pairs a total day count with the plan's items (WorkPlanModel). totalDays is stored as given and
 * is not computed from the items.
 */
package com.talrodex.supervisor.model;

import java.util.List;

/**
 * 工期计划
 */
public class PlanDetailModel {
    private int totalDays;
    private List<WorkPlanModel> plan;

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public List<WorkPlanModel> getPlan() {
        return plan;
    }

    public void setPlan(List<WorkPlanModel> plan) {
        this.plan = plan;
    }
}
