/*
 * Walks the password flows of the account screens against the test server: a forgotten password
 * reset by captcha and SMS code, a change from settings, and an expired session. tapForNext
 * returns either the next started screen or null once an expected toast appears. forgotScreen
 * opens the forgot screen with its captcha loaded. captcha asks the server for the code behind the
 * screen's private image_token field. checks runs table-driven input validation. Wrong codes are
 * chosen so they always differ from the real one, and the successful flows end by logging in with
 * the resulting password.
 */
package com.talrodex.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talrodex.AppTest;
import com.talrodex.customer.view.activity.ForgotPasswordActivity;
import com.talrodex.customer.view.activity.ForgotPasswordSencondActivity;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.customer.view.activity.ModifyPasswordActivity;
import com.talrodex.customer.view.activity.ResetPasswordSuccessfulActivity;
import com.talrodex.customer.view.activity.RestPasswordActivity;
import com.talrodex.dnz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.talrodex.account.LoginTest.typeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTest {

    /** Taps the view, then lets the reply in: the next screen the app starts, or null when it starts none. */
    private static Activity tapForNext(Activity screen, int id, String toast) {
        screen.findViewById(id).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || toast != null && toast.equals(toast()));
        return toast == null ? next() : null;
    }

    /** The forgot-password screen as the login screen opens it, its captcha image loaded. */
    private static Activity forgotScreen(Activity login) {
        Activity forgot = tapForNext(login, R.id.tv_forget_password, null);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        // Callers read image_token right after this returns, which is why the method waits for the
        // image first.
        waitUntil(() -> forgot.findViewById(R.id.iv_verify_code).getVisibility() == View.VISIBLE);
        return forgot;
    }

    private static String captcha(Activity forgot) {
        // Reads the activity's private image_token field by reflection and asks the test server
        // which code it issued for that token. The field name must match the one in the activity.
        return server.captchaCode(ReflectionHelpers.getField(forgot, "image_token"));
    }

    /**
     * Each row holds pairs of a view id, written as a decimal string, and the text to type,
     * followed by the expected toast. A row of length n types (n-1)/2 fields; for example, {phone,
     * "13800000000", code, "", toast} types two. A one-element row types nothing and just taps.
     * Fields not named in a row keep what earlier rows typed.
     */
    private static void checks(Activity screen, int button, String[][] cases) {
        for (String[] c : cases) {
            for (int i = 0; i < c.length - 1; i += 2) {
                type(screen, Integer.parseInt(c[i]), c[i + 1]);
            }
            screen.findViewById(button).performClick();
            // The validation toasts are expected without a server reply, so the toast is read with
            // no waitUntil.
            advance(0);
            assertEquals(c[c.length - 1], toast());
        }
    }

    private static Activity loginScreen() {
        return start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void forgottenPasswordIsResetThroughSmsCode() {
        Activity login = loginScreen();
        Activity forgot = forgotScreen(login);
        type(forgot, R.id.et_phone_number, "13800000000");
        type(forgot, R.id.et_message_code, captcha(forgot));
        Activity second = tapForNext(forgot, R.id.btn_next_step, null);
        assertTrue(second instanceof ForgotPasswordSencondActivity);
        // The second screen must name the number the SMS code was sent to.
        assertTrue(texts(second.getWindow().getDecorView()).contains("短信验证码已发送至13800000000"));
        type(second, R.id.et_message_code, server.smsCode("13800000000"));
        Activity reset = tapForNext(second, R.id.btn_next_step, null);
        assertTrue(reset instanceof RestPasswordActivity);
        type(reset, R.id.et_new_password, "newpass1");
        type(reset, R.id.et_confirm_password, "newpass1");
        Activity done = tapForNext(reset, R.id.btn_submit, null);
        assertTrue(done instanceof ResetPasswordSuccessfulActivity);
        Activity again = tapForNext(done, R.id.btn_back_login, null);
        assertTrue(again instanceof LoginActivity);
        // Every screen of the flow, including the first login screen, must be finishing once the
        // success screen leads to a fresh login screen.
        for (Activity a : new Activity[]{login, forgot, second, reset, done}) {
            assertTrue(a.isFinishing());
        }

        // The old password must now be refused and the new one accepted, which shows the server
        // record changed.
        typeLogin(again, "13800000000", "123456");
        waitUntil(() -> "手机号或密码错误".equals(toast()));
        typeLogin(again, "13800000000", "newpass1");
        waitUntil(again::isFinishing);
    }

    @Test
    public void forgotPasswordChecksAndWrongCodes() {
        // checks takes view ids as strings, so the ids are converted once here.
        String phone = String.valueOf(R.id.et_phone_number), code = String.valueOf(R.id.et_message_code);
        Activity forgot = forgotScreen(loginScreen());
        // The third row types a valid phone and clears the captcha field, so the captcha check is
        // the one that fires.
        checks(forgot, R.id.btn_next_step, new String[][]{{phone, "", "手机号不能为空"},
                {phone, "1380000000", "请输入正确的手机号"}, {phone, "13800000000", code, "", "请输入图形验证码"}});
        String token = ReflectionHelpers.getField(forgot, "image_token");
        // Picks a code that cannot match: 1111 if the server's code is 0000, otherwise 0000.
        type(forgot, R.id.et_message_code, captcha(forgot).equals("0000") ? "1111" : "0000");
        assertEquals(null, tapForNext(forgot, R.id.btn_next_step, "图形验证码错误"));
        // A wrong captcha is expected to load a new image with a new token, and later captcha
        // reads must use the new token.
        waitUntil(() -> !token.equals(ReflectionHelpers.getField(forgot, "image_token")));
        // 13700000009 has no user in the server state, so a correct captcha leads to the
        // not-registered toast.
        type(forgot, R.id.et_phone_number, "13700000009");
        type(forgot, R.id.et_message_code, captcha(forgot));
        assertEquals(null, tapForNext(forgot, R.id.btn_next_step, "该手机号尚未注册"));

        // Waits until the server again knows a code for the screen's current token before typing
        // it.
        waitUntil(() -> captcha(forgot) != null);
        type(forgot, R.id.et_phone_number, "13800000000");
        type(forgot, R.id.et_message_code, captcha(forgot));
        Activity second = tapForNext(forgot, R.id.btn_next_step, null);
        // An empty SMS code must be caught on the second screen before any request is made.
        checks(second, R.id.btn_next_step, new String[][]{{code, "", "请输入短信验证码"}});
        String sms = server.smsCode("13800000000");
        // Uses the same trick as for the captcha, with six digits: 111111 if the real code is
        // 000000, otherwise 000000.
        type(second, R.id.et_message_code, sms.equals("000000") ? "111111" : "000000");
        assertEquals(null, tapForNext(second, R.id.btn_next_step, "验证码错误"));

        type(second, R.id.et_message_code, sms);
        Activity reset = tapForNext(second, R.id.btn_next_step, null);
        String pw = String.valueOf(R.id.et_new_password), confirm = String.valueOf(R.id.et_confirm_password);
        // Rows build on each other. The fourth row keeps the new password newpass1 and sets a
        // 25-character confirmation. The fifth row sets newpass2 to hit the mismatch check.
        checks(reset, R.id.btn_submit, new String[][]{{pw, "", "请输入新密码"}, {pw, "12345", "请输入6到24位的密码"},
                {pw, "newpass1", confirm, "", "请输入确认密码"}, {confirm, "1234567890123456789012345", "请输入6到24位的密码"},
                {confirm, "newpass2", "两次输入的密码不一致"}});
        // None of the refused attempts may have changed the server's password, which is still
        // 123456, the one the other tests log in with.
        assertEquals("123456", LoginTest.user("13800000000").getString("password"));
    }

    /** The second step asks for a new code with the verified captcha; replies that parse to nothing are survived. */
    @Test
    public void secondStepSendsANewCodeAndNullRepliesAreSurvived() {
        Activity forgot = forgotScreen(loginScreen());
        // The image request made by tapping the image gets a null body. That should show the
        // refresh button and hide the progress bar; tapping refresh then loads a real image.
        server.replyOnce("/api/captcha/img", "null");
        forgot.findViewById(R.id.iv_verify_code).performClick();
        waitUntil(() -> forgot.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forgot.findViewById(R.id.pb_verify_code).getVisibility());
        forgot.findViewById(R.id.btn_refresh).performClick();
        waitUntil(() -> forgot.findViewById(R.id.iv_verify_code).getVisibility() == View.VISIBLE);

        String token = ReflectionHelpers.getField(forgot, "image_token");
        type(forgot, R.id.et_phone_number, "13800000000");
        type(forgot, R.id.et_message_code, captcha(forgot));
        // A null reply to the SMS request keeps the user on the first screen. The captcha token is
        // expected to change, so a fresh code must be typed.
        server.replyOnce("/api/captcha/sms/resetPassword", "null");
        forgot.findViewById(R.id.btn_next_step).performClick();
        waitUntil(() -> !token.equals(ReflectionHelpers.getField(forgot, "image_token")));
        // peekNextStartedActivity does not consume the intent, so this only checks that no screen
        // was started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        type(forgot, R.id.et_message_code, captcha(forgot));
        Activity second = tapForNext(forgot, R.id.btn_next_step, null);
        // Asking again on the second step must make the server issue a different SMS code, and
        // only that newest code is typed.
        String first = server.smsCode("13800000000");
        second.findViewById(R.id.btn_get_verify_code).performClick();
        waitUntil(() -> !first.equals(server.smsCode("13800000000")));
        type(second, R.id.et_message_code, server.smsCode("13800000000"));
        assertTrue(tapForNext(second, R.id.btn_next_step, null) instanceof RestPasswordActivity);
    }

    @Test
    public void passwordIsChangedFromSettings() {
        // The settings screen is reached from the mine tab, with 13800000000 logged in.
        Activity settings = SettingsTest.settings(SettingsTest.mineTab());
        Activity modify = tapForNext(settings, R.id.rl_modify_password, null);
        assertTrue(modify instanceof ModifyPasswordActivity);
        type(modify, R.id.et_current_password, "654321");
        type(modify, R.id.et_new_password, "12345");
        // A one-element row types nothing more. The 5-character new password typed above trips the
        // length check before the current password is sent to the server.
        checks(modify, R.id.tv_right, new String[][]{{"请输入6到24位的密码"}});
        type(modify, R.id.et_new_password, "abcdef");
        // abcdef passes the length check, so the wrong current password 654321 now reaches the
        // server and is refused.
        assertEquals(null, tapForNext(modify, R.id.tv_right, "当前密码错误"));
        type(modify, R.id.et_current_password, "123456");
        modify.findViewById(R.id.tv_right).performClick();
        waitUntil(modify::isFinishing);
        assertEquals("密码修改成功", toast());
        // A successful change also finishes the settings screen beneath it.
        assertTrue(settings.isFinishing());

        // A fresh login must accept the new password.
        Activity login = loginScreen();
        typeLogin(login, "13800000000", "abcdef");
        waitUntil(login::isFinishing);
    }

    /** A session the server no longer knows gets "20099", which opens the login screen. */
    @Test
    public void expiredSessionSendsUserToLogin() {
        Activity settings = SettingsTest.settings(SettingsTest.mineTab());
        Activity modify = tapForNext(settings, R.id.rl_modify_password, null);
        // server.reset() is called here so the server no longer knows the session made by the
        // login.
        server.reset();
        type(modify, R.id.et_current_password, "123456");
        type(modify, R.id.et_new_password, "abcdef");
        // The app opens the login screen over the modify screen and does not finish it.
        assertTrue(tapForNext(modify, R.id.tv_right, null) instanceof LoginActivity);
        assertEquals("登录已失效，请重新登录", toast());
        assertFalse(modify.isFinishing());
    }
}
