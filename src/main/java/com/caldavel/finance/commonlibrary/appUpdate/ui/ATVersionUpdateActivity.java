/*
 * Shows the version-update prompt as a full activity rather than a dialog, styled from resource
 * ids and a version model passed in intent extras. onCreate reads the extras first, then
 * configures a VersionUpdateManager with the download or market address, then builds the view, and
 * wires the buttons last, because each step reads fields the one before it fills. Update hands off
 * to the manager, cancel finishes the activity, and in force mode cancel first posts a
 * "close_activity" event on EventBus. The back key is swallowed, so it never dismisses the prompt.
 */
package com.caldavel.finance.commonlibrary.appUpdate.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.caldavel.finance.commonlibrary.R;
import com.caldavel.finance.commonlibrary.appUpdate.model.AppVersionInfoModel;
import com.caldavel.finance.commonlibrary.appUpdate.model.VersionUpdateManager;
import com.caldavel.finance.commonlibrary.utils.UIUtils;

import org.simple.eventbus.EventBus;

/**
 * <H1>版本更新框体</H1>
 */
public class ATVersionUpdateActivity extends Activity implements ATVersionUpdateProgressbar.OnProgressDoneListener {

    Button btnUpdate, btnCancel;
    RelativeLayout rlDialog;
    /**
     * Set from the model's update type in getExtraInfo and again in initData; the cancel handler
     * compares it against both this class's and ATVersionUpdateDialog's mode constants.
     */
    int newVersionUpdateMode = 0;
    VersionUpdateManager versionUpdateManager;

    Drawable positiveButtonShape;
    Drawable negativeButtonShape;
    int negativeBtnTextColor;
    AppVersionInfoModel data;

    /**
     * Holds this activity itself, so the manager's progress completion comes back through
     * progressDone.
     */
    private ATVersionUpdateProgressbar.OnProgressDoneListener onProgressDoneListener;

    private String appName = "";//从外部传入的app名称

    /**
     * 更新模式
     */
    public class UpdateMode {
        /**
         * Same values as the first two constants of ATVersionUpdateDialog.UpdateMode.
         */
        public static final int recommendMode = 0;
        public static final int forceMode = 1;
    }

    private Drawable background;
    private Drawable progressBackground;

    private enum ViewType {
        VERSION_UPDATE, VERSION_UPDATE_PROGRESS
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: initData reads data and intView reads the drawables and color resolved
        // here.
        getExtraInfo();
        initData();
        intView();
        initEvent(newVersionUpdateMode);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }


    private void initData() {
        // appName stays empty when the extra is absent.
        if (getIntent() != null && getIntent().getStringExtra("appName") != null) {
            appName = getIntent().getStringExtra("appName");
        }
        onProgressDoneListener = this;
        versionUpdateManager = new VersionUpdateManager(this, "", appName,onProgressDoneListener);
        if (data != null) {
            String path = data.getUrl();
            if (path != null) {
                // An address containing ".apk" is taken as a path on the manager's serverHost, so
                // "/files/app.apk" becomes serverHost + "/files/app.apk"; any other address is
                // kept whole and opened through goToMarket.
                if (path.contains(".apk")) {
                    versionUpdateManager.isApk = true;
                    versionUpdateManager.newVersionURL = versionUpdateManager.serverHost + data.getUrl();
                } else {
                    versionUpdateManager.isApk = false;
                    versionUpdateManager.newVersionURL = path;
                }
                versionUpdateManager.newVersionMD5 = data.getMd5();
                // Only re-read when the model has an address; otherwise the value from
                // getExtraInfo stands.
                newVersionUpdateMode = data.getUpdateType();
            }
        }

    }

    @Override
    public void progressDone() {
        // Forwards completion from the progress bar to the manager.
        versionUpdateManager.updateActionForProgressDone();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void intView() {
        setContentView(R.layout.dialog_version_update);

        btnUpdate = (Button) (findViewById(com.caldavel.finance.commonlibrary.R.id.btn_sure));
        btnCancel = (Button) (findViewById(com.caldavel.finance.commonlibrary.R.id.btn_cancel));
        rlDialog = (RelativeLayout) (findViewById(R.id.rl_dialog_bg));
        progressBackground = background;
        rlDialog.setBackground(background);
        btnUpdate.setBackground(positiveButtonShape);
        btnCancel.setBackground(negativeButtonShape);
        btnCancel.setTextColor(negativeBtnTextColor);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlDialog.getLayoutParams();
        int screentWidth = UIUtils.getScreentWidth(this);
        // Makes the dialog square at five sixths of the screen width with integer division, e.g.
        // 1080 - 1080 / 6 = 900 for both sides.
        layoutParams.width = screentWidth - screentWidth / 6;
        layoutParams.height = screentWidth - screentWidth / 6;

        rlDialog.setLayoutParams(layoutParams);
    }

    private void getExtraInfo() {


        // The caller must supply this model, since its update type is read below without a null
        // check.
        data = (AppVersionInfoModel) getIntent().getSerializableExtra("data");
        // Each style extra is a resource id defaulting to 0, so the caller must supply all four.
        background = getResources().getDrawable(getIntent().getIntExtra("background", 0));
        positiveButtonShape = getResources().getDrawable(getIntent().getIntExtra("positiveButtonShape", 0));
        negativeButtonShape = getResources().getDrawable(getIntent().getIntExtra("negativeButtonShape", 0));
        negativeBtnTextColor = getResources().getColor(getIntent().getIntExtra("negativeBtnTextColor", 0));
        newVersionUpdateMode = data.getUpdateType();
    }

    void initEvent(int updateMode) {
        // Any other mode keeps the layout's cancel text. The mode that neither recommends nor
        // forces closes on cancel like the recommended one.
        switch (updateMode) {
            case UpdateMode.recommendMode:
                btnCancel.setText("稍后再说");
                break;
            case UpdateMode.forceMode:
                btnCancel.setText("退出程序");
                break;
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isApk flag set in initData chooses between checking or downloading the
                // package and opening the market address.
                if (versionUpdateManager.isApk) {
                    versionUpdateManager.judgeApkFile();
                } else {
                    versionUpdateManager.goToMarket(versionUpdateManager.newVersionURL);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 2 from the dialog class is handled like the recommended mode; any other
                // value makes cancel do nothing.
                if (newVersionUpdateMode == UpdateMode.recommendMode || newVersionUpdateMode == ATVersionUpdateDialog.UpdateMode.noReNoForce) {
                    finish();
                } else if (newVersionUpdateMode == UpdateMode.forceMode) {
                    // Sends an empty payload under the "close_activity" tag so subscribers to that
                    // tag can react before this screen finishes.
                    EventBus.getDefault().post("","close_activity");
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so in every mode the user has to pick a button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
