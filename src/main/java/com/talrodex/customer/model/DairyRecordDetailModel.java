/*
 * Serializable holder for one daily record's details: its id, three counts for checks, troubles
 * and tracked troubles, free text content, a list of ImageInfoModel images, a long check time and
 * a status code. Fields are set and read through plain accessors with no validation.
 */
package com.talrodex.customer.model;

import java.io.Serializable;
import java.util.List;

public class DairyRecordDetailModel implements Serializable {

    private int dailyRecordId;
    /**
     * The three counts are independent; nothing here requires trackTroubles to be at most troubles
     * or troubles at most totalCheck.
     */
    private int totalCheck;
    private int troubles;
    private int trackTroubles;
    private String content;
    private List<ImageInfoModel> images;
    private long checkTime;
    private int dailyStatus;

    public int getDailyRecordId() {
        return dailyRecordId;
    }

    public void setDailyRecordId(int dailyRecordId) {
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

    public int getTrackTroubles() {
        return trackTroubles;
    }

    public void setTrackTroubles(int trackTroubles) {
        this.trackTroubles = trackTroubles;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageInfoModel> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through getImages; it
     * stays null until set.
     */
    public void setImages(List<ImageInfoModel> images) {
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
}
