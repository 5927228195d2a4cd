/*
 * Holds one node follow-up entry for a project: string ids, planned and actual start dates, a
 * planned finish, three finish rates, a delay flag, content and the delay's effect. It implements
 * Serializable, and every field is a String or an int, so the whole object serializes without
 * extra handling.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;

/**
 * 节点跟进，草稿存在 PreferenceUtils 中
 */
public class NodeFollowDetailModel implements Serializable {
    /**
     * Both ids are strings, unlike the int ids in Checks and WorkPlanModel, so comparing across
     * these models needs a conversion.
     */
    private String id;
    private String projectId;
    /**
     * Dates are kept as strings with no format fixed here, so ordering or parsing them depends on
     * what the writer stored.
     */
    private String planStart;
    private String planFinish;
    private String actualStart;
    /**
     * The three rates are strings as well, so nothing here sums them, compares them or checks them
     * against a 0 to 100 range.
     */
    private String totalFinishRate;
    private String planFinishRate;
    private String actualFinishRate;
    /**
     * An int flag whose values are not defined in this class; an unset flag reads 0.
     */
    private int delayFlag;
    private String content;
    private String delayEffect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getPlanStart() {
        return planStart;
    }

    public void setPlanStart(String planStart) {
        this.planStart = planStart;
    }

    public String getPlanFinish() {
        return planFinish;
    }

    public void setPlanFinish(String planFinish) {
        this.planFinish = planFinish;
    }

    public String getActualStart() {
        return actualStart;
    }

    public void setActualStart(String actualStart) {
        this.actualStart = actualStart;
    }

    public String getTotalFinishRate() {
        return totalFinishRate;
    }

    public void setTotalFinishRate(String totalFinishRate) {
        this.totalFinishRate = totalFinishRate;
    }

    public String getPlanFinishRate() {
        return planFinishRate;
    }

    public void setPlanFinishRate(String planFinishRate) {
        this.planFinishRate = planFinishRate;
    }

    public String getActualFinishRate() {
        return actualFinishRate;
    }

    public void setActualFinishRate(String actualFinishRate) {
        this.actualFinishRate = actualFinishRate;
    }

    public int getDelayFlag() {
        return delayFlag;
    }

    public void setDelayFlag(int delayFlag) {
        this.delayFlag = delayFlag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDelayEffect() {
        return delayEffect;
    }

    public void setDelayEffect(String delayEffect) {
        this.delayEffect = delayEffect;
    }
}
