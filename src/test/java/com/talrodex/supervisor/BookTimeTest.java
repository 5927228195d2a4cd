/*
 * Tests the visit-time screen opened from the console's gotoBookTime link in modify mode for
 * appointment 603. Covered are its fields, the calendar dots, the phone permission, moving the
 * visit to another day, the end-after-start rule, the clash confirmation, and a refusal by the
 * server. It also covers the console's callPhone link. at builds the expected timestamps, appoint
 * reads stored appointments, and dotted finds the day cells the calendar marks, so each result is
 * checked against the server's state.
 */
package com.talrodex.supervisor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrodex.AppTest;
import com.talrodex.container.activity.MainActivity;
import com.talrodex.dnz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import static com.talrodex.supervisor.InterviewTest.console;
import static com.talrodex.supervisor.InterviewTest.consoleMain;
import static com.talrodex.supervisor.InterviewTest.consoleWeb;
import static com.talrodex.supervisor.InterviewTest.find;
import static com.talrodex.supervisor.InterviewTest.pick;
import static com.talrodex.supervisor.InterviewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a visit time from the console's gotoBookTime link. */
public class BookTimeTest extends AppTest {

    /**
     * status=1 opens the screen to modify appointment 603 of project 501.
     */
    private static final String MODIFY = "dnz://gotoBookTime?projectId=501&appointId=603&status=1";

    /**
     * Looks up an appointment under the server's lock, or returns null when no appointment has
     * that id.
     */
    private static JSONObject appoint(int id) {
        synchronized (server) {
            for (Object o : server.state().getJSONArray("appoints")) {
                if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
            }
            return null;
        }
    }

    /**
     * Local time on today plus the given days, with seconds and milliseconds zeroed so it equals a
     * time picked by hour and minute. For example, at(-10, 9, 0) is 09:00 ten days ago.
     */
    private static long at(int daysFromToday, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Days of the shown month that the calendar draws a dot under (the dot is the circle of radius 2dp). */
    private static List<String> dotted(ViewGroup calendar) {
        // The dot radius in pixels is 2dp times the density. At density 2, for example, it is 4.0.
        float dot = 2 * calendar.getResources().getDisplayMetrics().density;
        List<String> days = new ArrayList<>();
        // Child 0 is skipped. Each later child is read as a week row of seven day cells.
        for (int row = 1; row < calendar.getChildCount(); row++) {
            for (int i = 0; i < 7; i++) {
                View day = ((ViewGroup) calendar.getChildAt(row)).getChildAt(i);
                // Each cell is drawn into a fresh canvas, and the shadow's recorded circles tell
                // whether a dot of exactly that radius was drawn.
                Canvas canvas = new Canvas();
                day.draw(canvas);
                ShadowLegacyCanvas drawn = Shadow.extract(canvas);
                for (int k = 0; k < drawn.getCirclePaintHistoryCount(); k++) {
                    if (drawn.getDrawnCircle(k).radius == dot) days.add(((TextView) day).getText().toString());
                }
            }
        }
        return days;
    }

    @Test
    public void visitTimeModifiedOnAChosenDayFromConsole() {
        Activity book = console(MODIFY);
        assertEquals("修改预约时间", text(book, R.id.tv_center));
        assertEquals("李女士", text(book, R.id.tv_name));
        assertEquals("单次监理", text(book, R.id.tv_supervisor_type));
        assertEquals("下午15:00", text(book, R.id.tv_begin_time));
        assertEquals("当日共1个预约", text(book, R.id.tv_plan_num));
        assertTrue(texts(book.findViewById(R.id.rlv_today_plan)).contains("15:00-17:00"));
        Calendar now = Calendar.getInstance();
        TreeSet<String> visitDays = new TreeSet<>();
        // The expected dots are the days of appointments 601 to 603 that fall in the current
        // month, since only that month is shown.
        for (int id : new int[]{601, 602, 603}) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(appoint(id).getLongValue("appointStart"));
            if (c.get(Calendar.MONTH) == now.get(Calendar.MONTH)) visitDays.add(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        }
        // Both sides are compared as sets, so order and repeats do not matter.
        assertEquals(visitDays, new TreeSet<>(dotted(book.findViewById(R.id.monthCalendar))));

        // the phone icon asks for the permission, then calls the customer
        tap(book.findViewById(R.id.iv_phone));
        ShadowActivity.PermissionsRequest asked = shadowOf(book).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        book.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());

        // the day of the visit ten days ago lists that visit
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -10);
        // If ten days ago falls in the previous month, the calendar is turned back first.
        if (day.get(Calendar.MONTH) != now.get(Calendar.MONTH)) tap(book.findViewById(R.id.iv_lastMonth));
        settle();
        // The first cell whose text is that day number is tapped.
        tap(find(book.findViewById(R.id.monthCalendar), String.valueOf(day.get(Calendar.DAY_OF_MONTH))).get(0));
        settle();
        assertTrue(texts(book.findViewById(R.id.rlv_today_plan)).contains("14:00-16:00"));

        tap(book.findViewById(R.id.tv_begin_time));
        pick(9, 0);
        tap(book.findViewById(R.id.tv_end_time));
        pick(10, 30);
        assertEquals("上午09:00", text(book, R.id.tv_begin_time));
        tap(book.findViewById(R.id.btn_sure));
        settle();
        assertEquals("创建成功", toast());
        // The stored start and end equal the picked times on the chosen day.
        assertEquals(at(-10, 9, 0), appoint(603).getLongValue("appointStart"));
        assertEquals(at(-10, 10, 30), appoint(603).getLongValue("appointEnd"));
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        settle();
        // After saving, the main screen opens on page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_container)).getCurrentItem());
    }

    @Test
    public void endMustFollowStartAndAClashWithAnyListedVisitAsksFirst() {
        // A second visit today, from 09:00 to 11:00 for the same supervisor, makes the day's list
        // two entries long.
        synchronized (server) {
            server.state().getJSONArray("appoints").add(new JSONObject().fluentPut("id", 604).fluentPut("projectId", 501)
                    .fluentPut("supervisorId", 3).fluentPut("appointStart", at(0, 9, 0))
                    .fluentPut("appointEnd", at(0, 11, 0)).fluentPut("status", 1));
        }
        Activity book = console(MODIFY);
        assertEquals("当日共2个预约", text(book, R.id.tv_plan_num));
        tap(book.findViewById(R.id.tv_begin_time));
        pick(10, 0);
        tap(book.findViewById(R.id.tv_end_time));
        // An end of 09:30 before a start of 10:00 is refused with a toast and not sent.
        pick(9, 30);
        tap(book.findViewById(R.id.btn_sure));
        assertEquals("结束时间需晚于开始时间", toast());

        tap(book.findViewById(R.id.tv_end_time));
        pick(10, 30);
        RecyclerView rows = book.findViewById(R.id.rlv_today_plan);
        // With 10:00 to 10:30 chosen, the first row, which it overlaps, takes a different text
        // color from the second row.
        assertEquals(0xffee5d36, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_book_time)).getCurrentTextColor());
        assertEquals(0xff18bb5d, ((TextView) rows.getChildAt(1).findViewById(R.id.tv_book_time)).getCurrentTextColor());
        tap(book.findViewById(R.id.btn_sure));
        assertEquals("当前预约时间存在冲突，确认提交吗",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_close_tip)).getText().toString());
        // Until the clash dialog is confirmed, appointment 603 keeps its 15:00 start.
        assertEquals(at(0, 15, 0), appoint(603).getLongValue("appointStart"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        settle();
        assertEquals(at(0, 10, 0), appoint(603).getLongValue("appointStart"));
    }

    @Test
    public void aBookingTheServerRefusesSaysWhyAndStays() {
        Activity book = console(MODIFY);
        tap(book.findViewById(R.id.tv_begin_time));
        pick(9, 0);
        tap(book.findViewById(R.id.tv_end_time));
        pick(10, 30);
        synchronized (server) {
            // Moving project 501 to another supervisor makes the server refuse the change.
            WorkPlanTest.project501().put("supervisorId", 99);
        }
        tap(book.findViewById(R.id.btn_sure));
        settle();
        assertEquals("无权查看该项目", toast());
        assertFalse(book.isFinishing());
        // After the refusal, the screen stays open and the stored start is unchanged.
        assertEquals(at(0, 15, 0), appoint(603).getLongValue("appointStart"));
    }

    @Test
    public void consoleCallsTheNumberOnceAllowed() {
        Activity main = consoleMain();
        // Before the permission is granted, the link only asks for it. The second tap, after
        // granting, shows the confirm dialog.
        shadowOf(consoleWeb).getWebViewClient().shouldOverrideUrlLoading(consoleWeb, "dnz://callPhone?num=13800000000");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(consoleWeb).getWebViewClient().shouldOverrideUrlLoading(consoleWeb, "dnz://callPhone?num=13800000000");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("拨打电话 13800000000"));
        tap(find(dialog, "确定").get(0));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }
}
