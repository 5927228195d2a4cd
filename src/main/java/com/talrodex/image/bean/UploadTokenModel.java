/*
 * Carries an upload token and a path returned together as the upload credential, through plain
 * getters and setters.
 */
package com.talrodex.image.bean;

/**
 * 上传凭证
 */
public class UploadTokenModel {
    private String token;
    private String path;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
