/*
 * Carries one check item's result for a supervision log submission. The fields mirror
 * CheckProcessItem, except that the item is named by checkItemId and images are plain strings
 * rather than CheckLogImage objects. SupervisorLogSaveModel keys these by Integer, so a draft
 * holds at most one per key.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 提交监理日志时的验收项，以 JSON 放在 checks 字段中
 */
public class Checks implements Serializable {
    private int checkItemId;
    private int status;
    private String description;
    private String effect;
    private String advice;
    private String content;
    /**
     * Plain strings, unlike CheckLogImage's url and path pair; whatever List implementation is set
     * must itself be Serializable for this class to serialize.
     */
    private List<String> images;

    public int getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(int checkItemId) {
        this.checkItemId = checkItemId;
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

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
