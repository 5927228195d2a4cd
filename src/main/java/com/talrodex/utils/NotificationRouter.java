/*
 * Opens the link of a banner item in the web view page. One eagerly created instance is shared
 * through getInstance.
 */
package com.talrodex.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.BannerModel;
import com.talrodex.customer.view.activity.WebViewActivity;

/**
 * 按 banner 等条目的跳转地址打开对应页面
 */
public class NotificationRouter {

    private static final NotificationRouter INSTANCE = new NotificationRouter();

    private NotificationRouter() {
    }

    public static NotificationRouter getInstance() {
        return INSTANCE;
    }

    /**
     * 在 WebViewActivity 中打开条目的链接，没有链接时不跳转
     */
    public void openUrl(BannerModel.BannerDataModel item) {
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        // The application context is not an activity, so the intent needs FLAG_ACTIVITY_NEW_TASK,
        // set below, to start a page from it.
        Context context = DNZApplication.getGlobalContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", item.getUrl());
        // An empty fromWhere matches none of the page sources listed in Constant, such as team or
        // report.
        intent.putExtra("fromWhere", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
