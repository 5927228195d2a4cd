/*
 * Wraps a daily log's approval records, each ApprovalData holding a reviewer message, a check time
 * and a status code. HistoryActivity maps status 2 to passed, 1 to rejected and anything else to
 * waiting.
 */
package com.talrodex.supervisor.model;

import java.util.List;

/**
 * 日志审批历史
 */
public class ApprovalHistoryModel {
    private List<ApprovalData> data;

    public List<ApprovalData> getData() {
        return data;
    }

    public void setData(List<ApprovalData> data) {
        this.data = data;
    }

    public static class ApprovalData {
        private String message;
        /**
         * HistoryActivity sorts on this value, newest first, and formats it as a date.
         */
        private long checkTime;
        private int status;//0:待审批,1:未通过,2:通过

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public long getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(long checkTime) {
            this.checkTime = checkTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
