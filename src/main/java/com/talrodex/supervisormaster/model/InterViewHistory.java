/*
 * Holds one approval record of an interview: a remark, a creation time and an approval status. It
 * is a plain bean with one getter and one setter per field and no other logic.
 */
package com.talrodex.supervisormaster.model;

/**
 * 面谈审批记录
 */
public class InterViewHistory {
    private String remark;
    private long cTime;
    private int examineStatus;//0:待审批,1:通过,2:未通过

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public int getExamineStatus() {
        return examineStatus;
    }

    public void setExamineStatus(int examineStatus) {
        this.examineStatus = examineStatus;
    }
}
