package com.talrodex.supervisor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrodex.AppTest;
import com.talrodex.dnz.R;
import com.talrodex.image.ImageStoreUtils;
import com.talrodex.image.activity.UploadPicturesActivity;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.supervisor.view.InterViewListActivity;
import com.talrodex.supervisor.view.InterviewNoVisitActivity;
import com.talrodex.supervisor.view.SubmitInterviewActivity;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3: the interview list page, submitting an interview, and booking a visit without one. */
public class InterviewTest extends AppTest {

    static final String ADDRESS = "上海市静安区延平路121号3栋1802室";
    static final String BOOK = "dnz://submitInterview?bookId=202&flag=";
    static WebView consoleWeb;

    // ------------------------------------------------------------ helpers shared by this tests

    /** Logs the supervisor in, starts the app and opens the service tab, whose WebView shows the console. */
    static Activity consoleMain() {
        loginAs("13900000001");
        Activity main = mainScreen();
        main.findViewById(R.id.supervisor_layout).performClick();
        consoleWeb = main.findViewById(R.id.wv_interview_list);
        return main;
    }

    /** Hands the link to the console's WebView client and starts what it opens. */
    static Activity console(String link) {
        consoleMain();
        return link(consoleWeb, link);
    }

    /** Hands a page's link to the WebView client the app installed, then starts what the app asked for. */
    static Activity link(WebView web, String url) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Activity started = next();
        settle();
        return started;
    }

    /** A tap, then the main looper runs (ButterKnife takes one click per looper turn). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the picker dialog shown last, sets its wheels in order to the values (-1 keeps one) and confirms. */
    static void pick(int... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> wheels = find(root, null);
        for (int i = 0; i < values.length; i++) {
            if (values[i] >= 0) ((NumberPicker) wheels.get(i)).setValue(values[i]);
        }
        tap(find(root, "确定").get(0));
    }

    /** Number pickers (text null) or the views showing the text, under the view. */
    static List<View> find(View view, String text) {
        List<View> out = new ArrayList<>();
        if (text == null ? view instanceof NumberPicker
                : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            out.add(view);
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return out;
    }

    /** Adds a room photo and a contract photo through the photo screen. */
    static void addPhotos(Activity submit) {
        for (int layout : new int[]{R.id.rl_roominfo_layout, R.id.rl_contract_layout}) {
            tap(submit.findViewById(layout));
            Intent photos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(UploadPicturesActivity.class.getName(), photos.getComponent().getClassName());
            assertTrue(photos.getBooleanExtra(Constant.IS_EDIT, false));
            // the photo screen hands its pictures back through ImageStoreUtils.uploadPath
            ImageInfo photo = new ImageInfo();
            photo.setFilePath("/dainizhuang/jpg/seed/room1.jpg");
            ImageStoreUtils.uploadPath.clear();
            ImageStoreUtils.uploadPath.add(photo);
            shadowOf(submit).receiveResult(photos, Activity.RESULT_OK, null);
        }
    }

    // ------------------------------------------------------------ tests

    private static WebView listPage() {
        loginAs("13900000001");
        return start(new Intent(RuntimeEnvironment.getApplication(), InterViewListActivity.class))
                .findViewById(R.id.wv_interview_list);
    }

    private static String address() throws Exception {
        return "&address=" + URLEncoder.encode(ADDRESS, "UTF-8");
    }

    private static JSONObject interviewOfBook202() {
        synchronized (server) {
            for (Object o : server.state().getJSONArray("interviews")) {
                if (((JSONObject) o).getIntValue("bookId") == 202) return (JSONObject) o;
            }
            return null;
        }
    }

    @Test
    public void listPageLoadsWithTokenAndOpensScreensByLinks() throws Exception {
        loginAs("13900000001");
        ActivityController<InterViewListActivity> list = Robolectric.buildActivity(InterViewListActivity.class).setup();
        WebView web = list.get().findViewById(R.id.wv_interview_list);
        String page = "https://m.app.example/#/interviewList?access_token="
                + PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        Activity noVisit = link(web, BOOK + "0" + address());
        assertTrue(noVisit instanceof InterviewNoVisitActivity);
        assertEquals(ADDRESS, text(noVisit, R.id.et_address));
        Activity byBook = link(web, BOOK + "1" + address());
        assertTrue(byBook instanceof SubmitInterviewActivity);
        assertEquals(ADDRESS, text(byBook, R.id.et_address));
        Activity approval = link(web, "dnz://approvalInterview?id=301");
        assertEquals("李女士", text(approval, R.id.tv_customer_name));

        link(web, "https://m.app.example/#/interviewDetail");
        list.newIntent(new Intent(RuntimeEnvironment.getApplication(), InterViewListActivity.class));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertNull(link(web, "dnz://goBackNative"));
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void visitTimeThenInterviewSubmittedForApproval() throws Exception {
        WebView web = listPage();
        Activity noVisit = link(web, BOOK + "0" + address());
        tap(noVisit.findViewById(R.id.rl_appoint_layout));
        NumberPicker year = (NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null).get(0);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(thisYear, year.getMinValue());
        assertEquals(thisYear, year.getMaxValue());
        pick(-1, -1, 1);
        String visit = text(noVisit, R.id.tv_appoint_time);
        assertTrue(visit.matches(new SimpleDateFormat("yyyy-MM-", Locale.CHINA).format(new java.util.Date()) + "01 \\d\\d:\\d\\d"));
        tap(noVisit.findViewById(R.id.tv_right));
        settle();
        assertTrue(next() instanceof InterViewListActivity);
        assertEquals(ADDRESS, interviewOfBook202().getString("address"));

        Activity submit = link(web, BOOK + "1" + address());
        assertEquals(visit, text(submit, R.id.tv_appoint_time));
        tap(submit.findViewById(R.id.rl_face_layout));
        pick(-1, -1, -1, 14, 30);
        assertTrue(text(submit, R.id.tv_interviw_time).endsWith(" 14:30"));
        type(submit, R.id.et_contract_num, "HT2026088");
        tap(submit.findViewById(R.id.rl_work_state));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_workDone));
        tap(submit.findViewById(R.id.rl_interview_state));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_noWork));
        assertEquals("签约成功", text(submit, R.id.tv_interview_state));
        type(submit, R.id.et_room_space, "96");
        type(submit, R.id.et_room_model, "三室一厅");
        type(submit, R.id.et_payment, "12.5");
        addPhotos(submit);
        assertEquals("已上传", text(submit, R.id.tv_contract_upload));
        tap(submit.findViewById(R.id.btn_submit));
        settle();
        assertTrue(next() instanceof InterViewListActivity);
        JSONObject saved = interviewOfBook202();
        assertEquals(0, saved.getIntValue("examineStatus"));
        assertEquals(1250, saved.getIntValue("livePayAmount"));
        assertEquals(1, saved.getIntValue("projectStatus"));
        assertEquals(1, saved.getIntValue("interviewStatus"));
        assertEquals("HT2026088", saved.getString("agreementNo"));
    }

    @Test
    public void submitChecksEachFieldInOrderThenTheAmountPattern() throws Exception {
        Activity submit = link(listPage(), BOOK + "1" + address());
        type(submit, R.id.et_address, "");
        String[][] steps = {
                {"请填写房屋地址", "address", ADDRESS}, {"请填写合同编号", "contract", "HT1"},
                {"请选择施工状态", "work", ""}, {"请选择面访结果", "result", ""},
                {"请填写房屋面积", "area", "80"}, {"请填写房屋户型", "model", "两室"},
                {"请填写实付金额", "pay", "1.234"}, {"金额格式不正确，最多8位整数、2位小数", "pay", "123456789"},
                {"金额格式不正确，最多8位整数、2位小数", "pay", "-1"}, {"金额格式不正确，最多8位整数、2位小数", "pay", "0.05"},
                {"请至少上传一张房屋照片", null, null}};
        for (String[] step : steps) {
            tap(submit.findViewById(R.id.btn_submit));
            assertEquals(step[0], toast());
            if (step[1] == null) break;
            switch (step[1]) {
                case "address": type(submit, R.id.et_address, step[2]); break;
                case "contract": type(submit, R.id.et_contract_num, step[2]); break;
                case "work":
                    tap(submit.findViewById(R.id.rl_work_state));
                    tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_noWork));
                    break;
                case "result":
                    tap(submit.findViewById(R.id.rl_interview_state));
                    tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_workDone));
                    break;
                case "area": type(submit, R.id.et_room_space, step[2]); break;
                case "model": type(submit, R.id.et_room_model, step[2]); break;
                default: type(submit, R.id.et_payment, step[2]);
            }
        }
        assertNull(interviewOfBook202());
    }

    @Test
    public void savedDraftIsRestoredOnReopeningAndSubmittedAsShown() throws Exception {
        WebView web = listPage();
        Activity first = link(web, BOOK + "1" + address());
        type(first, R.id.et_contract_num, "HT2026099");
        type(first, R.id.et_room_space, "120");
        type(first, R.id.et_room_model, "两室");
        type(first, R.id.et_payment, "300");
        tap(first.findViewById(R.id.rl_work_state));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_workDone));
        tap(first.findViewById(R.id.rl_interview_state));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_workDone));
        addPhotos(first);
        tap(first.findViewById(R.id.btn_storage));
        assertEquals("已暂存", toast());
        first.finish();

        Activity again = link(web, BOOK + "1" + address());
        assertEquals("HT2026099", text(again, R.id.et_contract_num));
        assertEquals("120", text(again, R.id.et_room_space));
        assertEquals("300", text(again, R.id.et_payment));
        assertEquals("已开工", text(again, R.id.tv_work_state));
        assertEquals("未达成合作", text(again, R.id.tv_interview_state));
        assertEquals(ADDRESS, text(again, R.id.et_address));
        tap(again.findViewById(R.id.btn_submit));
        settle();
        assertEquals(1, interviewOfBook202().getIntValue("projectStatus"));
        assertEquals(2, interviewOfBook202().getIntValue("interviewStatus"));
    }

    @Test
    public void interviewLinksOpenWithoutAnAddressOrAHost() throws Exception {
        WebView web = listPage();
        Activity saved = link(web, "dnz://submitInterview?interviewId=301");
        assertEquals("HT2024001", text(saved, R.id.et_contract_num));

        server.replyOnce("/api/v1/supervise/interview/info",
                "{\"errorCode\":\"0\",\"errorMsg\":\"获取成功\",\"data\":{\"bookId\":202,\"dTime\":0}}");
        Activity byBook = link(web, BOOK + "1" + address());
        assertEquals(ADDRESS, text(byBook, R.id.et_address));
        assertFalse(byBook.isFinishing());
    }

    @Test
    public void passedInterviewShowsItsLatestApprovalReadOnly() throws Exception {
        Activity saved = link(listPage(), "dnz://submitInterview?interviewId=301" + address());
        assertEquals("HT2024001", text(saved, R.id.et_contract_num));
        assertEquals("8800.00", text(saved, R.id.et_payment));
        assertEquals("审批已通过", text(saved, R.id.tv_comments));
        assertEquals("资料齐全，同意", text(saved, R.id.tv_reason));
        assertFalse(saved.findViewById(R.id.et_contract_num).isEnabled());
        assertFalse(saved.findViewById(R.id.rl_face_layout).isClickable());
        tap(saved.findViewById(R.id.rl_roominfo_layout));
        Intent photos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertFalse(photos.getBooleanExtra(Constant.IS_EDIT, true));
    }
}
