package com.talrodex.supervisormaster;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrodex.AppTest;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.dnz.R;
import com.talrodex.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The master's schedule tab: the month's visit days, the day's supervisors, a supervisor's page. */
public class ScheduleTest extends AppTest {

    static Activity scheduleTab() {
        // Logs in as 13900000002, the master account in these tests, and opens the schedule tab of
        // the main screen.
        loginAs("13900000002");
        Activity main = mainScreen();
        main.findViewById(R.id.schedule_layout).performClick();
        settle();
        advance(100);
        return main;
    }

    static String label(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_dateTime)).getText().toString();
    }

    static String label(LocalDate d) {
        // Builds the label the tab shows, with no leading zeros: month 3 and day 2 give …3月2日.
        return d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    /** The calendar's day cells. */
    static void days(View v, List<TextView> out) {
        // Cells are matched by the simple class name DayView rather than by type, and each one is
        // read as a TextView.
        if (v.getClass().getSimpleName().equals("DayView")) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) days(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Days of the shown month that the calendar marks. */
    static Set<Integer> marked(Activity main) {
        List<TextView> cells = new ArrayList<>();
        days(main.findViewById(R.id.scroll_ncalendar), cells);
        Set<Integer> out = new TreeSet<>();
        for (TextView cell : cells) {
            // The cell's private boolean point field is the calendar's mark. Its text is the day
            // number, so a cell whose text is not a number would throw NumberFormatException here.
            if (ReflectionHelpers.<Boolean>getField(cell, "point")) out.add(Integer.parseInt(cell.getText().toString()));
        }
        return out;
    }

    /** Days of the month with a visit at the stand-in. */
    static Set<Integer> visitDays(YearMonth month) {
        Set<Integer> out = new TreeSet<>();
        for (Object o : server.state().getJSONArray("appoints")) {
            // Only appointStart counts. Each start, in epoch milliseconds, becomes a local date in
            // the system zone, and its day is added only when that date falls in the given month.
            LocalDate d = Instant.ofEpochMilli(((JSONObject) o).getLongValue("appointStart")).atZone(ZoneId.systemDefault()).toLocalDate();
            if (YearMonth.from(d).equals(month)) out.add(d.getDayOfMonth());
        }
        return out;
    }

    static void tapDay(Activity main, int day) {
        List<TextView> cells = new ArrayList<>();
        days(main.findViewById(R.id.scroll_ncalendar), cells);
        for (TextView cell : cells) {
            // Every cell whose text equals the day number is clicked.
            if (cell.getText().toString().equals(String.valueOf(day))) cell.performClick();
        }
        settle();
        advance(100);
    }

    static List<String> rows(Activity main) {
        return texts(main.findViewById(R.id.recyclerView));
    }

    @Test
    public void scheduleShowsTodayAndOpensTheSupervisorsPage() {
        Activity main = scheduleTab();
        LocalDate today = LocalDate.now();
        // The tab opens on today. The marks must include today and match exactly the days of this
        // month found in the appointments.
        assertEquals(label(today), label(main));
        assertTrue(marked(main).contains(today.getDayOfMonth()));
        assertEquals(visitDays(YearMonth.now()), marked(main));
        // Today's list holds one supervisor with one visit.
        assertEquals(Arrays.asList("张监理", "当日监理数： 1单"), rows(main));

        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity page = next();
        WebView web = page.findViewById(R.id.wv_interview_list);
        String token = PreferenceUtils.getInstance(page).getAccessToken();
        // The page URL carries the user's access token, the selected date as yyyyMMdd (the ISO
        // date with its dashes removed) and supervisor id 3.
        assertTrue(web.getUrl(), web.getUrl().endsWith("?access_token=" + token + "&appointDate="
                + today.toString().replace("-", "") + "&superviseId=3"));

        ApprovalTest.link(page, "dnz://callPhone?num=13900000001");
        // The call link first asks for CALL_PHONE. The call intent only appears after the grant is
        // passed back through onRequestPermissionsResult with the request's own code.
        ShadowActivity.PermissionsRequest ask = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the one in the link's num parameter.
        assertEquals("tel:13900000001", call.getDataString());

        ApprovalTest.link(page, "dnz://gologin");
        // The gologin link starts LoginActivity, and the goBackNative link finishes the page.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ApprovalTest.link(page, "dnz://goBackNative");
        assertTrue(page.isFinishing());
    }

    @Test
    public void phoneIconCallsTheSupervisorOnceAllowed() {
        Activity main = scheduleTab();
        View phone = ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.image_phone);
        phone.performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        // A denial shows a toast pointing to the system settings and starts no call.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请您去系统设置-应用管理里把相关权限开启", toast());
        assertNotEquals(Intent.ACTION_CALL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        phone.performClick();
        // The permission is granted on the application before the result arrives.
        // ShadowToast.reset clears the earlier toast, so the count below covers only this result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShadowToast.reset();
        // Delivers the second click's result under the first request's code.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Exactly one toast follows the grant, and the call goes to the same number as the page's
        // link.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("授权成功", toast());
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void arrowsMoveByMonthAndADayListsItsVisits() {
        // Adds appointment 604 on day 15 of next month, 9:00 to 11:00 local time, so that month
        // has exactly one marked day.
        YearMonth next = YearMonth.now().plusMonths(1);
        synchronized (server) {
            server.state().getJSONArray("appoints").add(new JSONObject().fluentPut("id", 604).fluentPut("projectId", 501)
                    .fluentPut("supervisorId", 3).fluentPut("status", 0)
                    .fluentPut("appointStart", next.atDay(15).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
                    .fluentPut("appointEnd", next.atDay(15).atTime(11, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        }
        Activity main = scheduleTab();
        // Moving to next month selects its first day, whose list shows the supervisor with 0
        // visits.
        main.findViewById(R.id.iv_nextmonth).performClick();
        settle();
        advance(100);
        assertEquals(label(next.atDay(1)), label(main));
        assertEquals(new TreeSet<>(Arrays.asList(15)), marked(main));
        assertEquals(Arrays.asList("张监理", "当日监理数： 0单"), rows(main));

        tapDay(main, 15);
        // Tapping 15 selects that day, and the count becomes 1.
        assertEquals(label(next.atDay(15)), label(main));
        assertEquals(Arrays.asList("张监理", "当日监理数： 1单"), rows(main));

        main.findViewById(R.id.iv_lastMonth).performClick();
        settle();
        advance(100);
        // Moving back returns to today rather than to the first of the month.
        assertEquals(label(LocalDate.now()), label(main));
        assertEquals(visitDays(YearMonth.now()), marked(main));
    }

    @Test
    public void aDayAnsweredWithNoSupervisorsListsNone() {
        Activity main = scheduleTab();
        // The next request to the master's appointment list gets an empty list.
        server.replyOnce("/api/v1/supervise/project/appoint/list4master",
                "{\"errorCode\":\"0\",\"errorMsg\":\"获取成功\",\"data\":{\"data\":[]}}");
        // Taps a day other than today (day 1, or day 2 when today is the 1st), so the tap picks a
        // new day.
        tapDay(main, LocalDate.now().getDayOfMonth() == 1 ? 2 : 1);
        // With the empty answer, the list shows no rows.
        assertEquals(new ArrayList<String>(), rows(main));
    }
}
