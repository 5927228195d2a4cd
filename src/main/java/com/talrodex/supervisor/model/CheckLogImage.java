/*
 * Serializable pair of an image url and a path for one check-record picture, both plain strings.
 */
package com.talrodex.supervisor.model;

import java.io.Serializable;

/**
 * 验收记录图片
 */
public class CheckLogImage implements Serializable {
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
