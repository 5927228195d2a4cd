/*
 * Describes one picture by its url, its filePath and an isLog flag; being Serializable lets lists
 * of it travel in Intent extras, which is how PreviewDelActivity receives them.
 */
package com.talrodex.image.bean;

import java.io.Serializable;

/**
 * 图片信息。url 是服务端地址或 "…=本地路径"，filePath 是本地或服务端路径。
 * 不重写 equals：ImagePickerView 在几个列表间按同一实例 contains/remove。
 */
public class ImageInfo implements Serializable {

    private String url;
    private String filePath;
    /**
     * Java defaults this to false, so a picture counts as a log picture only after setLog(true).
     */
    private boolean isLog;//是否为日志图

    public ImageInfo() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isLog() {
        return isLog;
    }

    public void setLog(boolean log) {
        isLog = log;
    }
}
