/*
 * Robolectric tests drive a customer's service tab, the project page a signed customer sees, the
 * supervision diary with its check log, and the diary image grid adapter. Most tests log in by
 * phone number, reach the main screen and open the tab by clicking supervisor_layout. Between
 * refreshes, a test edits the test server's records under the server's lock to move a booking
 * through its states. Replies arrive over OkHttp, so tests wait for views or for the dispatcher to
 * go idle rather than assume timing.
 */
package com.talrodex.customer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.talrodex.customer.view.activity.BookSupervisionActivity;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.customer.view.activity.SupervisionDiaryActivity;
import com.talrodex.customer.view.activity.WebViewActivity;
import com.talrodex.customer.view.adapter.ImageGridViewAdapter;
import com.talrodex.customer.view.fragment.ServerFragment;
import com.talrodex.dnz.R;
import com.talrodex.image.activity.PreviewDelActivity;
import com.talrodex.image.activity.UploadPicturesActivity;
import com.talrodex.image.widget.LoadingDialog;
import com.talrodex.supervisor.view.CheckLogActivity;
import com.talrodex.utils.Constant;
import com.talrodex.utils.Tools;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.customview.dialog.BookSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service tab of a customer (ServerFragment), the project page's links, the diary and the check log. */
@Config(qualifiers = "w360dp-h640dp")
public class ServiceTabTest extends CustomerAppTest {

    /**
     * Each call clicks the tab entry again, so a repeat call also serves as a refresh. Later
     * callers may ignore the returned view and keep checking the one they found first.
     */
    private static View serviceTab(FragmentActivity main) {
        main.findViewById(R.id.supervisor_layout).performClick();
        return fragment(main, ServerFragment.class).getView();
    }

    /** The project page that a signed customer's service tab shows, once it is up. */
    private static WebView projectPage(FragmentActivity main) {
        // The page view is waited for and then settled before the WebView is returned, so callers
        // read a loaded URL rather than an empty one.
        View tab = serviceTab(main);
        waitUntil(() -> shown(tab.findViewById(R.id.frament_custommer_html)));
        settle();
        return tab.findViewById(R.id.webview);
    }

    /**
     * Walks one booking from none to submitted, then to bookFlag 1 (agreed), then to bookFlag 2
     * (failed), checking the tab's texts at each step.
     */
    @Test
    public void bookingStatesFromNoneToFailed() {
        loginAs("13800000001");
        FragmentActivity main = mainAfterSplash();
        View tab = serviceTab(main);
        waitUntil(() -> shown(tab.findViewById(R.id.rl_has_not_book)));
        assertFalse(shown(tab.findViewById(R.id.rl_has_book)));

        tab.findViewById(R.id.btn_go_to_book).performClick();
        // The book button starts the booking page for a result, so the same intent both starts
        // that page and is handed back through returnTo.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BookSupervisionActivity.class.getName(), request.getComponent().getClassName());
        start(request).findViewById(R.id.btn_book).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BookSuccessDialog);
        // Returning only after the success dialog appears means the tab's refresh sees the booking
        // the server has just stored.
        returnTo(main, request);
        waitUntil(() -> "预约成功".equals(text(tab, R.id.tv_notice)));
        // The new booking's id is one below the server's counter after the apply. For example, a
        // nextId of 7 means the booking just made is 6.
        int book = server.state().getIntValue("nextId") - 1;
        assertTrue(shown(tab.findViewById(R.id.rl_has_book)));
        assertEquals("客服将在24小时内与您电话联系", text(tab, R.id.tv_notice_small));
        // The expected time is formatted from the stored record's cTime with the same
        // Tools.getTime the tab uses, so the text must match exactly.
        assertEquals("预约时间：" + Tools.getTime(record("books", book).getLongValue("cTime")), text(tab, R.id.tv_book_time));
        assertFalse(shown(tab.findViewById(R.id.btn_book_again)));

        settle(); // the replies of the last refresh land first
        // The record is edited under the server's lock so the change cannot interleave with a
        // reply being built from it.
        synchronized (server) {
            record("books", book).put("bookFlag", 1);
        }
        // Reopening the tab refetches the booking, which is what makes the new bookFlag show.
        serviceTab(main);
        waitUntil(() -> "已达成合作意向".equals(text(tab, R.id.tv_notice)));
        assertEquals("工程顾问将尽快与您联系，确认监理服务", text(tab, R.id.tv_notice_small));

        settle();
        synchronized (server) {
            record("books", book).put("bookFlag", 2);
        }
        serviceTab(main);
        waitUntil(() -> "未达成合作".equals(text(tab, R.id.tv_notice)));
        // In the failed state the small notice is hidden and the book-again button appears and
        // leads back to the booking page.
        assertFalse(shown(tab.findViewById(R.id.tv_notice_small)));
        assertTrue(shown(tab.findViewById(R.id.btn_book_again)));
        tab.findViewById(R.id.btn_book_again).performClick();
        assertEquals(BookSupervisionActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A booking reply that parses to nothing, or one that lands after the page closed, shows no dialog. */
    @Test
    public void bookingReplyThatIsNullOrLandsAfterClosingShowsNoDialog() {
        loginAs("13800000001");
        FragmentActivity main = mainAfterSplash();
        View tab = serviceTab(main);
        waitUntil(() -> shown(tab.findViewById(R.id.rl_has_not_book)));
        tab.findViewById(R.id.btn_go_to_book).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The next apply reply is the literal JSON null, so the page must handle a body that
        // parses to nothing.
        server.replyOnce("/api/v1/supervise/book/apply", "null");
        Activity page = start(request);
        page.findViewById(R.id.btn_book).performClick();
        // Waiting until the OkHttp dispatcher has no running calls ensures the null reply has been
        // handled before checking that the page stayed open.
        waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertFalse(page.isFinishing());

        // A second page is built through a controller so it can be backed out of and destroyed
        // while its apply request is still in flight.
        ActivityController<BookSupervisionActivity> closing = Robolectric.buildActivity(BookSupervisionActivity.class, request).setup();
        closing.get().findViewById(R.id.btn_book).performClick();
        closing.get().findViewById(R.id.rl_goto_back).performClick();
        closing.pause().stop().destroy();
        waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        settle();
        // After the late reply lands, no success dialog may appear for the destroyed page.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BookSuccessDialog);
    }

    /**
     * Account 13800000000 is the signed customer, whose tab shows the project page instead of the
     * booking layout.
     */
    @Test
    public void signedCustomerGetsTheProjectPageAndItsLinks() {
        loginAs("13800000000");
        FragmentActivity main = mainAfterSplash();
        WebView page = projectPage(main);
        assertFalse(shown(main.findViewById(R.id.frament_custommer)));
        // The loaded URL is CUSTOMER_INVEST followed by project id 501 and the stored access
        // token.
        assertEquals(ApiConfig.CUSTOMER_INVEST + "501&access_token=" + prefs().getAccessToken(), shadowOf(page).getLastLoadedUrl());

        tapLink(page, "dnz://getDailyRecordDetail?id=701");
        Intent diary = started();
        assertEquals(SupervisionDiaryActivity.class.getName(), diary.getComponent().getClassName());
        assertEquals("701", diary.getStringExtra("diary_id"));

        tapLink(page, "dnz://getCheckItemLog?id=2101");
        Intent log = started();
        assertEquals(CheckLogActivity.class.getName(), log.getComponent().getClassName());
        // The check-log link carries only the item id 2101. The project id 501 comes from the
        // project the page was opened for.
        assertEquals("501", log.getStringExtra(Constant.PROJECT_ID));
        assertEquals("2101", log.getStringExtra(Constant.CHECK_ITEM_ID));

        tapLink(page, "dnz://previewProject?projectId=501");
        Intent preview = started();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(ApiConfig.CUSTOMER_REPORTINFO + "?projectId=501", preview.getStringExtra("url"));

        // The login link starts LoginActivity for a result from the main screen.
        tapLink(page, "dnz://gologin");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void projectPageClosesEveryLoadingDialogOnceLoaded() {
        loginAs("13800000000");
        FragmentActivity main = mainAfterSplash();
        WebView page = projectPage(main);
        // onPageFinished is called directly. Then every LoadingDialog ever shown, not just the
        // latest, must have been closed.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void callLinkAsksForThePermissionThenDials() {
        loginAs("13800000000");
        FragmentActivity main = mainAfterSplash();
        WebView page = projectPage(main);
        tapLink(page, "dnz://getCall?id=13900000001");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Earlier started activities are cleared so the next started intent read is the call.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // The permission is granted on the application first, then the result is fed to the
        // activity, as the system would deliver it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("授权成功", toast());
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
        // After the confirm dialog's positive button, a call intent to the link's number is
        // expected.
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void diaryShowsTheRecordsChecksAndPhotos() {
        loginAs("13800000000");
        JSONArray photos = new JSONArray();
        // Ten photos are seeded, one more than the grid shows, so the load-more cell must appear.
        for (int i = 0; i < 10; i++) {
            photos.add("/dainizhuang/jpg/seed/log1.jpg");
        }
        synchronized (server) {
            record("records", 701).put("images", photos);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupervisionDiaryActivity.class).putExtra("diary_id", "701");
        Activity diary = start(intent);
        waitUntil(() -> shown(diary.findViewById(R.id.ll_all_layout)));
        advance(100);
        // The title is the record's checkTime formatted by Tools.getDateTime, followed by the
        // diary suffix.
        assertEquals(Tools.getDateTime(record("records", 701).getLongValue("checkTime")) + "监理日记", text(diary, R.id.tv_center));
        assertEquals("检查：2项", text(diary, R.id.tv_check));
        assertEquals("隐患：1项", text(diary, R.id.tv_trouble));
        assertEquals("隐患跟踪：0项", text(diary, R.id.tv_trace_trouble));
        assertEquals("开工交底完成，现场保护到位", text(diary, R.id.tv_profile));
        List<String> tree = texts(diary.findViewById(R.id.xrv_check_detail));
        assertTrue(tree.toString(), tree.containsAll(Arrays.asList("开工交底", "现场保护", "成品保护", "合格", "开槽深度", "发现隐患")));
        // The check tree lists the record's items. A check not in this record must be absent.
        assertFalse(tree.contains("打压试验"));

        RecyclerView grid = diary.findViewById(R.id.xrv_log_photo);
        assertEquals(9, grid.getAdapter().getItemCount() - 1); // and the refresh header
        // Adapter position 2 is the second photo because position 0 is the refresh header, so the
        // preview opens at index 1.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_log_photo).performClick();
        Intent preview = started();
        assertEquals(PreviewDelActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        // Adapter position 9 holds the ninth photo cell, which carries load more. It opens the
        // full list with all ten images.
        grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_load_more).performClick();
        Intent all = started();
        assertEquals(UploadPicturesActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(10, ((List<?>) all.getSerializableExtra(Constant.IMAGE_LIST)).size());
    }

    @Test
    public void diaryRowOpensTheCustomersCheckLog() {
        loginAs("13800000000");
        Activity diary = start(new Intent(RuntimeEnvironment.getApplication(), SupervisionDiaryActivity.class).putExtra("diary_id", "701"));
        waitUntil(() -> shown(diary.findViewById(R.id.ll_all_layout)));
        advance(100);
        RecyclerView tree = diary.findViewById(R.id.xrv_check_detail);
        // The last row of the check tree is the item 2101, whose log opens from the diary.
        tree.findViewHolderForAdapterPosition(tree.getAdapter().getItemCount() - 1).itemView.performClick();
        Activity log = next();
        assertEquals("2101", log.getIntent().getStringExtra(Constant.CHECK_ITEM_ID));
        waitUntil(() -> text(log, R.id.tv_check_item).equals("开槽深度"));
        advance(100);
        assertEquals("线管开槽深度应保证管外抹灰层不小于15mm", text(log, R.id.tv_check_standard));
        // A customer sees the log but gets no button to add check notes.
        assertFalse(shown(log.findViewById(R.id.btn_add_check_note)));
        waitUntil(() -> texts(log.findViewById(R.id.xrv_check_process)).contains("已整改"));
        List<String> rows = texts(log.findViewById(R.id.xrv_check_process));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("已整改", "已按要求整改", "发现隐患", "开槽深度不足", "建议返工", "存在安全隐患")));
        // The newest step, the fix, is listed before the step that found the problem.
        assertTrue(rows.indexOf("已整改") < rows.indexOf("发现隐患"));
    }

    @Test
    public void imageGridShowsNineCellsWithMoreOnTheLastPastNine() {
        loginAs("13800000000");
        Activity diary = start(new Intent(RuntimeEnvironment.getApplication(), SupervisionDiaryActivity.class).putExtra("diary_id", "701"));
        // Twelve URLs are more than the nine cells the grid shows.
        List<String> urls = new ArrayList<>(Collections.nCopies(12, server.baseUrl() + "/files/1.jpg"));
        ImageGridViewAdapter grid = new ImageGridViewAdapter(diary, urls);
        GridView parent = new GridView(diary);
        // With more than nine items the count caps at nine. Cell 8 then shows the more overlay
        // instead of its image.
        assertEquals(9, grid.getCount());
        View first = grid.getView(0, null, parent);
        View last = grid.getView(8, null, parent);
        assertFalse(shown(first.findViewById(R.id.rl_more)));
        assertTrue(shown(first.findViewById(R.id.iv)));
        assertTrue(shown(last.findViewById(R.id.rl_more)));
        assertFalse(shown(last.findViewById(R.id.iv)));

        // With exactly nine items there is nothing more. Reusing the last view as the convert view
        // checks that recycling clears the overlay.
        grid.setItems(urls.subList(0, 9));
        last = grid.getView(8, last, parent);
        assertFalse(shown(last.findViewById(R.id.rl_more)));
        assertTrue(shown(last.findViewById(R.id.iv)));
    }
}
