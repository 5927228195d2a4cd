/*
 * Builds HTTP requests through get() and post(), each of which returns a new RequestBuilder whose
 * finished call goes out on the single OkHttpClient held here. It also keeps two process-wide
 * settings: a log flag and an optional server override. setServerOverride stores a base address
 * and a list of host prefixes. mapUrl is called for request and image addresses and moves any
 * address that starts with one of those hosts onto the base. The settings are volatile statics, so
 * a change made on one thread is seen by requests built on other threads.
 */
package com.caldavel.finance.commonlibrary.api;

import com.caldavel.finance.commonlibrary.api.builder.RequestBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口：get()/post() 返回请求构建器，所有请求共用一个 OkHttpClient。
 */
public class OkHttpUtils {

    private static final OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private static volatile boolean sIsShowLog = false;

    /**
     * 替换的服务器地址，为 null 时请求按原地址发送
     */
    private static volatile String sServerBase;
    private static volatile String[] sServerHosts = new String[0];

    private OkHttpUtils() {
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    public static boolean isShowLog() {
        return sIsShowLog;
    }

    public static void setIsShowLog(boolean isShowLog) {
        sIsShowLog = isShowLog;
    }

    /**
     * base 不为 null 时，以 hosts 中某一地址开头的请求改发到 base，路径和参数不变；base 为 null 时不做替换。
     */
    public static void setServerOverride(String base, String... hosts) {
        // The trailing slash is dropped because mapUrl appends the remainder, which begins with
        // its own '/'; without this step a base ending in '/' would produce a doubled slash before
        // the path.
        if (base != null && base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // The array is cloned so later edits to the caller's array do not change matching. hosts
        // is written before base, so a reader that sees the new base also sees its hosts.
        sServerHosts = hosts == null ? new String[0] : hosts.clone();
        sServerBase = base;
    }

    public static String mapUrl(String url) {
        // The volatile base is read once, so the null check and the concatenation use the same
        // value.
        String base = sServerBase;
        if (base == null || url == null) {
            return url;
        }
        for (String host : sServerHosts) {
            if (host == null || !url.startsWith(host)) {
                continue;
            }
            // Example: with host h, the address h + "/list?page=2" leaves rest "/list?page=2" and
            // becomes base + "/list?page=2". Hosts are tried in array order, and the first full
            // match wins.
            String rest = url.substring(host.length());
            // 只替换完整的主机名，如 https://api.x 不匹配 https://api.xy/...
            if (rest.isEmpty() || rest.startsWith("/") || rest.startsWith("?") || rest.startsWith("#")) {
                return base + rest;
            }
        }
        return url;
    }
}
