/*
 * Builds a styled update prompt dialog and later swaps its content for a download progress view.
 * The Builder resolves texts, colors and drawables from resource ids, then create inflates the
 * layout, applies that styling, and stores the buttons, root view and progress background in
 * static fields before the static initEvent wires them. Clicks go to one static
 * ATVersionUpdateClickListener, so the listener and view references are shared by every instance,
 * and the most recent create or setter wins. The handlers read the listener at click time, so it
 * may be set before or after create.
 */
package com.caldavel.finance.commonlibrary.appUpdate.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavel.finance.commonlibrary.R;

/**
 * 弹框UI
 */
public class ATVersionUpdateDialog extends Dialog {
    /**
     * Static, so setting it through any dialog replaces it for all; while null, clicks do nothing.
     */
    private static ATVersionUpdateClickListener versionUpdateClickListener;
    private Context context;
    /**
     * Reassigned by each create call and read by initEvent.
     */
    static Button btnUpdate, btnCancel;
    static RelativeLayout rlDialog;
    private static int updateMode;

    /**
     * 更新模式
     */
    public static class UpdateMode {
        public static final int recommendMode = 0;
        public static final int forceMode = 1;
        /**
         * No case in initEvent, so this mode keeps whatever cancel text the layout or caller
         * gives.
         */
        public static final int noReNoForce = 2;
    }

    /**
     * Copied from the Builder's background in create so the progress layout gets the same
     * backdrop.
     */
    private static Drawable progressBackground;

    private enum ViewType {
        VERSION_UPDATE, VERSION_UPDATE_PROGRESS;
    }

    /**
     * create resets this to VERSION_UPDATE, so the next showDownLoadProgress call swaps the layout
     * again.
     */
    private static ViewType viewType;

    public ATVersionUpdateDialog(Context context) {
        super(context, R.style.dialog_version_update);
        this.context = context;
    }

    /**
     * 设置点击事件监听
     *
     * @param versionUpdateClickListener 点击事件
     */
    public void setVersionUpdateClickListener(ATVersionUpdateClickListener versionUpdateClickListener) {
        // Writes the static field, so this listener serves every dialog instance.
        this.versionUpdateClickListener = versionUpdateClickListener;
    }

    public static class Builder {

        private Context context;
        private int updateMode;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Stays 0 unless the setter runs, and create applies it as is.
         */
        private int negativeButtonTextColor;
        private Drawable background;
        private Drawable positiveButtonShape;
        private Drawable negativeButtonShape;
        private View contentView;

        public Builder(Context context, int updateMode) {
            this.context = context;
            this.updateMode = updateMode;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // Resolved through the Builder's context; the cast requires the resource text to be a
            // plain String.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButtonText(int positiveButtonText) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            return this;
        }

        public Builder setNegativeButtonText(int negativeButtonText) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            return this;
        }

        public Builder setNegativeButtonTextColor(int negativeButtonTextColor) {
            // Converts a color resource id into a color value at call time.
            this.negativeButtonTextColor = context.getResources().getColor(negativeButtonTextColor);
            return this;
        }

        public Builder setNegativeButtonShape(int negativeButtonrectShape) {

            this.negativeButtonShape = context.getResources().getDrawable(negativeButtonrectShape);
            return this;
        }

        public Builder setPositiveButtonShape(int positiveButtonrectShape) {

            this.positiveButtonShape = context.getResources().getDrawable(positiveButtonrectShape);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public Builder setBackground(int background) {
            this.background = context.getResources().getDrawable(background);
            return this;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public ATVersionUpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the dialog_version_update style for the window.
            final ATVersionUpdateDialog dialog = new ATVersionUpdateDialog(context);
            View layout = inflater.inflate(R.layout.dialog_version_update, null);
            // Marks the prompt layout as current so the first progress update replaces it.
            viewType = ViewType.VERSION_UPDATE;
            btnUpdate = (Button) (layout.findViewById(R.id.btn_sure));
            btnCancel = (Button) (layout.findViewById(R.id.btn_cancel));
            rlDialog = (RelativeLayout) layout.findViewById(R.id.rl_dialog_bg);
            progressBackground = background;
            rlDialog.setBackground(background);
            btnUpdate.setBackground(positiveButtonShape);
            btnCancel.setBackground(negativeButtonShape);
            btnCancel.setTextColor(negativeButtonTextColor);

            // Must follow the static button assignments above, since initEvent reads those fields.
            initEvent(updateMode);
            // Texts the caller set replace the layout's, the cancel text of the mode included.
            if (title != null) ((TextView) layout.findViewById(R.id.tv_update_title)).setText(title);
            if (message != null) ((TextView) layout.findViewById(R.id.tv_update_message)).setText(message);
            if (positiveButtonText != null) btnUpdate.setText(positiveButtonText);
            if (negativeButtonText != null) btnCancel.setText(negativeButtonText);
            // The prompt layout is set here, but the dialog is not shown; the caller must call
            // show.
            dialog.setContentView(layout);

            return dialog;
        }
    }

    private static void initEvent(int updateMode) {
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
                if (versionUpdateClickListener != null) {
                    versionUpdateClickListener.onActionUpdateClick();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionUpdateClickListener != null) {
                    versionUpdateClickListener.onLaterUpdateClick();
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 显示更新进度
     *
     * @param total 当前进度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showDownLoadProgress(int total) {
        // The first call swaps in the progress layout and shows the dialog; later calls only
        // refresh the bar and text.
        if (viewType != ViewType.VERSION_UPDATE_PROGRESS) {
            setContentView(R.layout.dialog_version_update_progress);
            show();
            viewType = ViewType.VERSION_UPDATE_PROGRESS;
        }
        ATVersionUpdateProgressbar pb_update = (ATVersionUpdateProgressbar) findViewById(R.id.pb_update);
        TextView tv_update_percent = (TextView) findViewById(R.id.tv_update_percent);
        RelativeLayout layout_xml = (RelativeLayout) findViewById(R.id.rl_dialog_bg);
        // Looked up fresh from the progress layout; it shadows the static field, which still
        // points at the old prompt button.
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        layout_xml.setBackground(progressBackground);
        // total is a percentage: for 42 the text becomes "42%" and setProgress is told 42 out of
        // 100.
        tv_update_percent.setText(total + "%");
        pb_update.setProgress(100L, total);

        // Re-set on every update; cancel here goes to onCancel rather than onLaterUpdateClick.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionUpdateClickListener != null) {
                    versionUpdateClickListener.onCancel();
                }
            }
        });
    }

    /**
     * One callback per button: update and cancel on the prompt, and cancel on the progress view.
     */
    public interface ATVersionUpdateClickListener {
        void onActionUpdateClick();

        void onLaterUpdateClick();

        void onCancel();
    }
}
