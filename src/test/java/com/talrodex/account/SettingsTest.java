package com.talrodex.account;

import android.app.Activity;
import android.app.AlertDialog;

import com.talrodex.AppTest;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.AccountInfo;
import com.talrodex.customer.view.activity.AboutDnzActivity;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.customer.view.activity.SettingActivity;
import com.talrodex.dnz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.talrodex.account.LoginTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    /** The logged-in customer's main screen on the mine tab. */
    static Activity mineTab() {
        loginAs("13800000000");
        Activity main = LoginTest.main();
        main.findViewById(R.id.mine_layout).performClick();
        settle();
        return main;
    }

    static Activity settings(Activity main) {
        main.findViewById(R.id.rl_mine_setting).performClick();
        Activity settings = next();
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        Activity main = mineTab();
        AccountInfo row = new AccountInfo();
        row.setId(1);
        row.setMobile("13800000000");
        DNZApplication.getDBHlper(RuntimeEnvironment.getApplication()).getRuntimeExceptionDao(AccountInfo.class).create(row);
        Activity settings = settings(main);
        settings.findViewById(R.id.rl_quite).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertTrue(settings.isFinishing());
        assertTrue(next() instanceof LoginActivity);
        assertEquals("", prefs().getAccessToken());
        assertEquals("", prefs().getMobile());
        assertEquals("", prefs().getBookId());
        assertEquals(-1, prefs().getHeaderStatus());
        assertEquals(0, prefs().getProjectId());
        assertEquals(0, RegisterTest.accountRows().size());

        main.findViewById(R.id.mine_layout).performClick();
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void aboutShowsItsPageAndBackCloses() {
        mineTab().findViewById(R.id.rl_mine_about).performClick();
        Activity about = next();
        assertTrue(about instanceof AboutDnzActivity);
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于带你装"));
        about.findViewById(R.id.lv_left).performClick();
        assertTrue(about.isFinishing());
    }
}
