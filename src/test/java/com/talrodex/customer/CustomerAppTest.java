package com.talrodex.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.talrodex.AppTest;
import com.talrodex.container.activity.MainActivity;
import com.talrodex.dnz.R;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the customer tests: the main screen after the splash, its pages, and the stand-in's records. */
public abstract class CustomerAppTest extends AppTest {

    /** Starts the app and returns the main screen the splash opens. */
    static FragmentActivity mainAfterSplash() {
        launch();
        settle(); // the start-up replies come in while the splash fades
        advance(2500);
        Activity main = next();
        settle();
        advance(100); // a frame, to lay out the pages
        assertTrue(main instanceof MainActivity);
        return (FragmentActivity) main;
    }

    /** The page the main screen shows: 0 home, 1 service, 2 schedule, 3 mine. */
    static int page(Activity main) {
        return ((ViewPager) main.findViewById(R.id.main_container)).getCurrentItem();
    }

    static <T extends Fragment> T fragment(FragmentActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The intent of the activity the app started last (consumed), or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass() {
        Intent intent = started();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Returns from the activity the screen started for a result (the login screen sets no result). */
    static void returnTo(Activity activity, Intent request) {
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a link to the client the app installed on the web view, as the page does. */
    static boolean tapLink(WebView webView, String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** An entry of one of the stand-in's lists, to read or change (lock on the server while changing). */
    static JSONObject record(String list, int id) {
        for (Object o : server.state().getJSONArray(list)) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(list + " " + id);
    }
}
