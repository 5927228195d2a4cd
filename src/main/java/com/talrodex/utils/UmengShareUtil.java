/*
 * Opens the Umeng share panel for a web link from the activity given at construction, offering
 * only WeChat friends and WeChat Moments as targets.
 */
package com.talrodex.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享网页链接到微信好友 / 朋友圈
 */
public class UmengShareUtil {

    private Activity activity;

    public UmengShareUtil(Activity activity) {
        this.activity = activity;
    }

    public void share(String title, String content, String url, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // content serves both as the share text and as the link's description, and listener
        // receives the share result callbacks.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(content)
                .withMedia(web)
                .setCallback(listener)
                .open();
    }
}
