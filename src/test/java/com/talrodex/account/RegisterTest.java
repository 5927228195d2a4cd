/*
 * Covers registration through the register screen: the agreement page, a captcha dialog whose
 * token the app keeps in the access-token preference, the SMS code, and the account row the app
 * writes to its local database. registerScreen, captchaDialog, typeCaptcha and typeRegister are
 * called in that order to move one screen through the flow. accountRows reads the local rows and
 * is reused by the settings tests. The tests cover a full registration, wrong captcha and SMS
 * codes, an unreachable server, and the SMS countdown.
 */
package com.talrodex.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrodex.AppTest;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.AccountInfo;
import com.talrodex.customer.view.activity.AgreementActivity;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.customer.view.activity.RegisterActivity;
import com.talrodex.dnz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.List;

import dnzserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTest {

    /**
     * Reads every AccountInfo row through the app's database helper, so a test can check what
     * registration or logout left behind.
     */
    static List<AccountInfo> accountRows() {
        return DNZApplication.getDBHlper(RuntimeEnvironment.getApplication())
                .getRuntimeExceptionDao(AccountInfo.class).queryForAll();
    }

    /** The register screen as the login screen opens it, with the phone typed in. */
    private static Activity registerScreen(String mobile) {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.rl_goto_regist).performClick();
        Activity register = next();
        assertTrue(register instanceof RegisterActivity);
        ((EditText) register.findViewById(R.id.et_phone_number)).setText(mobile);
        return register;
    }

    /** Taps "get code" and waits for the captcha dialog's image. */
    private static Dialog captchaDialog(Activity register) {
        register.findViewById(R.id.btn_get_verify_code).performClick();
        // The dialog is taken right after the tap and before any wait, so it must be the one this
        // click shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> dialog.findViewById(R.id.iv_verify_code).getVisibility() == View.VISIBLE);
        return dialog;
    }

    /** The captcha dialog's token is kept as the access token; the user reads the code off the image. */
    private static void typeCaptcha(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.et_verify_code)).setText(code);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Sets the password and the SMS code and taps register. The code field is cast only to
     * TextView, which is enough to set its text.
     */
    private static void typeRegister(Activity register, String password, String code) {
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((TextView) register.findViewById(R.id.et_message_code)).setText(code);
        register.findViewById(R.id.btn_regist).performClick();
    }

    @Test
    public void newUserRegistersAndCanLogInAfterwards() {
        Activity register = registerScreen("13700000009");
        // The agreement link must open the agreement screen, with its title text, before
        // registration starts.
        register.findViewById(R.id.tv_agree_agreement).performClick();
        Activity agreement = next();
        assertTrue(agreement instanceof AgreementActivity);
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("注册协议"));

        Dialog dialog = captchaDialog(register);
        // The captcha bitmap is read from the image view's background, where the dialog is
        // expected to put it.
        assertEquals(120, ((BitmapDrawable) dialog.findViewById(R.id.iv_verify_code).getBackground()).getBitmap().getWidth());
        // The test server maps the stored token to the code drawn on the image.
        typeCaptcha(dialog, server.captchaCode(prefs().getAccessToken()));
        waitUntil(() -> !dialog.isShowing());
        assertEquals("短信验证码已发送，请注意查收", toast());
        typeRegister(register, "abc12345", server.smsCode("13700000009"));
        waitUntil(register::isFinishing);

        assertEquals("13700000009", prefs().getMobile());
        assertEquals(0, prefs().getRole());
        // Registration must leave exactly one local account row, for the new mobile, and the
        // server must hold the chosen password.
        assertEquals(1, accountRows().size());
        assertEquals("13700000009", accountRows().get(0).getMobile());
        assertEquals("abc12345", LoginTest.user("13700000009").getString("password"));

        // The new credentials must then work on a fresh login screen.
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        LoginTest.typeLogin(login, "13700000009", "abc12345");
        waitUntil(login::isFinishing);
    }

    @Test
    public void wrongCaptchaReloadsImageAndWrongSmsCodeIsRefused() {
        Activity register = registerScreen("13700000009");
        Dialog dialog = captchaDialog(register);
        String token = prefs().getAccessToken();
        // Picks a code that cannot be right: 1111 if the real code is 0000, otherwise 0000.
        String wrong = server.captchaCode(token).equals("0000") ? "1111" : "0000";
        typeCaptcha(dialog, wrong);
        // A wrong captcha is expected to reload the image, which replaces the stored token. The
        // dialog stays open for a second try with the new code.
        waitUntil(() -> !token.equals(prefs().getAccessToken()));
        assertEquals("图形验证码错误", toast());
        assertTrue(dialog.isShowing());

        typeCaptcha(dialog, server.captchaCode(prefs().getAccessToken()));
        waitUntil(() -> !dialog.isShowing());
        String code = server.smsCode("13700000009");
        // Six-digit version of the same trick, so the SMS code typed always differs from the real
        // one.
        typeRegister(register, "abc12345", code.equals("000000") ? "111111" : "000000");
        waitUntil(() -> "验证码错误".equals(toast()));
        // settle runs before the checks so they see the screen and database after pending work has
        // run.
        settle();
        assertFalse(register.isFinishing());
        // A refused code must leave no local account row and no user on the server.
        assertEquals(0, accountRows().size());
        assertEquals(null, LoginTest.user("13700000009"));
    }

    /** With no server to reach, the captcha dialog toasts and offers a refresh instead of crashing. */
    @Test
    public void unreachableServerToastsOnRegisterScreen() throws Exception {
        Activity register = registerScreen("13700000009");
        // Keeps the port so the finally block can restart the server at the same address for later
        // tests.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            register.findViewById(R.id.btn_get_verify_code).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitUntil(() -> "网络不给力哦，请重新尝试".equals(toast()));
            assertEquals("点击刷新", ((Button) dialog.findViewById(R.id.btn_refresh)).getText().toString());
        } finally {
            // Reassigns the server field inherited from AppTest with a new instance on the saved
            // port.
            server = StubServer.start(null, port);
        }
    }

    /** A code asked for again keeps the one countdown; closing the screen ends it and offers no voice call. */
    @Test
    public void codeAskedAgainKeepsOneCountdownThatEndsWithTheScreen() throws Exception {
        Activity register = registerScreen("13700000009");
        // Time is measured from before the first code request, so the wait below bounds how long
        // any countdown can have run.
        long start = System.currentTimeMillis();
        Dialog dialog = captchaDialog(register);
        typeCaptcha(dialog, server.captchaCode(prefs().getAccessToken()));
        waitUntil(() -> !dialog.isShowing());
        // A second dialog and code request while the first countdown runs must not start another
        // countdown.
        Dialog again = captchaDialog(register);
        typeCaptcha(again, server.captchaCode(prefs().getAccessToken()));
        waitUntil(() -> !again.isShowing());
        waitUntil(() -> System.currentTimeMillis() > start + 4000);
        // The button shows the seconds left. Counting down from 60, the value the field is reset
        // to below, just over 4 seconds of one countdown leaves about 55. The bound 54 allows some
        // slack, and would fail if two timers each ticked every second.
        int shown = Integer.parseInt(((Button) register.findViewById(R.id.btn_get_verify_code)).getText().toString());
        assertTrue("countdown at " + shown, shown >= 54);

        // Going back closes the screen. The loop then polls the private countdown field in real
        // time, for up to 70 seconds, until it is back at 60.
        register.findViewById(R.id.rl_rigist_goback).performClick();
        for (long end = System.currentTimeMillis() + 70000; (int) ReflectionHelpers.getField(register, "countdown") != 60
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        settle();
        assertEquals(60, (int) ReflectionHelpers.getField(register, "countdown"));
        // The latest dialog is still the second captcha dialog, so the end of the countdown opened
        // no other dialog.
        assertEquals(again, ShadowDialog.getLatestDialog());
    }
}
