/*
 * Static helpers built on the login state kept by PreferenceUtils. They check that state, hand the
 * token to web pages as a request header or through localStorage, and clear user state on logout.
 * They also format millisecond times as text, open the soft keyboard in dialogs, build image
 * display addresses and gate debug logging on ApiConfig.DEBUG.
 */
package com.talrodex.utils;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.dnz.BuildConfig;
import com.talrodex.utils.api.ApiConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 登录状态、WebView 设置、日期格式等工具方法
 */
public class Tools {

    private Tools() {
    }

    /**
     * 已保存 access token 即为已登录
     */
    public static boolean isLogin() {
        // The token defaults to the empty text, so a user who never logged in, or whose token was
        // set to "", counts as logged out.
        return !"".equals(PreferenceUtils.getInstance(DNZApplication.getGlobalContext()).getAccessToken());
    }

    /**
     * 开启 JS 与 DOM storage（页面调用 javascript:refresh() 并读取 localStorage）
     */
    public static void setJsSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * 带上登录 token 请求头加载页面，url 为 null 时不加载
     */
    public static void getextraHeaders(WebView webView, String url) {
        if (url == null) {
            return;
        }
        Map<String, String> extraHeaders = new HashMap<>();
        // The header is sent even when the user is logged out, in which case its value is empty.
        extraHeaders.put("access_token", PreferenceUtils.getInstance(webView.getContext()).getAccessToken());
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * 把登录信息写入页面的 localStorage
     */
    public static void saveToLocalStorage(WebView webView) {
        PreferenceUtils preferences = PreferenceUtils.getInstance(webView.getContext());
        // JSON.toJSONString turns the token into a quoted, escaped string literal, so any quotes
        // in it stay inside the value. The role is an int and goes in as text such as '2'.
        String js = "window.localStorage.setItem('access_token'," + JSON.toJSONString(preferences.getAccessToken()) + ");"
                + "window.localStorage.setItem('role','" + preferences.getRole() + "');";
        webView.evaluateJavascript(js, null);
    }

    /**
     * passport 接口的请求头
     */
    public static Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("client", "android");
        header.put("version", BuildConfig.VERSION_NAME);
        return header;
    }

    /**
     * "yyyy-MM-dd HH:mm"
     */
    public static String getTime(long time) {
        return CommonUtils.getFormatDate(time);
    }

    /**
     * "yyyy年MM月dd日"
     */
    public static String getDateTime(long time) {
        // A new formatter on each call shares no SimpleDateFormat state between threads. The time
        // is in milliseconds since the epoch and is shown in the device's time zone.
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd"
     */
    public static String getFormatDateDay(long time) {
        return CommonUtils.getFormatDateDay(time);
    }

    /**
     * 退出登录时清除用户的面谈状态、项目 id 以及网页的 cookie 和本地存储
     */
    public static void deleteCustomerMsg(Context context) {
        PreferenceUtils preferences = PreferenceUtils.getInstance(context);
        // -1 and 0 are the getters' defaults, so afterwards the interview status and project id
        // read as if they were never saved. The token, mobile and role are left as they are.
        preferences.setInterviewStatus(-1);
        preferences.setProjectId(0);
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * 对话框中的输入框获取焦点并弹出软键盘
     */
    public static void popSoftkeyboardInAlertDialog(final Context context, final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Showing the keyboard 200 ms later gives the dialog window time to take focus, because
        // showSoftInput has no effect on a view whose window is not focused.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /**
     * 本地图片的显示地址，"=" 之后是文件路径
     */
    public static String getUrl(String localPath) {
        // For example, "/img/a.jpg" gives UPLOAD_FILE_DOWNLOAD followed by "?path=/img/a.jpg"; the
        // path is appended as given.
        return ApiConfig.UPLOAD_FILE_DOWNLOAD + "?path=" + localPath;
    }

    public static void logShow(String tag, String msg) {
        if (ApiConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
