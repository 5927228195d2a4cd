/*
 * Holds one daily record's details: counts, text notes, status codes, a check time and a list of
 * images, as plain fields with accessors and no checks. The inner class SuperLogImage carries each
 * image's url and path.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;
import java.util.List;

public class DailyRecordDetail implements Serializable {
    /**
     * The record id is kept as a String, unlike the numeric counts and statuses.
     */
    private String dailyRecordId;
    private int totalCheck;
    private int troubles;
    private String content;
    /**
     * Stays null until setImages is called. getImages returns the list itself, so changes made to
     * it show in this object.
     */
    private List<SuperLogImage> images;
    /**
     * Stored as a raw long; no unit conversion happens here.
     */
    private long checkTime;
    private int projectStatus;
    private String unCheckAttention;//未验收点及注意事项
    private String otherAttention;//其他注意事项及完成情况
    /**
     * dailyStatus and projectStatus are plain ints with no range check.
     */
    private int dailyStatus;
    private String finishSummary;

    public String getFinishSummary() {
        return finishSummary;
    }

    public void setFinishSummary(String finishSummary) {
        this.finishSummary = finishSummary;
    }

    public String getUnCheckAttention() {
        return unCheckAttention;
    }

    public void setUnCheckAttention(String unCheckAttention) {
        this.unCheckAttention = unCheckAttention;
    }

    public String getOtherAttention() {
        return otherAttention;
    }

    public void setOtherAttention(String otherAttention) {
        this.otherAttention = otherAttention;
    }

    public int getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(int projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getDailyRecordId() {
        return dailyRecordId;
    }

    public void setDailyRecordId(String dailyRecordId) {
        this.dailyRecordId = dailyRecordId;
    }

    public int getTotalCheck() {
        return totalCheck;
    }

    public void setTotalCheck(int totalCheck) {
        this.totalCheck = totalCheck;
    }

    public int getTroubles() {
        return troubles;
    }

    public void setTroubles(int troubles) {
        this.troubles = troubles;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<SuperLogImage> getImages() {
        return images;
    }

    public void setImages(List<SuperLogImage> images) {
        this.images = images;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public int getDailyStatus() {
        return dailyStatus;
    }

    public void setDailyStatus(int dailyStatus) {
        this.dailyStatus = dailyStatus;
    }

    /**
     * As a non-static inner class, each instance holds a reference to its enclosing
     * DailyRecordDetail. It must therefore be built as outer.new SuperLogImage(), and Java
     * serialization writes the outer object along with it.
     */
    public class SuperLogImage implements Serializable {
        private String url;
        private String path;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

}
