/*
 * One interview photo as a url and a path string; InterviewDetail holds two lists of these.
 */
package com.talrodex.supervisor.model;

/**
 * 面谈图片
 */
public class ImageList {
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
