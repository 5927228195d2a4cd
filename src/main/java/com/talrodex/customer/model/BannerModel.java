/*
 * Carries the home banner list as a response body: a list of entries, each with a title, an image
 * address and a link address, read through plain getters and setters.
 */
package com.talrodex.customer.model;

import java.util.List;

/**
 * 首页 banner 列表
 */
public class BannerModel {

    /**
     * Stays null until setData is called, so readers need to handle null as well as an empty list.
     */
    private List<BannerDataModel> data;

    public List<BannerDataModel> getData() {
        return data;
    }

    public void setData(List<BannerDataModel> data) {
        this.data = data;
    }

    /**
     * One banner entry; per the field notes, content holds the image address and url holds the
     * address opened on a tap.
     */
    public static class BannerDataModel {
        private String title;
        private String content;//图片地址
        private String url;//点击跳转地址

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
