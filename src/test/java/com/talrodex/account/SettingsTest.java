/*
 * Tests the mine-tab settings: logout, backing out of the login screen after a logout, and the
 * about page. mineTab logs 13800000000 in, opens the main screen and selects the mine tab.
 * settings then opens the settings screen from it, and the password tests reuse both. Logout is
 * checked by what it clears: the preferences, the local AccountInfo rows, and access to the tabs
 * that need a login.
 */
package com.talrodex.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.talrodex.AppTest;
import com.talrodex.container.activity.MainActivity;
import com.talrodex.container.fragment.ContentFragment;
import com.talrodex.customer.view.fragment.HomeFragment;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.AccountInfo;
import com.talrodex.customer.view.activity.AboutDnzActivity;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.customer.view.activity.SettingActivity;
import com.talrodex.dnz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /** The logged-in customer's main screen on the mine tab. */
    static Activity mineTab() {
        // loginAs comes first so the main screen is built with the session already in place.
        loginAs("13800000000");
        Activity main = mainScreen();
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
        // A local account row is written first so the test can see that logout deletes it.
        AccountInfo row = new AccountInfo();
        row.setId(1);
        row.setMobile("13800000000");
        DNZApplication.getDBHlper(RuntimeEnvironment.getApplication()).getRuntimeExceptionDao(AccountInfo.class).create(row);
        Activity settings = settings(main);
        settings.findViewById(R.id.rl_quite).performClick();
        // Logout asks for confirmation, and the positive button of the latest dialog confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertTrue(settings.isFinishing());
        assertTrue(next() instanceof LoginActivity);
        assertEquals("", prefs().getAccessToken());
        assertEquals("", prefs().getMobile());
        assertEquals("", prefs().getBookId());
        // Cleared values go back to per-field defaults: empty strings, -1 for header status and 0
        // for project id.
        assertEquals(-1, prefs().getHeaderStatus());
        assertEquals(0, prefs().getProjectId());
        assertEquals(0, RegisterTest.accountRows().size());

        // After logout, the mine tab must again send the user to login.
        main.findViewById(R.id.mine_layout).performClick();
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void backFromLoginAfterLogoutShowsHomeAndTabsAskForLogin() {
        loginAs("13800000000");
        launch();
        advance(2500);
        // The main screen is built from the intent the launch started after 2.5 seconds, through a
        // controller, so its lifecycle can be driven by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle();
        MainActivity main = controller.get();
        main.findViewById(R.id.mine_layout).performClick();
        Activity settings = settings(main);
        // The main screen is paused and stopped, as if covered by settings, while logout runs. It
        // is restarted only after the login screen is left with its back button.
        controller.pause().stop();
        settings.findViewById(R.id.rl_quite).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        next().findViewById(R.id.rl_goto_back).performClick();
        controller.restart().resume();
        settle();

        // The pager must be back on its first page. The only fragments that are both visible and
        // user-visible must be ContentFragment and HomeFragment, in that order.
        ViewPager pages = main.findViewById(R.id.main_container);
        assertEquals(0, pages.getCurrentItem());
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isVisible() && page.getUserVisibleHint()) shown.add(page.getClass());
        }
        assertEquals(Arrays.asList(ContentFragment.class, HomeFragment.class), shown);
        // Both the supervisor and mine tabs need a login. Each tap starts the login screen, and a
        // cancelled result must leave the pager on page 0.
        for (int tab : new int[] {R.id.supervisor_layout, R.id.mine_layout}) {
            main.findViewById(tab).performClick();
            Intent login = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
            settle();
            assertEquals(0, pages.getCurrentItem());
        }
    }

    @Test
    public void aboutShowsItsPageAndBackCloses() {
        mineTab().findViewById(R.id.rl_mine_about).performClick();
        Activity about = next();
        assertTrue(about instanceof AboutDnzActivity);
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于带你装"));
        // The left button in the about page's bar finishes it.
        about.findViewById(R.id.lv_left).performClick();
        assertTrue(about.isFinishing());
    }
}
