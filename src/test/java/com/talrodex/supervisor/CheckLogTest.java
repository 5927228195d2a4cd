/*
 * Covers the check-log screen of one check item. It can be opened from the editor's right icon,
 * where records can be added, or from a waiting log's row, where it is read-only. The test also
 * shows that a record added there returns to its list and reopens, and that reaching the end loads
 * the next page. The list's adapter holds a header and a footer around the records, so record
 * counts and positions subtract two. Seeded server data is changed under the server's lock before
 * the screen loads, so page sizes can be traced.
 */
package com.talrodex.supervisor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.view.AddCheckDetailActivity;
import com.talrodex.supervisor.view.CheckLogActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CheckLogTest extends LogTestSupport {

    private static List<String> rows(Activity checkLog) {
        return texts(checkLog.findViewById(R.id.xrv_check_process));
    }

    /** The last record of the check log, scrolled to as the user would (the list holds a header and a footer). */
    private static View lastRow(Activity checkLog) {
        RecyclerView list = checkLog.findViewById(R.id.xrv_check_process);
        // Header and footer make the count two larger than the records. With 50 records,
        // getItemCount is 52, and the last record sits at adapter position 50 (header at 0, footer
        // at 51).
        int last = list.getAdapter().getItemCount() - 2;
        // The row is scrolled to and laid out first because findViewHolderForAdapterPosition only
        // finds holders that are currently bound.
        list.scrollToPosition(last);
        show();
        return list.findViewHolderForAdapterPosition(last).itemView;
    }

    @Test
    public void aCheckAddedFromTheCheckLogComesBackIntoItsListAndOpensAgain() {
        Activity editor = editor(newLog(), "开槽深度");
        click(editor, R.id.iv_right);
        Activity checkLog = next();
        assertTrue(checkLog instanceof CheckLogActivity);
        show();
        assertTrue(rows(checkLog).containsAll(Arrays.asList("已整改", "已按要求整改", "发现隐患", "开槽深度不足")));
        // Opened from an editable log, the check log offers the add button; the waiting-log test
        // below expects it hidden.
        assertEquals(View.VISIBLE, checkLog.findViewById(R.id.btn_add_check_note).getVisibility());

        click(checkLog, R.id.btn_add_check_note);
        // The add button opens the check editor; submitting and going back hands its record to the
        // check log.
        Activity added = child(checkLog);
        click(added, R.id.tv_passed);
        ((EditText) added.findViewById(R.id.et_trouble_content)).setText("复查合格");
        click(added, R.id.btn_submit);
        back(added);
        View row = lastRow(checkLog);
        // The row's first text is skipped; the next four are the result, the edit label, the
        // description label and the description typed above.
        assertEquals(Arrays.asList("合格", "编辑", "描述：", "复查合格"), texts(row).subList(1, 5));

        // Tapping the record reopens the editor with its saved result and text filled in.
        row.performClick();
        Activity again = next();
        assertTrue(again instanceof AddCheckDetailActivity);
        show();
        assertTrue(again.findViewById(R.id.tv_passed).isSelected());
        assertEquals("复查合格", ((EditText) again.findViewById(R.id.et_trouble_content)).getText().toString());
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageBelowTheFirst() {
        // The seeded records are mutated under the server's lock so the server does not read them
        // while they change.
        synchronized (server) {
            JSONArray checks = server.state().getJSONArray("records").getJSONObject(0).getJSONArray("checks");
            JSONObject check = checks.getJSONObject(1);
            assertEquals(2101, check.getIntValue("checkItemId"));
            // After 51 clones, item 2101 holds 53 checks. The first page stops at 50, and the
            // second page brings the remaining 3, which the final count of 53 confirms.
            for (int i = 0; i < 51; i++) checks.add(check.clone());
        }
        Activity checkLog = link(console(), "dnz://getCheckItemLog?id=2101&projectId=501");
        XRecyclerView list = checkLog.findViewById(R.id.xrv_check_process);
        assertEquals(50, list.getAdapter().getItemCount() - 2);
        list.scrollToPosition(list.getAdapter().getItemCount() - 2);
        show();
        // An idle scroll state reported at the bottom of the list is what makes it request the
        // next page; the following show() lets the reply be appended.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        show();
        assertEquals(53, list.getAdapter().getItemCount() - 2);
    }

    @Test
    public void aRowOfAWaitingLogOpensItsCheckLogReadOnly() {
        Activity log = link(console(), "dnz://getDailyRecordDetail?projectId=501&id=702");
        row((RecyclerView) log.findViewById(R.id.xrv_check_detail), "开槽深度").performClick();
        Activity checkLog = next();
        assertTrue(checkLog instanceof CheckLogActivity);
        show();
        // A check log reached from a waiting log is read-only, so the add button is gone.
        assertEquals(View.GONE, checkLog.findViewById(R.id.btn_add_check_note).getVisibility());
        assertTrue(rows(checkLog).containsAll(Arrays.asList("已整改", "发现隐患")));
    }
}
