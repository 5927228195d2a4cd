package com.caldavel.finance.commonlibrary.utils;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;

/**
 * 日志相关的类
 */
public class NetLogUtils {
    /**
     * Instantiates a new Log utils.
     */
    private NetLogUtils() {

    }

    /**
     * Must be called directly from the public logging method. An extra helper frame would shift
     * index 2 off the real caller.
     */
    private static String generateTag() {
        // Frame 0 is generateTag and frame 1 the logging method, so frame 2 is its caller. For
        // example: "at_net_log:MainActivity.onCreate(L:42)".
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String tag = "%s.%s(L:%d)";
        String callerClazzName = caller.getClassName();
        // Keeps the simple class name. With no dot, lastIndexOf gives -1 and the whole name is
        // kept.
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
        String customTagPrefix = "at_net_log";
        // The prefix is a fixed non-empty string, so it is always applied.
        tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":" + tag;
        return tag;
    }

    /**
     * 格式化后打印
     *
     * @param message  The message you would like logged.
     * @param messages 格式化参数
     */
    public static void d(String message, Object... messages) {
        // String.format throws if the messages do not match the format specifiers. The delegated d
        // checks the log flag again.
        if (OkHttpUtils.isShowLog())
            d(String.format(message, messages));
    }

    /**
     * 详细打印
     *
     * @param message the message 打印信息
     */
    public static void d(String message) {
        // Each method here does nothing unless OkHttpUtils.isShowLog() returns true. The flag
        // is read on every call, so toggling it takes effect at once.
        if (OkHttpUtils.isShowLog())
            Logger.d(message);
    }

    /**
     * Debug.
     *
     * @param message   the message 打印信息
     * @param throwable the throwable 异常信息
     */
    public static void d(String message, Throwable throwable) {
        if (OkHttpUtils.isShowLog())
            Logger.d(message);
    }

    /**
     * Error.
     *
     * @param message the message 打印信息
     */
    public static void e(String message) {
        if (OkHttpUtils.isShowLog())
            Logger.e(message);
    }

    /**
     * Error.
     *
     * @param message   the message
     * @param throwable the throwable 异常信息
     */
    public static void e(String message, Throwable throwable) {
        if (OkHttpUtils.isShowLog())
            Logger.e(throwable, message);
    }

    /**
     * Info.
     *
     * @param message the message 打印信息
     */
    public static void i(String message) {
        if (OkHttpUtils.isShowLog())
            Logger.i(message);
    }

    /**
     * Info.
     *
     * @param message   the message
     * @param throwable the throwable
     */
    public static void i(String message, Throwable throwable) {
        if (OkHttpUtils.isShowLog())
            Logger.i(message);
    }


    /**
     * Verbose.
     *
     * @param message the message
     */
    public static void v(String message) {
        if (OkHttpUtils.isShowLog()) {
            String tag = NetLogUtils.generateTag();
            Logger.v(message);
        }
    }


    /**
     * Verbose.
     *
     * @param message   the message
     * @param throwable the throwable
     */
    public static void v(String message, Throwable throwable) {
        if (OkHttpUtils.isShowLog())
            Logger.v(message);
    }


    /**
     * Warn.
     *
     * @param message the message 打印信息
     */
    public static void w(String message) {
        if (OkHttpUtils.isShowLog())
            Logger.w(message);
    }

    /**
     * Warn.
     *
     * @param message   the message
     * @param throwable the throwable
     */
    public static void w(String message, Throwable throwable) {
        if (OkHttpUtils.isShowLog())
            Logger.w(message);
    }

    /**
     * Warn.
     *
     * @param throwable the throwable
     */
    public static void w(Throwable throwable) {
        if (OkHttpUtils.isShowLog()) {
            String tag = NetLogUtils.generateTag();

            Logger.w(tag, throwable);
        }
    }


    /**
     * What a terrible failure.
     *
     * @param message the message
     */
    public static void wtf(String message) {
        if (OkHttpUtils.isShowLog())
            Logger.wtf(message);
    }


    /**
     * What a terrible failure.
     *
     * @param message   the message
     * @param throwable the throwable
     */
    public static void wtf(String message, Throwable throwable) {
        if (OkHttpUtils.isShowLog())
            Logger.wtf(message);
    }

    /**
     * What a terrible failure.
     *
     * @param throwable the throwable
     */
    public static void wtf(Throwable throwable) {
        if (OkHttpUtils.isShowLog()) {
            // The tag is built here so that frame 2 names the caller of wtf.
            String tag = NetLogUtils.generateTag();
            Logger.wtf(tag, throwable);
        }
    }

    /**
     * Log.
     *
     * @param msg the message
     */
    public static void log(String msg) {
        if (OkHttpUtils.isShowLog())
            Logger.t("dnz").i(msg);
    }

    public static void json(String json) {
        if (OkHttpUtils.isShowLog())
            Logger.json(json);
    }

}
