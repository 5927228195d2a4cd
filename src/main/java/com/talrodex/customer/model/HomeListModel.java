/*
 * Holds one home list entry's title, aim_url and image_url through plain accessors; the accessor
 * names keep the fields' underscores, so they read getAim_url and getImage_url.
 */
package com.talrodex.customer.model;

/**
 * 首页列表项
 */
public class HomeListModel {
    private String title;
    private String aim_url;
    private String image_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAim_url() {
        return aim_url;
    }

    public void setAim_url(String aim_url) {
        this.aim_url = aim_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
