/*
 * Wraps whichever default uncaught-exception handler was installed before. On a crash it hands the
 * stack trace text to the current listener, then passes the crash on to the wrapped handler.
 */
package com.talrodex.utils.crash;

import com.talrodex.utils.listener.NoticeListener;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：崩溃时先通知监听者保存信息，再交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private static volatile NoticeListener sListener;

    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    /**
     * 设置监听者，首次调用时安装为默认的未捕获异常处理器
     */
    public static synchronized void setListener(NoticeListener listener) {
        sListener = listener;
        // The handler is reinstalled only when no instance exists or another handler has replaced
        // it; otherwise a later call just swaps the listener.
        if (instance == null || Thread.getDefaultUncaughtExceptionHandler() != instance) {
            instance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Reading the volatile field once keeps the null check and the call on the same listener.
        NoticeListener listener = sListener;
        if (listener != null) {
            try {
                StringWriter writer = new StringWriter();
                ex.printStackTrace(new PrintWriter(writer));
                listener.saveInfo(writer.toString());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
