/*
 * Tests the report pages that the supervisor console opens from dnz links: the daily report and
 * the node report, their URLs with the stored access token, sharing them, and retrying a report
 * opened without a network. openFromConsole logs in as 13900000001, opens the service tab, keeps
 * the console web view in a static field and hands it the link. share clears
 * ShareAction.lastShared, taps the share icon and waits for a new toast. Each test then reads the
 * last share, the toast and whether the page finished.
 */
package com.talrodex.customer;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrodex.customer.view.activity.WebViewActivity;
import com.talrodex.customer.view.fragment.ServerFragment;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report pages opened from the supervisor console, and their share (WebViewActivity in REPORT and NODE_REPORT mode). */
public class ReportShareTest extends CustomerAppTest {

    /** Logs the supervisor in, opens the console and hands it the link; returns the page it opens. */
    private static Activity openFromConsole(String link) {
        loginAs("13900000001");
        FragmentActivity main = mainAfterSplash();
        main.findViewById(R.id.supervisor_layout).performClick();
        // The console is kept in a static field so a test can hand it more links and read what it
        // loaded after a share.
        console = fragment(main, ServerFragment.class).supervisorWebview;
        tapLink(console, link);
        return next();
    }

    private static WebView console;

    private static void share(Activity page) {
        // The last share is cleared so that a failed share leaves it null, as the missing-record
        // case checks.
        ShareAction.lastShared = null;
        // This is the toast count before the tap. The wait ends when any new toast shows, whether
        // the share succeeded or failed.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(shown(page.findViewById(R.id.iv_right)));
        page.findViewById(R.id.iv_right).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void dailyReportSharesTheRecordAndClosesAfterTheShare() {
        Activity page = openFromConsole("dnz://shareReport?projectId=501&recordId=701");
        assertEquals(Constant.REPORT, page.getIntent().getStringExtra("fromWhere"));
        assertEquals("监理报告", ((TextView) page.findViewById(R.id.tv_center)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The query holds the access token, then dailyRecordId taken from recordId, then
        // projectId, in that order.
        assertTrue(url, url.endsWith("shareReport?access_token=" + prefs().getAccessToken() + "&dailyRecordId=701&projectId=501"));

        share(page);
        ShareAction shared = ShareAction.lastShared;
        // The shared text is the project's address, and the link points to the share page with
        // type 4 for a daily record.
        assertTrue(shared.getMedia().getTitle().endsWith("监理日记"));
        assertEquals(record("projects", 501).getString("address"), shared.getText());
        assertEquals(server.baseUrl() + "/#/share?type=4&id=701&source=share", shared.getMedia().getUrl());
        assertEquals(" 分享成功啦", toast());
        // A successful share finishes the report page, after which the console is told to run
        // javascript:refresh().
        assertTrue(page.isFinishing());
        settle();
        assertEquals("javascript:refresh()", shadowOf(console).getLastLoadedUrl());
    }

    @Test
    public void nodeReportSharesTheNodeAndAMissingRecordGetsTheServersMessage() {
        Activity page = openFromConsole("dnz://gotoShareReport?nodeId=801");
        assertEquals("工期跟踪报告", ((TextView) page.findViewById(R.id.tv_center)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The node id becomes the id parameter of the durationReport page.
        assertTrue(url, url.endsWith("durationReport?access_token=" + prefs().getAccessToken() + "&id=801"));
        share(page);
        assertEquals("开工准备工期跟踪报告", ShareAction.lastShared.getMedia().getTitle());
        // A node report uses type 2 here, where a daily record uses type 4.
        assertEquals(server.baseUrl() + "/#/share?type=2&id=801&source=share", ShareAction.lastShared.getMedia().getUrl());

        // Record 799 is not on the server, so the share fails with the server's message, nothing
        // is shared and the page stays open.
        tapLink(console, "dnz://shareReport?projectId=501&recordId=799");
        Activity missing = next();
        share(missing);
        assertEquals(null, ShareAction.lastShared);
        assertEquals("监理日记不存在", toast());
        assertFalse(missing.isFinishing());
    }

    /** Opened offline, the report's retry after reconnecting loads the report and shows it; leaving during a retry is no crash. */
    @Test
    public void retryAfterReconnectingShowsTheReportAndLeavingDuringARetryIsNoCrash() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after going offline.
        NetworkInfo connected = network.getActiveNetworkInfo();
        loginAs("13900000001");
        FragmentActivity main = mainAfterSplash();
        main.findViewById(R.id.supervisor_layout).performClick();
        console = fragment(main, ServerFragment.class).supervisorWebview;
        shadowOf(network).setActiveNetworkInfo(null);
        tapLink(console, "dnz://shareReport?projectId=501&recordId=701");
        Activity page = next();
        WebView web = page.findViewById(R.id.webview);
        // A page opened offline keeps its web view invisible.
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(network).setActiveNetworkInfo(connected);
        // The page load is completed by hand before the retry is tapped.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        page.findViewById(R.id.btn_again).performClick();
        advance(0);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_no_network).getVisibility());
        // The retry loaded the report URL again, with the access token.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("shareReport?access_token="));

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Uncaught exceptions from any thread are collected instead of ending the run, and the
        // previous handler is put back in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            tapLink(console, "dnz://shareReport?projectId=501&recordId=701");
            // The activity is built by hand from the consumed intent so that the test controls its
            // lifecycle.
            ActivityController<WebViewActivity> leaving = Robolectric.buildActivity(WebViewActivity.class, started()).setup();
            leaving.get().findViewById(R.id.btn_again).performClick();
            // The activity is destroyed right after the retry starts, while the retry's work may
            // still be pending.
            leaving.pause().stop().destroy();
            long end = System.currentTimeMillis() + 3500;
            // The test waits 3.5 seconds of wall time so that any late work of the destroyed page
            // has time to run.
            waitUntil(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The list is compared as a string so that a failure prints the collected exceptions.
        assertEquals("[]", crashes.toString());
    }
}
