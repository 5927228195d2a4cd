/*
 * Drives the follow-up screen of plan node 802 of project 501, opened as the console's link opens
 * it, and checks what it saves in the fake server's state. The main test fills in the delay mode,
 * stores a draft, reopens the link to find the draft restored, submits, and reads the saved report
 * back through reports(). Other tests cover the screen started with no ids, the submit checks of
 * each mode, and closing the screen before the server answers. Reads of the shared server state
 * hold the server's lock, as project501 does.
 */
package com.talrodex.supervisor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrodex.AppTest;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.view.NodeFollowUpActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static com.talrodex.supervisor.InterviewTest.console;
import static com.talrodex.supervisor.InterviewTest.consoleWeb;
import static com.talrodex.supervisor.InterviewTest.link;
import static com.talrodex.supervisor.InterviewTest.pick;
import static com.talrodex.supervisor.InterviewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow-up report of a plan node, from the console's gotoNodeFollow link. */
public class NodeFollowTest extends AppTest {

    private static final String NODE = "dnz://gotoNodeFollow?nodeId=802&projectId=501";

    /**
     * The reports of the second plan entry, which this node's screen writes to on submit; null
     * while none has been submitted, which the validation test relies on.
     */
    private static JSONArray reports() {
        synchronized (server) {
            return WorkPlanTest.project501().getJSONArray("plan").getJSONObject(1).getJSONArray("reports");
        }
    }

    @Test
    public void delayedReportDraftRestoredThenSubmitted() {
        Activity node = console(NODE);
        assertEquals("水电改造", text(node, R.id.tv_center));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // the second node starts after the first one's 1 + 3 days and its own 2 days before
        long start = WorkPlanTest.project501().getLongValue("startTime") + (1 + 3 + 2) * 24L * 3600 * 1000;
        assertEquals(day.format(new Date(start)), text(node, R.id.tv_time_start));
        // Until the user picks a date, the actual start field shows today's date.
        assertEquals(day.format(new Date()), text(node, R.id.tv_time_acture_start));

        // btn_switch moves the screen into its delay mode: the follow-up block hides and the
        // postpone and advice blocks show.
        tap(node.findViewById(R.id.btn_switch));
        assertEquals(View.GONE, node.findViewById(R.id.ll_follow_up).getVisibility());
        assertEquals(View.VISIBLE, node.findViewById(R.id.ll_postpone).getVisibility());
        assertEquals(View.VISIBLE, node.findViewById(R.id.ll_control_advise).getVisibility());
        tap(node.findViewById(R.id.tv_time_acture_start));
        // The later actualStart check expects the first day of the current month, the date this
        // pick leaves.
        pick(-1, -1, 1);
        type(node, R.id.et_total_percent, "30");
        type(node, R.id.et_estimate_percent, "50");
        type(node, R.id.et_acture_percent, "40");
        type(node, R.id.et_effect, "材料晚到两天");
        type(node, R.id.et_advise, "增加工人赶工");
        // btn_storage keeps a draft that the next opening of the same link restores; the screen is
        // then finished by hand.
        tap(node.findViewById(R.id.btn_storage));
        assertEquals("暂存成功", toast());
        node.finish();

        Activity again = link(consoleWeb, NODE);
        assertEquals("材料晚到两天", text(again, R.id.et_effect));
        assertEquals("增加工人赶工", text(again, R.id.et_advise));
        assertEquals("40", text(again, R.id.et_acture_percent));
        // The restored draft also brings back the delay mode, so the follow-up block stays hidden.
        assertEquals(View.GONE, again.findViewById(R.id.ll_follow_up).getVisibility());
        tap(again.findViewById(R.id.btn_submit));
        settle();
        assertTrue(again.isFinishing());
        JSONObject report = reports().getJSONObject(0);
        // delayFlag 1 marks a delayed report; the advice text is saved as content and the estimate
        // percent 50 as planFinishRate.
        assertEquals(1, report.getIntValue("delayFlag"));
        assertEquals("增加工人赶工", report.getString("content"));
        assertEquals("材料晚到两天", report.getString("delayEffect"));
        assertEquals("50", report.getString("planFinishRate"));
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(day.format(first.getTime()), day.format(new Date(report.getLongValue("actualStart"))));
        // After a successful submit the console page is told to run refresh with 2; a work plan
        // submit passes 1 instead.
        assertEquals("javascript:refresh(2)", shadowOf(consoleWeb).getLastLoadedUrl());

        // A third opening after submitting shows no draft text, yet the actual start keeps the
        // date that was submitted.
        Activity cleared = link(consoleWeb, NODE);
        assertEquals("", text(cleared, R.id.et_advise));
        assertEquals(day.format(first.getTime()), text(cleared, R.id.tv_time_acture_start));
    }

    @Test
    public void withoutItsIdsTheActualStartFieldOpensNoPicker() {
        loginAs("13900000001");
        // Started with no extras, so the screen has no node or project id to work with.
        Activity node = start(new Intent(RuntimeEnvironment.getApplication(), NodeFollowUpActivity.class));
        tap(node.findViewById(R.id.tv_time_acture_start));
        // No date picker dialog appears and the screen stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(node.isFinishing());
    }

    @Test
    public void submitChecksTheFieldsOfItsModeAndThePercentages() {
        Activity node = console(NODE);
        type(node, R.id.et_total_percent, "30");
        type(node, R.id.et_estimate_percent, "50");
        type(node, R.id.et_acture_percent, "40");
        // Each step is the toast the next submit must show, then which field to change before
        // trying again; a null field ends the loop. Traced: the summary is missing; then totals
        // 3.5, 101 and 05 are each refused as percentages; 100 passes, but the switch into delay
        // mode then asks for the advice, and once it is typed another delay field is still
        // missing.
        String[][] steps = {{"有项目未填写，请填写后提交", "summary", "按计划完成"}, {"百分比输入有误，请重新输入", "total", "101"},
                {"百分比输入有误，请重新输入", "total", "05"}, {"百分比输入有误，请重新输入", "switch", ""},
                {"有项目未填写，请填写后提交", "advise", "加快进度"}, {"有项目未填写，请填写后提交", null, null}};
        // A decimal total, only refused once the summary is filled in and the percent check is
        // reached.
        type(node, R.id.et_total_percent, "3.5");
        for (String[] step : steps) {
            tap(node.findViewById(R.id.btn_submit));
            assertEquals(step[0], toast());
            if (step[1] == null) break;
            switch (step[1]) {
                case "summary": type(node, R.id.et_summary, step[2]); break;
                case "total": type(node, R.id.et_total_percent, step[2]); break;
                case "switch":
                    type(node, R.id.et_total_percent, "100");
                    tap(node.findViewById(R.id.btn_switch));
                    break;
                default: type(node, R.id.et_advise, step[2]);
            }
        }
        settle();
        // None of the six submits reached the server, so the node still has no reports.
        assertNull(reports());
    }

    @Test
    public void nodeClosedBeforeItsReplyTakesNone() throws Exception {
        // Runs the shared close-before-reply check with this node's link.
        AttentionTest.closedBeforeItsReply(NODE);
    }
}
