/*
 * Opens saved daily logs from the console and checks that their approval state decides editing. A
 * waiting log and a passed log are read-only, while a log turned into a rejected one can be edited
 * and sent again. Logs are found in the seeded server records by id and changed under the server's
 * lock before their screen opens.
 */
package com.talrodex.supervisor;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talrodex.customer.view.fragment.ServerFragment;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.view.HistoryActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogExistingTest extends LogTestSupport {

    private static Activity record(ServerFragment console, int id) {
        return link(console, "dnz://getDailyRecordDetail?projectId=501&id=" + id);
    }

    /**
     * Fails the test with the missing id as the message, rather than returning null to the caller.
     */
    private static JSONObject seeded(int id) {
        for (Object r : server.state().getJSONArray("records")) {
            if (((JSONObject) r).getIntValue("id") == id) {
                return (JSONObject) r;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Editable requires both an enabled work-done field and a visible add-photo button.
     */
    private static boolean editable(Activity log) {
        return log.findViewById(R.id.et_work_done_content).isEnabled()
                && log.findViewById(R.id.tv_add_photo).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aWaitingLogShowsItsLatestApprovalAndHistory() {
        Activity log = record(console(), 702);
        List<String> page = texts(log.getWindow().getDecorView());
        assertTrue(page.containsAll(Arrays.asList("强电整改完成，给排水打压合格", "审批记录", "等待审批")));
        assertFalse(editable(log));
        click(log, R.id.tv_history);
        Activity history = next();
        assertTrue(history instanceof HistoryActivity);
        show();
        // The history screen lists the waiting entry shown on the log.
        assertTrue(texts(history.getWindow().getDecorView()).contains("等待审批"));
    }

    @Test
    public void onlyARejectedLogCanBeEditedAndSentAgain() {
        ServerFragment console = console();
        Activity passed = record(console, 701);
        assertFalse(editable(passed));
        assertTrue(texts(passed.getWindow().getDecorView()).containsAll(Arrays.asList("审批已通过", "同意")));

        synchronized (server) {
            // Setting status 1 and adding a history entry with a message turns log 702 into a
            // rejected one before it is opened.
            seeded(702).put("dailyStatus", 1);
            seeded(702).getJSONArray("history").add(new JSONObject().fluentPut("status", 1)
                    .fluentPut("message", "请补充照片").fluentPut("checkTime", System.currentTimeMillis()));
        }
        Activity rejected = record(console, 702);
        assertTrue(editable(rejected));
        assertTrue(texts(rejected.getWindow().getDecorView()).contains("请补充照片"));
        addPhoto(rejected);
        click(rejected, R.id.btn_submit);
        // The clock is advanced 200 ms per poll until the success toast appears.
        waitUntil(() -> {
            advance(200);
            return "提交成功".equals(toast());
        });
        // Resubmitting puts the log back to status 0 and stores the one photo added.
        assertEquals(0, seeded(702).getIntValue("dailyStatus"));
        assertEquals(1, seeded(702).getJSONArray("images").size());
    }
}
