/*
 * Keeps one loading dialog for the whole process: getInstance builds it for the first activity
 * that asks, and later calls return that same dialog even from another activity. Only cancel()
 * drops it so the next call builds a new one; dismiss() keeps the old instance.
 */
package com.talrodex.image.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.talrodex.dnz.R;

/**
 * Description: 显示Loading进度的单例对话框，布局在@layout/dialog_loading中设置。
 */
public class ActivityLoadingDialog extends Dialog {

    private static ActivityLoadingDialog instance;

    public static ActivityLoadingDialog getInstance(Activity context) {
        if (instance == null) {
            instance = new ActivityLoadingDialog(context);
        }
        return instance;
    }

    @Override
    public void cancel() {
        super.cancel();
        instance = null;
    }

    public ActivityLoadingDialog(Activity context) {
        super(context, R.style.add_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        this.setContentView(view);
        // Back presses cannot close it, so the code that shows it must call cancel or dismiss.
        this.setCancelable(false);
    }
}
