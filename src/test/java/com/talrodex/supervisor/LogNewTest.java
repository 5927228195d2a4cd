/*
 * Follows a new daily log from opening to submission. It checks the item tree counts, the time
 * picker, the photo and check rules for submitting, failed and retried uploads, a reply of null,
 * drafts kept on leaving or on a crash, and the upload helper reused across batches. Submissions
 * wait out the upload dialog by advancing the clock until a toast appears. Results are checked in
 * the mock server's records, where the newest record is last.
 */
package com.talrodex.supervisor;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrodex.container.activity.MainActivity;
import com.talrodex.customer.view.fragment.ServerFragment;
import com.talrodex.dnz.R;
import com.talrodex.image.ImageStoreUtils;
import com.talrodex.image.UploadImageUtil;
import com.talrodex.image.bean.ImageInfo;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LogNewTest extends LogTestSupport {

    private static List<String> page(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Pictures in the log's photo grid (the list also holds its pull header). */
    private static int photos(Activity log) {
        // The photo list's adapter holds a pull header, so the picture count is the item count
        // minus one.
        return ((RecyclerView) log.findViewById(R.id.xrv_log_photo)).getAdapter().getItemCount() - 1;
    }

    private static JSONArray records() {
        return server.state().getJSONArray("records");
    }

    /** Waits out the upload dialog (it closes a second after the last picture) until the toast. */
    private static void submitted() {
        // Each poll advances the clock 200 ms, so the dialog's one-second close is reached within
        // a few turns.
        waitUntil(() -> {
            advance(200);
            return "提交成功".equals(toast());
        });
    }

    /**
     * Collects NumberPickers depth-first without looking inside them, so the list order is the
     * wheel order on screen.
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void newLogIsSubmittedWithItsTimePhotoAndCheck() {
        ServerFragment console = console();
        Activity log = newLog(console);
        assertTrue(page(log).containsAll(Arrays.asList("单次监理 施工中", "开工交底", "水电验收", "木工验收")));
        RecyclerView tree = log.findViewById(R.id.xrv_check_detail);
        // Before any check, the top grouping shows 1 of 3 checked with no troubles, and an item
        // already checked shows its earlier result.
        assertEquals(Arrays.asList("开工交底", "1/3", "隐患0项"), texts(row(tree, "开工交底")));
        assertEquals(Arrays.asList("开槽深度", "已整改"), texts(row(tree, "开槽深度")));

        click(log, R.id.rl_select_time);
        List<NumberPicker> wheels = wheels(dialog(), new ArrayList<>());
        // The fourth and fifth wheels are the hour and the minute, so the time ends in 09:30.
        wheels.get(3).setValue(9);
        wheels.get(4).setValue(30);
        clickText(dialog(), "确定");
        String time = ((TextView) log.findViewById(R.id.tv_in_door_time)).getText().toString();
        assertTrue(time.endsWith(" 09:30"));

        Activity editor = editor(log, "消防器材");
        click(editor, R.id.tv_find_trouble);
        click(editor, R.id.btn_submit);
        back(editor);
        // One trouble check moves the grouping to 2/3 with one trouble.
        assertEquals(Arrays.asList("开工交底", "2/3", "隐患1项"), texts(row(tree, "开工交底")));

        addPhoto(log);
        type(log, R.id.et_work_done_content, "消防器材检查");
        type(log, R.id.et_no_work_content, "木工未进场");
        click(log, R.id.btn_submit);
        submitted();

        Activity main = next();
        assertTrue(main instanceof MainActivity);
        show();
        // After a successful submit the main screen opens on its second page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_container)).getCurrentItem());
        JSONObject record = records().getJSONObject(records().size() - 1);
        // The stored checkTime, formatted back to minutes, equals the time chosen in the picker.
        assertEquals(time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.getLongValue("checkTime"))));
        assertEquals("木工未进场", record.getString("unCheckAttention"));
        assertNotNull(server.file(record.getJSONArray("images").getString(0)));
        JSONObject check = record.getJSONArray("checks").getJSONObject(0);
        // The check sent is the item just edited, 1102, with status 2 for the trouble result.
        assertEquals(1102, check.getIntValue("checkItemId"));
        assertEquals(2, check.getIntValue("status"));

        Activity readBack = link(console, "dnz://getDailyRecordDetail?projectId=501&id=" + record.get("id"));
        assertTrue(page(readBack).containsAll(Arrays.asList(time, "消防器材检查", "木工未进场", "等待审批")));
        assertEquals(1, photos(readBack));
    }

    @Test
    public void submitNeedsAPhotoAndANewLogACheck() {
        Activity log = newLog();
        int before = records().size();
        click(log, R.id.btn_submit);
        assertEquals("请至少添加一张日志照片", toast());
        addPhoto(log);
        click(log, R.id.btn_submit);
        // With a photo but no finished check, a dialog blocks the submit and no record is added.
        assertTrue(texts(dialog()).contains("请至少完成一项检查后再提交监理日志"));
        assertEquals(before, records().size());
    }

    @Test
    public void aFailedUploadKeepsTheLogUntilARetrySucceeds() {
        Activity log = newLog();
        editorPass(log);
        addPhoto(log);
        File photo = new File(ImageStoreUtils.uploadPath.get(0).getFilePath());
        // Moving the picture file away makes its upload fail, so the dialog reports the
        // interruption and no record is created.
        File away = new File(photo.getPath() + ".away");
        assertTrue(photo.renameTo(away));
        int before = records().size();
        click(log, R.id.btn_submit);
        waitUntil(() -> texts(dialog()).contains("上传中断"));
        assertEquals(before, records().size());

        // With the file back in place, retrying the upload completes the submit and adds one
        // record.
        assertTrue(away.renameTo(photo));
        clickText(dialog(), "重试");
        submitted();
        assertEquals(before + 1, records().size());
    }

    private static void editorPass(Activity log) {
        Activity editor = editor(log, "消防器材");
        click(editor, R.id.tv_passed);
        click(editor, R.id.btn_submit);
        back(editor);
    }

    @Test
    public void aSubmitAnsweredWithNothingSaysItFailed() {
        Activity log = newLog();
        editorPass(log);
        addPhoto(log);
        // A reply of null to the create request is treated as a failure, with a toast, and the log
        // screen stays open.
        server.replyOnce("/api/v1/supervise/project/daily/create", "null");
        click(log, R.id.btn_submit);
        waitUntil(() -> {
            advance(200);
            return "提交失败".equals(toast());
        });
        assertFalse(log.isFinishing());
    }

    @Test
    public void photosAreAddedAfterACheckOfItem101() {
        synchronized (server) {
            // Renumbering the seeded item to 101 checks that photos can still be added after a
            // check of that id.
            JSONObject item = server.state().getJSONArray("checkItems").getJSONObject(0)
                    .getJSONArray("children").getJSONObject(0).getJSONArray("children").getJSONObject(1);
            assertEquals("消防器材", item.getString("name"));
            item.put("checkItemId", 101);
        }
        Activity log = newLog();
        editorPass(log);
        addPhoto(log);
        assertEquals(1, photos(log));
    }

    @Test
    public void aSavedDraftComesBackOnTheNextOpen() {
        ServerFragment console = console();
        Activity log = newLog(console);
        type(log, R.id.et_work_done_content, "吊顶龙骨安装");
        editorPass(log);
        addPhoto(log);
        click(log, R.id.btn_storage);
        assertEquals("已暂存", toast());
        // Leaving asks for confirmation; confirming finishes the screen, and the draft saved above
        // is restored on the next open.
        click(log, R.id.lv_left);
        clickText(dialog(), "确定");
        assertTrue(log.isFinishing());

        Activity again = newLog(console);
        assertTrue(page(again).contains("吊顶龙骨安装"));
        assertEquals(1, photos(again));
        click(again, R.id.btn_submit);
        submitted();
        JSONObject record = records().getJSONObject(records().size() - 1);
        assertEquals("吊顶龙骨安装", record.getString("finishSummary"));
        assertEquals(1102, record.getJSONArray("checks").getJSONObject(0).getIntValue("checkItemId"));
    }

    @Test
    public void aCrashOnTheLogScreenSavesItAsDraft() {
        ServerFragment console = console();
        Activity log = newLog(console);
        type(log, R.id.et_else_content, "业主要求周末停工");
        // Handing an exception straight to the default uncaught handler acts as a crash; the next
        // new log shows the typed text again.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertTrue(page(newLog(console)).contains("业主要求周末停工"));
    }

    /** Waits until the upload helper has handed over this many batches (its dialog closes a second after each). */
    private static void handedOver(List<List<String>> batches, int count) {
        // Each poll advances the clock 200 ms until the listener has received the expected number
        // of batches.
        waitUntil(() -> {
            advance(200);
            return batches.size() == count;
        });
    }

    @Test
    public void oneUploadHelperTakesBatchAfterBatchAndAfterACancel() {
        Activity log = newLog();
        ImageInfo picture = new ImageInfo();
        picture.setFilePath(writePicture(new File(log.getFilesDir(), "IMG_0002.jpg")).getPath());
        List<ImageInfo> batch = new ArrayList<>(Collections.singletonList(picture));
        List<List<String>> batches = new ArrayList<>();
        // One helper instance is reused for every batch, so the test checks it takes new work
        // after finishing or being cancelled.
        UploadImageUtil uploads = new UploadImageUtil(log);
        // Each handed-over path list is copied, so later batches cannot change earlier entries.
        uploads.setUploadSuccessListener(paths -> batches.add(new ArrayList<>(paths)));

        uploads.setRealUploadList(batch);
        uploads.setUploadImages();
        handedOver(batches, 1);
        // The same one-picture list is passed again; the second batch must still carry exactly one
        // path that the server stored.
        uploads.setRealUploadList(batch);
        uploads.setUploadImages();
        handedOver(batches, 2);
        assertEquals(1, batches.get(1).size());
        assertNotNull(server.file(batches.get(1).get(0)));

        uploads.setRealUploadList(new ArrayList<>(Collections.singletonList(picture)));
        uploads.setUploadImages();
        // Cancelling this batch must not stop the next one, which is handed over as the third
        // batch with one path.
        clickText(dialog(), "取消");
        uploads.setRealUploadList(new ArrayList<>(Collections.singletonList(picture)));
        uploads.setUploadImages();
        handedOver(batches, 3);
        assertEquals(1, batches.get(2).size());
    }
}
