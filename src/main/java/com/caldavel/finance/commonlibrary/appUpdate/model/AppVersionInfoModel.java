/*
 * Holds the download address, expected MD5 and update mode of a newer app version. It is
 * Serializable so it can travel in an Intent or Bundle, and updateType uses the codes noted on its
 * field.
 */
package com.caldavel.finance.commonlibrary.appUpdate.model;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class AppVersionInfoModel implements Serializable {
    private String url;
    private String md5;
    private int updateType;//0:提示更新,1:强制更新,2:不提示

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
