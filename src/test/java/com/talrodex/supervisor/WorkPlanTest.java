/*
 * Opens a project's work plan from the console link and checks how typed days add up to the total,
 * how deleting a row changes the total and the saved rows, what submit refuses, and how a
 * submitted plan shows read-only. Plans are read from and written to the fake server's project 501
 * under the server's lock; NodeFollowTest reads its plan through project501 too. typeDays waits
 * out the field's pause, so each typed value reaches the total before the next step.
 */
package com.talrodex.supervisor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrodex.AppTest;
import com.talrodex.dnz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.talrodex.supervisor.InterviewTest.console;
import static com.talrodex.supervisor.InterviewTest.consoleWeb;
import static com.talrodex.supervisor.InterviewTest.link;
import static com.talrodex.supervisor.InterviewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work plan of a project, from the console's gotoWorkPlan link (on a screen tall enough for all rows). */
@Config(qualifiers = "h800dp")
public class WorkPlanTest extends AppTest {

    /**
     * Project 501 is the first project of the fake server's state; the new-plan tests put an empty
     * plan through the object returned here and the server then sees it.
     */
    static JSONObject project501() {
        synchronized (server) {
            return server.state().getJSONArray("projects").getJSONObject(0);
        }
    }

    /** The plan rows shown, each as its item name, days field and days-before field. */
    private static List<View> rows(Activity plan) {
        RecyclerView list = plan.findViewById(R.id.rv_work_plan);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows with a days field count; other children of the list lack one and are
            // skipped.
            if (list.getChildAt(i).findViewById(R.id.et_plan_days) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Types into a day field as the user does: focus, text, then the field's 800 ms pause. */
    private static void typeDays(View row, int field, String days) {
        EditText et = row.findViewById(field);
        et.requestFocus();
        et.setText(days);
        advance(800);
    }

    @Test
    public void aPlanReplyWithoutItsListOrWithNothingShowsNoRows() {
        // A reply with a total but no plan list.
        server.replyOnce("/api/v1/supervise/process/plan",
                "{\"errorCode\":\"0\",\"errorMsg\":\"获取成功\",\"data\":{\"totalDays\":0}}");
        Activity plan = console("dnz://gotoWorkPlan?projectId=501&planFlag=0");
        assertEquals("总工期：0天", text(plan, R.id.tv_total_days));
        assertEquals(0, rows(plan).size());
        // The empty reply neither crashes nor closes the screen.
        assertFalse(plan.isFinishing());

        // A literal null body, answered for the next plan request only.
        server.replyOnce("/api/v1/supervise/process/plan", "null");
        Activity none = link(consoleWeb, "dnz://gotoWorkPlan?projectId=501&planFlag=0");
        assertEquals(0, rows(none).size());
    }

    @Test
    public void newPlanTotalsTypedDaysDeletesARowAndSubmits() {
        synchronized (server) {
            // With an empty plan the screen offers its default rows, six here, all blank.
            project501().put("plan", new JSONArray());
        }
        Activity plan = console("dnz://gotoWorkPlan?projectId=501&planFlag=0");
        assertEquals("总工期：0天", text(plan, R.id.tv_total_days));
        assertEquals(6, rows(plan).size());
        tap(plan.findViewById(R.id.btn_submit));
        assertEquals("请完成全部工期的填写", toast());
        for (View row : rows(plan)) {
            typeDays(row, R.id.et_plan_days, "10");
            typeDays(row, R.id.et_link_days, "2");
        }
        // Six rows of 10 days plus 2 days before: 6 × 12 = 72.
        assertEquals("总工期：72天", text(plan, R.id.tv_total_days));
        typeDays(rows(plan).get(0), R.id.et_plan_days, "05");
        tap(plan.findViewById(R.id.btn_submit));
        // Zero-padded days such as 05 are refused at submit.
        assertEquals("输入的工期信息格式有误，请检查后提交", toast());
        typeDays(rows(plan).get(0), R.id.et_plan_days, "105");
        // Row 0 now counts 105 + 2 and the other five 12 each: 107 + 60 = 167.
        assertEquals("总工期：167天", text(plan, R.id.tv_total_days));

        // A long click opens the row popup holding the delete action.
        rows(plan).get(5).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.tv_delete));
        // The deleted sixth row took its 12 days with it: 167 − 12 = 155.
        assertEquals("总工期：155天", text(plan, R.id.tv_total_days));
        assertEquals(5, rows(plan).size());

        tap(plan.findViewById(R.id.btn_submit));
        settle();
        assertEquals("上传成功", toast());
        assertTrue(plan.isFinishing());
        JSONArray saved = project501().getJSONArray("plan");
        assertEquals(5, saved.size());
        // The first saved row keeps 105 days; the last saved row is the fifth default item, itemId
        // 5, with its 2 days before.
        assertEquals(105, saved.getJSONObject(0).getIntValue("days"));
        assertEquals(2, saved.getJSONObject(4).getIntValue("prepareDays"));
        assertEquals(5, saved.getJSONObject(4).getIntValue("itemId"));
        // After a plan submit the console page is told to refresh with 1.
        assertEquals("javascript:refresh(1)", shadowOf(consoleWeb).getLastLoadedUrl());
    }

    @Test
    public void daysTypedAfterDeletingAMiddleRowTotalAndSubmitTheRowsShown() {
        synchronized (server) {
            project501().put("plan", new JSONArray());
        }
        Activity plan = console("dnz://gotoWorkPlan?projectId=501&planFlag=0");
        for (View row : rows(plan)) {
            typeDays(row, R.id.et_plan_days, "10");
            typeDays(row, R.id.et_link_days, "2");
        }
        // Deletes the third row, so the rows shown at 2 to 4 are the fourth to sixth of the
        // default six.
        rows(plan).get(2).performLongClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
        for (int i = 2; i < 5; i++) {
            typeDays(rows(plan).get(i), R.id.et_plan_days, "" + i);
            typeDays(rows(plan).get(i), R.id.et_link_days, "1");
        }
        // Rows 0 and 1 keep 10 + 2 each, 24; rows 2 to 4 give 2 + 1, 3 + 1 and 4 + 1, 12; total
        // 36.
        assertEquals("总工期：36天", text(plan, R.id.tv_total_days));

        tap(plan.findViewById(R.id.btn_submit));
        settle();
        JSONArray saved = project501().getJSONArray("plan");
        assertEquals(5, saved.size());
        assertEquals(4, saved.getJSONObject(4).getIntValue("days"));
        // The last saved row is the sixth item, itemId 6, with the 4 days typed into it after the
        // delete, so days follow the rows shown rather than their old positions.
        assertEquals(6, saved.getJSONObject(4).getIntValue("itemId"));
    }

    @Test
    public void submittedPlanIsReadOnlyWithShare() {
        Activity plan = console("dnz://gotoWorkPlan?projectId=501&planFlag=1");
        // planFlag 1 loads the plan already stored for project 501.
        assertEquals("总工期：83天", text(plan, R.id.tv_total_days));
        View first = rows(plan).get(0);
        assertEquals("开工准备", text(first, R.id.tv_project_type));
        assertEquals("3", text(first, R.id.et_plan_days));
        // The days of a submitted plan cannot be edited.
        assertFalse(first.findViewById(R.id.et_plan_days).isEnabled());
        // The submit area hides and the share icon shows.
        assertEquals(View.GONE, plan.findViewById(R.id.rl_supervisor_layout).getVisibility());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.iv_right).getVisibility());
    }
}
