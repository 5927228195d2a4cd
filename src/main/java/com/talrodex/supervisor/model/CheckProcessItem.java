/*
 * One past inspection of a check item: when it happened, a status code, the problem description,
 * advice, effect, free-text content, attached images and an edit flag. It is Serializable and is
 * kept by String key in SupervisorLogSaveModel's checkProcessMap. Serializing it also reaches its
 * images, and CheckLogImage is Serializable too.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 验收项的一次验收记录
 */
public class CheckProcessItem implements Serializable {
    private long checkTime;
    private int status;//0:未验收,1:验收通过,2:验收发现问题,3:问题未解决,4:问题已解决
    private String description;
    private String advice;
    private String effect;
    private String content;
    private List<CheckLogImage> images;
    /**
     * Only 1 is documented, meaning editable; an unset field reads 0.
     */
    private int editFlag;//1:可编辑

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<CheckLogImage> getImages() {
        return images;
    }

    public void setImages(List<CheckLogImage> images) {
        this.images = images;
    }

    public int getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }
}
