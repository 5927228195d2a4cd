/*
 * Tests the supervision console, the WebView inside ServerFragment, as the entry point to native
 * log screens. It covers the page the console loads, the app-scheme links it turns into
 * activities, the login and back links, the refresh pushed over EventBus, and the retry panel
 * shown when offline. It also checks the web route the project list loads for a given project id.
 * Link-driven screens are opened through helpers from LogTestSupport, and assertions read the last
 * URL the WebView loaded or the texts of the opened screens.
 */
package com.talrodex.supervisor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.customer.view.fragment.ServerFragment;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.view.CheckLogActivity;
import com.talrodex.supervisor.view.SupervisorLogActivity;
import com.talrodex.supervisor.view.SupervisorProjectListActivity;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogConsoleTest extends LogTestSupport {

    private static String loaded(ServerFragment console) {
        // Reading the last loaded URL catches both page loads and javascript: calls made on the
        // console's WebView.
        return shadowOf(console.supervisorWebview).getLastLoadedUrl();
    }

    @Test
    public void consolePageLinksOpenTheNativeScreens() {
        ServerFragment console = console();
        String token = PreferenceUtils.getInstance(console.getActivity()).getAccessToken();
        // The console page is the engineering list with the stored access token appended.
        assertTrue(loaded(console).endsWith("#/engineeringList?access_token=" + token));

        Activity log = newLog(console);
        assertTrue(log instanceof SupervisorLogActivity);
        assertTrue(texts(log.getWindow().getDecorView()).contains("上海市徐汇区枫林路200号5栋602室"));

        log = link(console, "dnz://getDailyRecordDetail?projectId=501&id=702");
        assertTrue(texts(log.getWindow().getDecorView()).contains("强电整改完成，给排水打压合格"));

        Activity checkLog = link(console, "dnz://getCheckItemLog?id=2101&projectId=501");
        assertTrue(checkLog instanceof CheckLogActivity);
        assertTrue(texts(checkLog.getWindow().getDecorView()).containsAll(Arrays.asList("开槽深度", "已整改", "发现隐患")));
        assertEquals(View.GONE, checkLog.findViewById(R.id.btn_add_check_note).getVisibility());

        // The login link starts the login screen for a result rather than as a plain start.
        shadowOf(console.supervisorWebview).getWebViewClient().shouldOverrideUrlLoading(console.supervisorWebview, "dnz://gologin");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(console.getActivity()).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Posting "1" under the app's EventBus tag makes the console call the page's refresh
        // function with that value.
        EventBus.getDefault().post("1", Constant.EVENTBUS_TAG);
        show();
        assertEquals("javascript:refresh(1)", loaded(console));

        // The back link finishes the activity hosting the console.
        shadowOf(console.supervisorWebview).getWebViewClient().shouldOverrideUrlLoading(console.supervisorWebview, "dnz://goBackNative");
        assertTrue(console.getActivity().isFinishing());
    }

    @Test
    public void theProjectListOpensAProjectOnTheWebAppsRoute() {
        loginAs("13900000001");
        ActivityController<SupervisorProjectListActivity> list = Robolectric.buildActivity(SupervisorProjectListActivity.class).setup();
        // Giving the list a project id through a new intent loads the project's web route with
        // that id, the access token and refresh=1.
        list.newIntent(new Intent(RuntimeEnvironment.getApplication(), SupervisorProjectListActivity.class)
                .putExtra(Constant.PROJECT_ID, "501"));
        WebView web = list.get().findViewById(R.id.wv_interview_list);
        assertEquals("https://m.webapp.example/#/supervisionEngineeringInfo?projectId=501&access_token="
                + prefs().getAccessToken() + "&refresh=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkTheRetryPanelShowsAndReloads() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later in the test.
        NetworkInfo connected = network.getActiveNetworkInfo();
        // A null active network makes the console start offline, showing the retry panel in place
        // of the WebView.
        shadowOf(network).setActiveNetworkInfo(null);
        ServerFragment console = console();
        View retry = console.getView().findViewById(R.id.rl_no_network);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, console.supervisorWebview.getVisibility());

        shadowOf(network).setActiveNetworkInfo(connected);
        // The network is restored before the retry tap, so the reload swaps the panel back for the
        // WebView and loads the console page.
        clickText(retry, "重新加载");
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, console.supervisorWebview.getVisibility());
        assertTrue(loaded(console).contains("#/engineeringList?access_token="));
    }
}
