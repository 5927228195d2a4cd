/*
 * Tests the attention-notes screen opened from the console's gotoAttention link. Sharing unshared
 * notes saves them with shareStatus 2 and locks them. Notes that are already shared share again
 * without saving. Two more tests close the screen before its reply arrives and save while the
 * server is stopped. The attention helper reads the stored notes of a plan node of project 501 so
 * tests can check what reached the server.
 */
package com.talrodex.supervisor;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talrodex.AppTest;
import com.talrodex.dnz.R;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import dnzserver.StubServer;

import static com.talrodex.supervisor.InterviewTest.console;
import static com.talrodex.supervisor.InterviewTest.consoleMain;
import static com.talrodex.supervisor.InterviewTest.consoleWeb;
import static com.talrodex.supervisor.InterviewTest.link;
import static com.talrodex.supervisor.InterviewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attention notes of a plan node, from the console's gotoAttention link. */
public class AttentionTest extends AppTest {

    /**
     * Searches project 501's plan under the server's lock and returns the node's attention object,
     * or null when no node has that id.
     */
    private static JSONObject attention(int node) {
        synchronized (server) {
            for (Object o : WorkPlanTest.project501().getJSONArray("plan")) {
                if (((JSONObject) o).getIntValue("id") == node) return ((JSONObject) o).getJSONObject("attention");
            }
            return null;
        }
    }

    @Test
    public void notesSavedWhenFirstSharedThenLocked() {
        Activity notes = console("dnz://gotoAttention?id=802&shareStatus=0");
        assertEquals("水电改造注意事项", text(notes, R.id.tv_center));
        assertEquals("李先生/女士，您好：", text(notes, R.id.tv_owner_name));
        assertEquals("监理：张监理", text(notes, R.id.tv_supervise_name));
        type(notes, R.id.et_attention, "确认强弱电点位");
        tap(notes.findViewById(R.id.iv_right));
        // An empty parallel-work field is filled with the default text on save.
        settle();
        assertEquals("暂无", text(notes, R.id.et_parallel_work));
        JSONObject saved = attention(802);
        assertEquals("确认强弱电点位", saved.getString("attentionItems"));
        assertEquals("暂无", saved.getString("buyItems"));
        // The saved notes carry shareStatus 2, the value the second test opens with.
        assertEquals(2, saved.getIntValue("shareStatus"));
        assertEquals(notes, ShareAction.lastShared.getActivity());
        assertEquals("水电改造注意事项", ShareAction.lastShared.getMedia().getTitle());
        assertTrue(notes.isFinishing());

        // Reopening with shareStatus=0 still shows the saved text, locked. The locked state
        // follows the stored notes, not the link.
        Activity again = link(consoleWeb, "dnz://gotoAttention?id=802&shareStatus=0");
        assertEquals("确认强弱电点位", text(again, R.id.et_attention));
        assertFalse(again.findViewById(R.id.et_attention).isEnabled());
    }

    @Test
    public void sharedNotesAreLockedAndShareAgainWithoutSaving() {
        Activity notes = console("dnz://gotoAttention?id=801&shareStatus=2");
        assertEquals("确认开工图纸", text(notes, R.id.et_attention));
        assertFalse(notes.findViewById(R.id.et_parallel_work).isEnabled());
        // A snapshot of the stored notes proves later that sharing again saved nothing.
        String before = attention(801).toJSONString();
        tap(notes.findViewById(R.id.iv_right));
        settle();
        assertEquals(notes, ShareAction.lastShared.getActivity());
        assertEquals("开工准备注意事项", ShareAction.lastShared.getMedia().getTitle());
        // The shared link ends with type=1 and the node id.
        assertTrue(ShareAction.lastShared.getMedia().getUrl().endsWith("type=1&id=801"));
        assertEquals(" 分享成功啦", toast());
        assertTrue(notes.isFinishing());
        // Driving the share callback through an error and a cancel must still leave the stored
        // notes unchanged.
        ShareTest.errorThenCancel(ShareAction.lastShared.getCallback());
        assertEquals(before, attention(801).toJSONString());
    }

    /** Opens the console link's screen while the stand-in holds its replies, and closes it before they come. */
    static void closedBeforeItsReply(String url) throws Exception {
        // The server's lock is held while the screen opens and is destroyed, so no reply can be
        // built until the activity is gone. settle then lets the replies land on a dead screen.
        consoleMain();
        synchronized (server) {
            shadowOf(consoleWeb).getWebViewClient().shouldOverrideUrlLoading(consoleWeb, url);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void notesClosedBeforeTheirReplyTakeNone() throws Exception {
        // Passes as long as the late replies throw nothing.
        closedBeforeItsReply("dnz://gotoAttention?id=802&shareStatus=0");
    }

    @Test
    public void savingWithoutTheServerClosesTheLoadingDialog() throws Exception {
        Activity notes = console("dnz://gotoAttention?id=802&shareStatus=0");
        type(notes, R.id.et_attention, "确认强弱电点位");
        // The port is kept so the finally block can restart the server where later tests expect
        // it.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            tap(notes.findViewById(R.id.iv_right));
            waitUntil(() -> "网络不给力哦，请重新尝试".equals(toast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server = StubServer.start(null, port);
        }
    }
}
