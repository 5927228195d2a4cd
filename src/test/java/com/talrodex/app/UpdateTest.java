/*
 * Covers the app-update flow of the common library. Starting the main screen offers an update
 * dialog; the APK is then downloaded from the test server into the download folder and an install
 * intent is started. An APK already in that folder is installed at once if it matches, and
 * downloaded again if it does not. The tests also cover the activity form of the offer and the
 * texts set on the dialog builder. The helpers wait for the dialog to show, build the APK path,
 * and wait for and check the install intent. Setting the server's version to the app's own
 * suppresses the offer.
 */
package com.talrodex.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.appUpdate.model.AppVersionInfoModel;
import com.caldavel.finance.commonlibrary.appUpdate.model.VersionUpdateManager;
import com.caldavel.finance.commonlibrary.appUpdate.ui.ATVersionUpdateActivity;
import com.caldavel.finance.commonlibrary.appUpdate.ui.ATVersionUpdateDialog;
import com.caldavel.finance.commonlibrary.utils.Constant;
import com.caldavel.finance.commonlibrary.utils.FileUtils;
import com.talrodex.AppTest;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.dnz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    /**
     * This is the server path of the offered APK; server.file(APK) gives the bytes the downloaded
     * file must equal.
     */
    private static final String APK = "/apk/dnz-3.2.0.apk";

    private static Dialog updateDialog() {
        // The wait checks both the dialog's type and isShowing, because the latest dialog may be a
        // different dialog or one that is not shown yet.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ATVersionUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static File apkFile(Activity activity) {
        // The path is built from the SD path and the library's folder and file name constants, so
        // every offer uses the same file.
        return new File(FileUtils.getSdPath(activity), Constant.DOWNLOAD_FOLDER_NAME + "/" + Constant.DOWNLOAD_FILE_NAME);
    }

    private static Intent waitForInstall() {
        Application app = RuntimeEnvironment.getApplication();
        // The helper peeks first so that the wait does not consume the intent, and only then takes
        // it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // This is the MIME type of an Android package archive, the type the system installer
        // opens.
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    @Test
    public void newerVersionOfferedAtStartDownloadsChecksAndInstalls() throws Exception {
        Activity main = mainScreen();
        Dialog dialog = updateDialog();
        // The cancel label is searched among all the texts under the decor view. The activity form
        // test checks the same label on btn_cancel.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("稍后再说"));
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent install = waitForInstall();
        File apk = apkFile(main);
        assertEquals(apk.getPath(), install.getData().getPath());
        // The whole file must equal the served bytes; it is not enough for the file to exist.
        assertArrayEquals(server.file(APK), Files.readAllBytes(apk.toPath()));
        // Once the download is done, the progress text reads 100% and the dialog is closed.
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_update_percent)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void existingApkInstallsAtOnceWhenItsMd5MatchesElseIsDownloadedAgain() throws Exception {
        Activity main = mainScreen();
        File apk = apkFile(main);
        // On a fresh run the download folder may not exist yet, so it is created before the write.
        apk.getParentFile().mkdirs();
        // The exact served bytes are written, so the existing file matches and the install intent
        // starts at once, without a download.
        Files.write(apk.toPath(), server.file(APK));
        updateDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(apk.getPath(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());

        // Starting the main screen a second time brings the offer again for the mismatch case.
        main = mainScreen();
        // These three bytes differ from the served APK, so nothing installs at once; the file is
        // downloaded again and replaced.
        Files.write(apk.toPath(), "old".getBytes());
        updateDialog().findViewById(R.id.btn_sure).performClick();
        // This is checked right after the click, before the new download can finish.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        waitForInstall();
        assertArrayEquals(server.file(APK), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void laterClosesTheDialog() {
        mainScreen();
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void noDialogWhenTheAppIsNotOlder() {
        // The server's state is changed under its lock, as the tests do for every record they
        // change.
        synchronized (server) {
            // This is the version the app reports in its login info, so the offer is not newer and
            // no dialog appears.
            server.state().getJSONObject("version").put("version", "3.1.3");
        }
        mainScreen();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void activityFormShowsTheOfferAndDownloadsChecksAndInstalls() throws Exception {
        Activity main = mainScreen();
        // The test asks the update endpoint directly, with the older version 3.0.0, to get an
        // offer to show in the activity form.
        String check = OkHttpUtils.mapUrl(ApiConfig.APP_VERSION_UPDATE) + "?version=3.0.0";
        AppVersionInfoModel offer;
        try (Response reply = OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(check).build()).execute()) {
            // The offer sits under "data" in the reply.
            offer = JSON.parseObject(reply.body().string()).getObject("data", AppVersionInfoModel.class);
        }
        // The drawable and color resources give the form its background, its two button shapes and
        // the cancel text color. The test of the neither-recommended-nor-forced offer passes the
        // same values as intent extras.
        new VersionUpdateManager(main, "", "带你装", null).showUpdateActivity(main, offer,
                R.drawable.shape_dialog_bg, R.drawable.selector_btn_green, R.drawable.shape_btn_gray, R.color.black);
        Activity form = next();
        assertTrue(form instanceof ATVersionUpdateActivity);
        assertEquals("稍后再说", ((TextView) form.findViewById(R.id.btn_cancel)).getText().toString());
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals(apkFile(form).getPath(), waitForInstall().getData().getPath());
        assertArrayEquals(server.file(APK), Files.readAllBytes(apkFile(form).toPath()));
        // The form stays open after the install intent has started; cancel is what finishes it.
        form.findViewById(R.id.btn_cancel).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void textsSetOnTheBuilderShowOnTheDialog() {
        // The dialog is built directly on a launched activity, with no offer from the server.
        ATVersionUpdateDialog dialog = new ATVersionUpdateDialog.Builder(launch(), ATVersionUpdateDialog.UpdateMode.recommendMode)
                .setTitle("发现新版本 3.2.0").setMessage("优化预约流程，修复已知问题").create();
        dialog.show();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("发现新版本 3.2.0", "优化预约流程，修复已知问题")));
    }

    @Test
    public void activityFormOfAnOfferNeitherRecommendedNorForcedClosesOnCancel() {
        AppVersionInfoModel offer = new AppVersionInfoModel();
        // Only the URL and the update type are set; every other field of the offer keeps its
        // default value.
        offer.setUrl(APK);
        offer.setUpdateType(ATVersionUpdateDialog.UpdateMode.noReNoForce);
        // The form is started directly with the extras it reads, so the version manager is
        // skipped.
        Activity form = start(new Intent(RuntimeEnvironment.getApplication(), ATVersionUpdateActivity.class).putExtra("data", offer)
                .putExtra("background", R.drawable.shape_dialog_bg).putExtra("positiveButtonShape", R.drawable.selector_btn_green)
                .putExtra("negativeButtonShape", R.drawable.shape_btn_gray).putExtra("negativeBtnTextColor", R.color.black));
        // Even under this update mode, cancel must finish the form.
        form.findViewById(R.id.btn_cancel).performClick();
        assertTrue(form.isFinishing());
    }
}
