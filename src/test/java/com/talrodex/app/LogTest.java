/*
 * Checks that request lines, formatted messages and pretty-printed JSON reach Robolectric's shadow
 * log only while OkHttpUtils logging is on. The @After method switches logging off again for the
 * next test.
 */
package com.talrodex.app;

import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.NetLogUtils;
import com.talrodex.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogTest extends AppTest {

    /**
     * True if any captured log message contains the text.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    @After
    public void logOff() {
        OkHttpUtils.setIsShowLog(false);
    }

    @Test
    public void requestsMessagesAndJsonReachTheLogOnlyWhenLoggingIsOn() {
        OkHttpUtils.setIsShowLog(true);
        mainScreen();
        // The main screen's version check must appear as a full GET line with the server's base
        // URL.
        assertTrue(logged("GET " + server.baseUrl() + "/api/v1/version/check?version=3.1.3"));
        NetLogUtils.d("%s 条记录", 3);
        NetLogUtils.json("{\"errorCode\":\"0\"}");
        assertTrue(logged("3 条记录"));
        // The JSON is expected to be re-formatted, with a space after the colon.
        assertTrue(logged("\"errorCode\": \"0\""));

        OkHttpUtils.setIsShowLog(false);
        // The log is cleared first, so any match below could only come from calls made with
        // logging off.
        ShadowLog.clear();
        NetLogUtils.e("失败");
        NetLogUtils.json("{\"errorCode\":\"1\"}");
        assertFalse(logged("失败") || logged("errorCode"));
    }
}
