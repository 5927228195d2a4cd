package com.talrodex.supervisor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.talrodex.AppTest;
import com.talrodex.customer.view.fragment.ServerFragment;
import com.talrodex.dnz.R;
import com.talrodex.image.AndroidImagePicker;
import com.talrodex.image.ImageStoreUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The supervisor's way into the log screens, and the host's part of handing results back. */
abstract class LogTestSupport extends AppTest {
    private static final Map<Activity, Object[]> callers = new HashMap<>();

    @Before
    public void freshProcessAndPictureRights() {
        ImageStoreUtils.checkProcessMap.clear();
        ImageStoreUtils.serverCheckedMap.clear();
        ImageStoreUtils.setLogImageList.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The supervisor's console (the main screen's service page) after logging in and starting the app. */
    static ServerFragment console() {
        loginAs("13900000001");
        FragmentActivity main = (FragmentActivity) mainScreen();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServerFragment) {
                return (ServerFragment) f;
            }
        }
        throw new AssertionError("no console");
    }

    /** Follows a link of the console page, as the page does; returns the screen it opens. */
    static Activity link(ServerFragment console, String url) {
        WebView page = console.supervisorWebview;
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        Activity opened = next();
        show();
        return opened;
    }

    /** A new daily log of project 501, opened from the console as the page's add link does. */
    static Activity newLog(ServerFragment console) {
        return link(console, "dnz://addDailyRecord?id=501&appointId=603&date=0");
    }

    static Activity newLog() {
        return newLog(console());
    }

    /** The check editor of a third-level row of the log's check tree. */
    static Activity editor(Activity log, String item) {
        row((RecyclerView) log.findViewById(R.id.xrv_check_detail), item).performClick();
        return child(log);
    }

    /** Adds a camera photo on the log's picture screen and saves it back to the log. */
    static void addPhoto(Activity log) {
        click(log, R.id.tv_add_photo);
        Activity pictures = child(log);
        GridView grid = pictures.findViewById(R.id.imagePicker);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        takePhoto(pictures);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        clickText(pictures.getWindow().getDecorView(), "保存");
        back(pictures);
    }

    /** Lets replies in and the screens lay out. */
    static void show() {
        settle();
        advance(100);
    }

    /** Starts the screen the parent asked for with startActivityForResult. */
    static Activity child(Activity parent) {
        IntentForResult asked = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", asked);
        Activity child = start(asked.intent);
        callers.put(child, new Object[]{parent, asked.intent});
        show();
        return child;
    }

    /** Hands a finished child's result to the screen that started it. */
    static void back(Activity child) {
        assertTrue(child.isFinishing());
        Object[] caller = callers.remove(child);
        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        show();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        show();
    }

    /** Clicks the first visible text view showing exactly this text. */
    static void clickText(View root, String text) {
        assertTrue("no " + text, clickFirst(root, text));
        show();
    }

    private static boolean clickFirst(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row of a list whose texts start with this text. */
    static View row(RecyclerView list, String first) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).indexOf(first) == 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + first + " in " + texts(list));
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Plays the camera app: the picture goes where the app asked, then RESULT_OK. */
    static void takePhoto(Activity pictures) {
        clickText(dialog(), "拍照");
        IntentForResult camera = shadowOf(pictures).getNextStartedActivityForResult();
        writePicture(new File(AndroidImagePicker.getInstance().getCurrentPhotoPath()));
        shadowOf(pictures).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    static File writePicture(File file) {
        try {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
