/*
 * Dialog that reports batch upload progress: the caller shows it, then calls setData after each
 * result with the total and succeeded counts. setData switches between the uploading, finished and
 * interrupted layouts, draws a coloured count and a percentage bar, and wires the buttons to the
 * cancel, retry and complete listeners. On completion, a Handler message runs the complete
 * listener one second later.
 */
package com.talrodex.image.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrodex.dnz.R;
import com.talrodex.image.CancelUploadListener;
import com.talrodex.image.CompleteUploadListener;
import com.talrodex.image.TryAgainUploadListener;

/**
 * 描述：上传进度的dialog
 */

public class UploadProressDialog extends Dialog {


    Activity context;
    RelativeLayout rl_failure;
    TextView tv_status,tv_upload_count;
    ProgressBar progressBar;
    Button btn_cancel_left,btn_cancel_center,btn_try_again;
    TryAgainUploadListener tryAgainUploadListener;
    CancelUploadListener cancelUploadListener;
    CompleteUploadListener completeUploadListener;

    public UploadProressDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; this
        // constructor leaves all three listeners unset.
        this.context=(Activity) context;
    }

    public UploadProressDialog(@NonNull Context context, int themeResId, TryAgainUploadListener tryAgainUploadListener,
                               CancelUploadListener cancelUploadListener, CompleteUploadListener completeUploadListener) {
        super(context, themeResId);
        this.context=(Activity)context;
        this.tryAgainUploadListener=tryAgainUploadListener;
        this.cancelUploadListener=cancelUploadListener;
        this.completeUploadListener=completeUploadListener;
        // A touch outside the dialog does not dismiss it, so the upload state stays visible.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_progress);
        tv_status=(TextView)findViewById(R.id.tv_status);
        tv_upload_count=(TextView)findViewById(R.id.tv_upload_count);
        progressBar=(ProgressBar)findViewById(R.id.progressbar);
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bg));

        btn_cancel_center=(Button) findViewById(R.id.btn_cancel_center);
        rl_failure = (RelativeLayout) findViewById(R.id.rl_failure);
        btn_cancel_left=(Button) findViewById(R.id.btn_cancel_left);
        btn_try_again=(Button) findViewById(R.id.btn_try_again);

    }

    /**
     * Needs the views found in onCreate, so call it only after the dialog has been shown. An
     * allCount of zero returns at once, which also keeps the percentage below from dividing by
     * zero.
     */
    public void setData(boolean isSuccess,int allCount,int successCount){
        if(allCount==0){
            return;
        }
        // isSuccess with successCount below allCount means still uploading, and successCount at or
        // above allCount means done; isSuccess false shows the failure row with the retry and left
        // cancel buttons.
        if(isSuccess){
            if(allCount>successCount){
                rl_failure.setVisibility(View.GONE);
                btn_cancel_center.setVisibility(View.VISIBLE);
                tv_status.setText("上传中");
                tv_status.setTextColor(context.getResources().getColor(R.color.black));

            }else {
                rl_failure.setVisibility(View.GONE);
                btn_cancel_center.setVisibility(View.VISIBLE);
                btn_cancel_center.setText("完成");
                tv_status.setText("上传完成");
                tv_status.setTextColor(context.getResources().getColor(R.color.black));
                // The one-second delay keeps the finished state on screen before the complete
                // listener runs through the handler below.
                handler.sendEmptyMessageDelayed(1,1000);
            }
        }else {
            rl_failure.setVisibility(View.VISIBLE);
            btn_cancel_center.setVisibility(View.GONE);
            tv_status.setText("上传中断");
            tv_status.setTextColor(context.getResources().getColor(R.color.red_color));
        }
        
        tv_upload_count.setText(Html.fromHtml("<font color='#19B846'>"+successCount+"</font><font color='#000000'>/"+allCount+"</font>"));
        progressBar.setMax(100);
        // This is an integer percentage: 3 of 4 gives 300/4 = 75, and 1 of 3 gives 33 after
        // truncation.
        progressBar.setProgress(successCount*100/allCount);

        // The listeners are set anew on every call, and each replaces the previous one.
        btn_cancel_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_cancel_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUploadListener.cancelUpload();
            }
        });
        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgainUploadListener.tryAgainUpload();
            }
        });
    }


    /**
     * Created with the no-argument constructor, it uses the Looper of the thread that builds the
     * dialog; only a what of 1 runs the complete listener.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    completeUploadListener.complete();
                    break;
                default:
                    break;
            }

        }
    };
}
