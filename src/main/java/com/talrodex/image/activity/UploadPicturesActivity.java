/*
 * Screen for viewing, adding and removing images through ImagePickerView, with editability and a
 * log icon chosen by intent extras. The picker's listener and onActivityResult keep the left and
 * right labels in step with the picker's lists, and button clicks branch on those label texts.
 * Saving copies pending images into ImageStoreUtils.uploadPath and closes; cancelling asks first
 * and resets the picker. Permission results open either the image grid or the camera, whose
 * results come back through onActivityResult to the picker.
 */
package com.talrodex.image.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.dnz.R;
import com.talrodex.image.AndroidImagePicker;
import com.talrodex.image.ImagePickerViewListener;
import com.talrodex.image.ImageStoreUtils;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.image.widget.ImagePickerView;
import com.talrodex.utils.Constant;
import com.talrodex.utils.customview.BaseDialog;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * description:  上传图片
 */
public class UploadPicturesActivity extends AppCompatActivity {

    private ImagePickerView imagePicker;
    private TextView tv_right;
    /**
     * Replaced by the intent extra in onCreate, so it is null when that extra is absent.
     */
    private List<ImageInfo> uploadedlist = new ArrayList<>();   //传递进来显示list  已上传的list
    private boolean isShowlog = false;  //是否需要显示日志图标
    private boolean isEdit = true;   //是否可编辑
    TextView tv_left;
    private AndroidImagePicker androidImagePicker;
    Timer timer = new Timer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pictures);
        tv_left = (TextView) findViewById(R.id.tv_left);
        // Fresco is set up before the picker receives its initial images below.
        Fresco.initialize(this);
        DNZApplication.addUploadTasksActivity(this);
        Intent intent = getIntent();
        isShowlog = intent.getBooleanExtra(Constant.IS_SHOW_LOG, false);
        // A missing extra gives false here, overriding the field's initial true.
        isEdit = intent.getBooleanExtra(Constant.IS_EDIT, false);
        uploadedlist = (List<ImageInfo>) intent.getSerializableExtra(Constant.IMAGE_LIST);
        imagePicker = (ImagePickerView) findViewById(R.id.imagePicker);
        tv_right = (TextView) findViewById(R.id.tv_right);

        imagePicker.setColumnNumber(3);
        imagePicker.setShowAdd(isEdit);
        // Images passed in by the caller are shown as already uploaded.
        imagePicker.setInitData(uploadedlist);
        imagePicker.showDetete(isEdit);
        imagePicker.showLog(isShowlog);
        imagePicker.setImagePickerViewListener(new ImagePickerViewListener() {
            @Override
            public void isShowUpload() {
                // The left label becomes 取消 when the picker's uploaded and total image counts
                // differ, otherwise 返回; both lists must be non-null for 取消.
                if (imagePicker.uploadedlist != null && imagePicker.imageList != null && imagePicker.uploadedlist.size() != imagePicker.imageList.size()) {
                    tv_left.setText("取消");
                } else {
                    tv_left.setText("返回");
                }
                if (imagePicker.realUploadList != null && imagePicker.realUploadList.size() > 0) {
                    tv_right.setVisibility(View.VISIBLE);
                    tv_right.setText("保存");
                } else {
                    // Depends on the left label set just above, so that step must come first: with
                    // changes but no pending images the right button reads 确定, with no changes it
                    // hides.
                    if (tv_left.getText().toString().equals("取消")) {
                        tv_right.setVisibility(View.VISIBLE);
                        tv_right.setText("确定");
                    } else {
                        tv_right.setVisibility(View.GONE);
                    }
                }
            }
        });

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the state: 返回 closes at once, anything else asks for
                // confirmation.
                if (tv_left.getText().toString().equals("返回")) {
                    finish();
                } else {
                    //取消
                    showCloseDialog();
                }
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 发送 label uploads through the picker; 保存 or 确定 copies pending images and closes
                // the screen.
                if (tv_right.getText().toString().equals("发送")) {
                    imagePicker.setUploadImages();
                } else {
                    makeDataList();
                    finish();
                }
            }
        });
    }

    /**
     * 将待上传图片数据写入ImageStoreUtils.uploadPath
     */
    private void makeDataList() {
        // Appends to the shared static list without clearing it, so entries from earlier saves
        // remain.
        if (imagePicker.realUploadList != null && imagePicker.realUploadList.size() > 0) {
            int size = imagePicker.realUploadList.size();
            for (int i = 0; i < size; i++) {
                ImageStoreUtils.uploadPath.add(imagePicker.realUploadList.get(i));
            }
        }
    }

    private void showCloseDialog() {

        final LinearLayout closeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_close_tip, null);
        final BaseDialog dialogTip = new BaseDialog();
        dialogTip.showCustomDialog(this, closeLayout, 0.64f, Gravity.CENTER, R.style.time_dialog);
        dialogTip.setCanceledOnTouchOutside(true);
        Button btnSure = (Button) closeLayout.findViewById(R.id.btn_sure);
        TextView tv_close_tip = (TextView) closeLayout.findViewById(R.id.tv_close_tip);
        tv_close_tip.setText("取消编辑?");
        tv_close_tip.setGravity(Gravity.CENTER_HORIZONTAL);
        Button btnCancel = (Button) closeLayout.findViewById(R.id.btn_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                // Confirming resets the picker's uploaded list before closing, dropping this
                // screen's edits.
                imagePicker.resetUploaedList();
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogTip.dismiss();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
        if (imagePicker.realUploadList != null && imagePicker.realUploadList.size() > 0) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("保存");
        } else {
            if (tv_left.getText().toString().equals("取消")) {
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText("确定");
            } else {
                tv_right.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ImagePickerView.REQUEST_PERMISSION_PHOTO_CODE) {
            // Only the first result is read; an empty array, as after an interrupted request, does
            // nothing.
            if (grantResults.length >= 1) {
                int cameraResult = grantResults[0];
                boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;
                if (cameraGranted) {
                    Intent i = new Intent(UploadPicturesActivity.this, ImagesGridActivity.class);
                    // The grid's result comes back through onActivityResult, which forwards it to
                    // the picker.
                    startActivityForResult(i, 1001);
                } else {
                    ToastUtils.showToast(this, "请您去系统设置-应用管理里把相关权限开启");
                }
            }
        } else if (requestCode == ImagePickerView.REQUEST_PERMISSION_CAMERA_CODE) {
            if (grantResults.length >= 1) {
                int cameraResult = grantResults[0];
                boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;
                if (cameraGranted) {
                    try {
                        //打开系统拍照
                        androidImagePicker = AndroidImagePicker.getInstance();
                        // Earlier selections are cleared so only the new photo is picked up when
                        // the camera returns.
                        androidImagePicker.clearSelectedImages();
                        androidImagePicker.takePicture(this, 1431);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.showToast(this, "请您去系统设置-应用管理里把相关权限开启");
                }
            }
        }
    }
}
