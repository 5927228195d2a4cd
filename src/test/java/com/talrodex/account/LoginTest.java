/*
 * Drives the login screen through the app's UI against the test server, then checks what a login
 * leaves in the app's preferences and in the server's user records. typeLogin fills both fields
 * and taps login, and the other account tests reuse it. user finds a server record by mobile. The
 * tests cover three cases: a login opened from the mine tab, the input checks with a wrong
 * password, and replies whose body is "null" at each of three login requests.
 */
package com.talrodex.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.talrodex.AppTest;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.dnz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /** Types the phone and password on a login screen and taps login. */
    static void typeLogin(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Scans the server state's "users" array for the first record whose mobile equals the given
     * one, and returns null when none matches. The mobile must not be null, since equals is called
     * on it.
     */
    static JSONObject user(String mobile) {
        for (Object u : server.state().getJSONArray("users")) {
            if (mobile.equals(((JSONObject) u).getString("mobile"))) return (JSONObject) u;
        }
        return null;
    }

    @Test
    public void customerLogsInFromMineTab() {
        Activity main = mainScreen();
        main.findViewById(R.id.mine_layout).performClick();
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        typeLogin(login, "13800000000", "123456");
        // The checks below read values the login stores, so they wait until the login screen
        // finishes.
        waitUntil(login::isFinishing);

        assertEquals("登录成功", toast());
        assertFalse(prefs().getAccessToken().isEmpty());
        assertEquals("13800000000", prefs().getMobile());
        assertEquals(0, prefs().getRole());
        assertEquals("201", prefs().getBookId());
        assertEquals(1, prefs().getAssignStatu());
        assertEquals(1, prefs().getHeaderStatus());
        assertEquals(1, prefs().getInterviewStatus());
        assertEquals(501, prefs().getProjectId());
        assertFalse(prefs().getDeviceToken().isEmpty());
        // The device token the app stores must equal the deviceNo the server recorded for this
        // user, which ties the push binding to this login.
        assertEquals(prefs().getDeviceToken(), user("13800000000").getString("deviceNo"));

        // The mine tab started login for a result, so that result is handed back as cancelled.
        // After settling, the main screen must still show the logged-in mobile.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(texts(main.getWindow().getDecorView()).contains("13800000000"));
    }

    @Test
    public void loginChecksAndWrongPasswordStoreNothing() {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Each row holds a mobile, a password and the expected toast. The last two rows bracket
        // the 6-to-24 length rule, with 5 and 25 characters.
        String[][] cases = {{"", "123456", "手机号不能为空"}, {"1380000000", "123456", "请输入正确的手机号"},
                {"13800000000", "", "密码不能为空"}, {"13800000000", "12345", "请输入6到24位的密码"},
                {"13800000000", "1234567890123456789012345", "请输入6到24位的密码"}};
        for (String[] c : cases) {
            typeLogin(login, c[0], c[1]);
            // These input checks are expected to toast without a server round trip, so no
            // waitUntil is used before reading the toast.
            advance(0);
            assertEquals(c[2], toast());
        }
        // A well-formed but wrong password must reach the server and be refused, leaving the
        // screen open and nothing stored.
        typeLogin(login, "13800000000", "654321");
        waitUntil(() -> "手机号或密码错误".equals(toast()));
        settle();
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getAccessToken());
        assertEquals("", prefs().getMobile());
    }

    /** A reply that parses to no response (the body "null") ends that step of the login without a crash. */
    @Test
    public void nullRepliesEndTheirLoginStepWithoutACrash() {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // replyOnce overrides only the next reply on that path. Each block below therefore breaks
        // one request of the login in turn: login, then push binding, then interview info.
        server.replyOnce("/api/login", "null");
        typeLogin(login, "13800000000", "123456");
        // No screen change marks the end of a failed step, so the test waits until OkHttp's
        // dispatcher has no running calls.
        waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals("", prefs().getAccessToken());

        server.replyOnce("/api/v1/push/bind", "null");
        typeLogin(login, "13800000000", "123456");
        waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // With only the push-binding reply broken, the token from the login reply is already
        // stored, yet the screen stays open.
        assertFalse(prefs().getAccessToken().isEmpty());
        assertFalse(login.isFinishing());

        server.replyOnce("/api/v1/supervise/interview/info", "null");
        typeLogin(login, "13800000000", "123456");
        waitUntil(login::isFinishing);
        // A null interview-info reply still lets the login finish, and the book id from the
        // earlier replies is stored.
        assertEquals("201", prefs().getBookId());
    }
}
