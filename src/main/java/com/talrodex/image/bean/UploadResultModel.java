/*
 * Carries the single code string returned by a file upload.
 */
package com.talrodex.image.bean;

/**
 * 文件上传返回
 */
public class UploadResultModel {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
