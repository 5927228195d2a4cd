/*
 * Tests the home page of the main screen: the banner pages from the server, pull to refresh, the
 * toast shown without a network, the header links to web pages, and booking supervision from the
 * home entry or while logged out. Server records are changed under the server's lock before the
 * screens read them. Booking results are read back from both the server's books list and the
 * preferences. The last test leaves the home page while its replies are held, then checks that the
 * page comes back with the same row count.
 */
package com.talrodex.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.talrodex.customer.view.activity.BookSupervisionActivity;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.customer.view.activity.WebViewActivity;
import com.talrodex.dnz.R;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.customview.dialog.BookSuccessDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page: banner, articles, header links and the booking entry (HomeFragment, BookSupervisionActivity). */
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, on which the first article row shows
public class HomeTest extends CustomerAppTest {

    /**
     * The banner's first child is its ViewPager, and its adapter count is the number of banner
     * pages.
     */
    private static ViewPager bannerPages(Activity main) {
        ViewGroup banner = main.findViewById(R.id.banner);
        return (ViewPager) banner.getChildAt(0);
    }

    @Test
    public void bannerShowsTheArticlesAndOpensTheTappedOne() {
        Activity main = mainAfterSplash();
        waitUntil(() -> shown(main.findViewById(R.id.banner)));
        // By default the server has two banners, and only the first has a link.
        assertEquals(2, bannerPages(main).getAdapter().getCount());
        bannerPages(main).getChildAt(0).performClick();
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The first banner's link, relative to the server, opens in WebViewActivity under the
        // "url" extra.
        assertEquals(server.baseUrl() + "/#/article?id=1", page.getStringExtra("url"));
        bannerPages(main).getChildAt(1).performClick(); // no link
        // started() returns null when no new activity was started.
        assertEquals(null, started());
    }

    @Test
    public void pullToRefreshAsksForTheBannerAgain() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a phone being touched
        Activity main = mainAfterSplash();
        waitUntil(() -> shown(main.findViewById(R.id.banner)));
        synchronized (server) {
            // A third banner is added under the lock, so the refreshed banner must show three
            // pages.
            server.state().getJSONArray("banners").add(new JSONObject().fluentPut("id", 3).fluentPut("title", "新")
                    .fluentPut("image", "/banner/1.png"));
        }
        View list = main.findViewById(R.id.xr_home);
        // This is a drag from y 10 to y 600 at x 100 over 100 ms (down, move, then up), far enough
        // down to pull the list.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // Only a new request can bring the third banner, so this count proves that the refresh
        // asked again.
        waitUntil(() -> bannerPages(main).getAdapter().getCount() == 3);
    }

    @Test
    public void withoutNetworkTheHomeSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the app starts, so the home page shows the no_network
        // toast and keeps the banner hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity main = mainAfterSplash();
        assertEquals(main.getString(R.string.no_network), toast());
        assertFalse(shown(main.findViewById(R.id.banner)));
    }

    @Test
    public void articlesAndHeaderLinksOpenTheirPages() {
        Activity main = mainAfterSplash();
        // iv_home opens the COSTOMER_SELECT_MATERIAL page; the test checks it both as the intent's
        // url and as the URL the web view loaded.
        main.findViewById(R.id.iv_home).performClick();
        Activity page = next();
        assertEquals(ApiConfig.COSTOMER_SELECT_MATERIAL, page.getIntent().getStringExtra("url"));
        assertEquals(ApiConfig.COSTOMER_SELECT_MATERIAL, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.rl_rigist_goback).performClick();
        assertTrue(page.isFinishing());

        main.findViewById(R.id.tv_supervision_team).performClick();
        page = next();
        assertEquals(ApiConfig.COSTOMER_TEAM, page.getIntent().getStringExtra("url"));
        assertEquals("监理团队", ((TextView) page.findViewById(R.id.tv_center)).getText().toString());
        page.findViewById(R.id.ll_layout).performClick();
        assertTrue(page.isFinishing());

        main.findViewById(R.id.tv_supervision_discuss).performClick();
        page = next();
        assertEquals("监理问答", ((TextView) page.findViewById(R.id.tv_center)).getText().toString());
        // The client returns true for this dnz link, so the web view does not load the link
        // itself.
        assertTrue(tapLink(page.findViewById(R.id.webview), "dnz://goBackNative"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bookingFromTheHomeEntryStoresTheBookAndHidesTheEntry() {
        loginAs("13800000001");
        FragmentActivity main = mainAfterSplash();
        main.findViewById(R.id.rl_goto_appointment).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The booking screen is started from the intent the home entry asked for, so its result
        // goes back to the main screen.
        Activity book = start(request);
        book.findViewById(R.id.btn_book).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BookSuccessDialog);
        // The server's nextId is one past the id it just gave the new book.
        int id = server.state().getIntValue("nextId") - 1;
        // The new book belongs to userId 2, the account logged in above.
        assertEquals(2, record("books", id).getIntValue("userId"));
        assertEquals(String.valueOf(id), prefs().getBookId());
        // A newly made book is stored with status 0.
        assertEquals(0, prefs().getBookStatus());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply_ok).performClick();
        assertTrue(book.isFinishing());
        returnTo(main, request);
        // After the return, the entry is hidden because the user now has a book.
        assertFalse(shown(main.findViewById(R.id.rl_goto_appointment)));
    }

    @Test
    public void bookingLoggedOutLogsInFirstAndASecondApplyGetsTheServersMessage() {
        Activity book = start(new Intent(RuntimeEnvironment.getApplication(), BookSupervisionActivity.class));
        book.findViewById(R.id.btn_book).performClick();
        // While logged out, the book button starts the login screen for a result instead of
        // booking.
        Intent login = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        loginAs("13800000000");
        returnTo(book, login);
        // Returning from login keeps the booking screen open so the user can apply again.
        assertFalse(book.isFinishing());
        // This is the book count before the second apply. The server refuses the duplicate, so the
        // count must not change.
        int books = server.state().getJSONArray("books").size();
        book.findViewById(R.id.btn_book).performClick();
        waitUntil(() -> "您已预约监理服务，请勿重复预约".equals(toast()));
        assertEquals(books, server.state().getJSONArray("books").size());
    }

    @Test
    public void homeEntryShowsOnlyToCustomersWithoutAnOpenBook() {
        loginAs("13800000000");
        // Book 201 is open for this account, so the entry is hidden.
        assertFalse(shown(mainAfterSplash().findViewById(R.id.rl_goto_appointment)));
        synchronized (server) {
            // With bookFlag 2, the book no longer counts as open, so the entry shows.
            record("books", 201).put("bookFlag", 2);
        }
        assertTrue(shown(mainAfterSplash().findViewById(R.id.rl_goto_appointment)));
        // For 13900000001 the entry is hidden, whatever the state of the books.
        loginAs("13900000001");
        assertFalse(shown(mainAfterSplash().findViewById(R.id.rl_goto_appointment)));
    }

    @Test
    public void homeLeftBeforeTheBannerArrivesComesBackWithItsTwoArticles() {
        loginAs("13800000001");
        launch();
        settle();
        advance(2500);
        Activity main;
        int rows;
        synchronized (server) { // holds the replies until the home page's view is gone
            main = next();
            advance(100); // lays out the home page, which asks for the banner
            // rows is the home list's item count taken before any reply arrives, kept for
            // comparison after coming back.
            rows = ((RecyclerView) main.findViewById(R.id.xr_home)).getAdapter().getItemCount();
            main.findViewById(R.id.mine_layout).performClick();
        }
        settle();
        // The page is shown again only after the held replies have been let through and have
        // settled.
        main.findViewById(R.id.homepage_layout).performClick();
        advance(100);
        assertEquals(rows, ((RecyclerView) main.findViewById(R.id.xr_home)).getAdapter().getItemCount());
    }
}
