package com.talrodex.supervisormaster;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talrodex.AppTest;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.container.activity.MainActivity;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.view.HistoryActivity;
import com.talrodex.supervisor.view.InterViewListActivity;
import com.talrodex.supervisor.view.SubmitInterviewActivity;
import com.talrodex.supervisor.view.SupervisorLogActivity;
import com.talrodex.supervisormaster.view.ApprovalOpinionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The master's approvals: daily logs from the console, interviews from the interview list, and their histories. */
public class ApprovalTest extends AppTest {

    /** Hands a page's link to the WebViewClient the screen installed, as the page would. */
    static void link(Activity screen, String url) {
        // The screen must hold a WebView with id wv_interview_list. The link goes straight to the
        // client's shouldOverrideUrlLoading, so the screen's own link handling runs without any
        // page being loaded.
        WebView web = screen.findViewById(R.id.wv_interview_list);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Logs in, starts the app and opens the record from the console page of the service tab. */
    static Activity openLog(String mobile, int recordId) {
        loginAs(mobile);
        Activity main = mainScreen();
        // The console link names project 501 and the record. The main screen answers it by
        // starting the log screen, which next() then returns.
        link(main, "dnz://getDailyRecordDetail?projectId=501&id=" + recordId);
        Activity log = next();
        assertTrue(log instanceof SupervisorLogActivity);
        // Waits until the log's main layout is visible before any view in it is read.
        waitUntil(() -> log.findViewById(R.id.ll_all_loyout).getVisibility() == View.VISIBLE);
        advance(100);
        return log;
    }

    /** Opens the interview from the master's interview list. */
    static Activity openInterview() {
        loginAs("13900000002");
        // Starts the interview list directly rather than through the main screen, then follows its
        // link for interview 301.
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), InterViewListActivity.class));
        link(list, "dnz://approvalInterview?id=301");
        Activity interview = next();
        assertTrue(interview instanceof SubmitInterviewActivity);
        settle();
        advance(100);
        return interview;
    }

    /** Writes the opinion on the screen the button opened and submits it; returns the screen. */
    static Activity opine(Activity from, int button, String opinion) {
        from.findViewById(button).performClick();
        Activity opinionScreen = next();
        assertTrue(opinionScreen instanceof ApprovalOpinionActivity);
        ((EditText) opinionScreen.findViewById(R.id.et_approval_opinion)).setText(opinion);
        ((BaseActivity) opinionScreen).tvRight.performClick();
        // Lets the submission finish before the caller calls next() or reads the server state.
        settle();
        // Returns the opinion screen so a caller can press its submit again, as
        // passAndRejectShowOnlyWhileTheLogWaits does.
        return opinionScreen;
    }

    static List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Puts the seeded interview back to waiting for approval, as a supervisor's new submission does. */
    static void interviewWaits() {
        // Changes the server's state while holding its lock, as ScheduleTest does when it adds an
        // appointment.
        synchronized (server) {
            JSONObject iv = server.state().getJSONArray("interviews").getJSONObject(0);
            // Status 0 is the state in which the master buttons show. A rejection then turns it
            // into 2, as rejectedInterviewShowsNoButtons checks.
            iv.put("examineStatus", 0);
            // The added trace entry is stamped one minute (60000 ms) back, so it is older than the
            // entry the approval adds.
            iv.getJSONArray("trace").add(new JSONObject().fluentPut("examineStatus", 0).fluentPut("remark", "")
                    .fluentPut("cTime", System.currentTimeMillis() - 60000));
        }
    }

    @Test
    public void masterPassesWaitingLogAndSupervisorReadsTheResult() {
        Activity log = openLog("13900000002", 702);
        List<String> shown = screen(log);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("水电验收", "开槽深度", "已整改", "打压试验", "合格", "等待审批")));
        // The master's pass and reject controls show, and the log's text field is disabled because
        // the master only reviews it.
        assertEquals(View.VISIBLE, log.findViewById(R.id.rl_supervisor_master).getVisibility());
        assertFalse(log.findViewById(R.id.et_work_done_content).isEnabled());

        opine(log, R.id.btn_pass, "整改到位");
        // After a pass, the app returns to the main screen on its second page (index 1).
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        settle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_container)).getCurrentItem());

        // Reopening the log as 13900000001, the supervisor, shows the result together with the
        // master's opinion.
        List<String> read = screen(openLog("13900000001", 702));
        assertTrue(read.toString(), read.contains("审批已通过") && read.contains("整改到位"));
    }

    @Test
    public void passAndRejectShowOnlyWhileTheLogWaits() {
        // Record 701 is not waiting, so its master controls are hidden.
        assertEquals(View.GONE, openLog("13900000002", 701).findViewById(R.id.rl_supervisor_master).getVisibility());

        Activity log = openLog("13900000002", 702);
        Activity opinion = opine(log, R.id.btn_no_pass, "照片不清晰");
        // The rejection is stored on the second seeded record as dailyStatus 1.
        assertEquals(1, server.state().getJSONArray("records").getJSONObject(1).getIntValue("dailyStatus"));
        ((BaseActivity) opinion).tvRight.performClick();
        settle();
        // A second submit from the same opinion screen is refused with this toast, because the log
        // no longer waits.
        assertEquals("该监理日记不在待审批状态", toast());

        Activity again = openLog("13900000002", 702);
        assertEquals(View.GONE, again.findViewById(R.id.rl_supervisor_master).getVisibility());
        assertTrue(screen(again).containsAll(Arrays.asList("审批未通过", "照片不清晰")));
    }

    @Test
    public void masterApprovesWaitingInterview() {
        interviewWaits();
        Activity interview = openInterview();
        assertEquals(View.VISIBLE, interview.findViewById(R.id.rl_supervisor_master).getVisibility());
        // For the master, the supervisor's controls are hidden and the contract number is
        // read-only.
        assertEquals(View.GONE, interview.findViewById(R.id.rl_Supervisor).getVisibility());
        assertFalse(interview.findViewById(R.id.et_contract_num).isEnabled());
        assertTrue(screen(interview).containsAll(Arrays.asList("李女士", "HT2024001", "等待审批")));

        opine(interview, R.id.btn_pass, "合同无误");
        // Passing an interview returns to the interview list instead of the main screen.
        assertTrue(next() instanceof InterViewListActivity);

        Activity reread = openInterview();
        assertEquals(View.GONE, reread.findViewById(R.id.rl_supervisor_master).getVisibility());
        assertTrue(screen(reread).containsAll(Arrays.asList("审批已通过", "合同无误")));
    }

    @Test
    public void rejectedInterviewShowsNoButtons() {
        interviewWaits();
        opine(openInterview(), R.id.btn_no_pass, "合同缺页");
        // A rejection stores examineStatus 2 on the interview.
        assertEquals(2, server.state().getJSONArray("interviews").getJSONObject(0).getIntValue("examineStatus"));
        Activity reread = openInterview();
        assertEquals(View.GONE, reread.findViewById(R.id.rl_supervisor_master).getVisibility());
        assertTrue(screen(reread).containsAll(Arrays.asList("审批未通过", "合同缺页")));
    }

    @Test
    public void historyListsApprovalsNewestFirst() {
        openLog("13900000002", 701).findViewById(R.id.tv_history).performClick();
        Activity history = next();
        assertTrue(history instanceof HistoryActivity);
        settle();
        advance(100);
        // Entries run newest first. The expected times are built with day() from today's date, so
        // the expectation holds on whatever day the test runs.
        assertEquals(Arrays.asList("历史意见", "审批已通过", day(-19) + " 09:00", "同意", "等待审批", day(-20) + " 12:00"),
                screen(history));

        // interviewWaits is not called here, so only the interview's seeded trace is listed.
        openInterview().findViewById(R.id.tv_history).performClick();
        Activity trace = next();
        settle();
        advance(100);
        assertEquals(Arrays.asList("历史意见", "审批已通过", day(-36) + " 09:30", "资料齐全，同意", "等待审批", day(-37) + " 15:00"),
                screen(trace));
    }

    /** The date D days from today, as the screens show it. */
    static String day(int d) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries across month and year ends. For example, d = -19 gives the date
        // nineteen days back, formatted as yyyy-MM-dd.
        c.add(Calendar.DAY_OF_MONTH, d);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }
}
