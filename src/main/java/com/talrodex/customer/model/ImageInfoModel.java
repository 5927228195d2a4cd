/*
 * Holds a supervision diary picture's url and path; being Serializable lets a list of them be
 * passed between screens in an Intent.
 */
package com.talrodex.customer.model;

import java.io.Serializable;

/**
 * 监理日记中的图片
 */
public class ImageInfoModel implements Serializable {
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
