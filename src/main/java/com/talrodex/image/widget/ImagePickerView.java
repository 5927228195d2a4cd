/*
 * A grid view that shows picked images plus an optional add cell, lets the user add photos from an
 * album screen or the camera, and uploads the queued local images one at a time. The host Activity
 * must pass its onActivityResult calls to this view, which appends the results to imageList (what
 * the grid shows) and realUploadList (the upload queue). setUploadImages fetches an upload token,
 * a worker thread posts the image at currentIndex, and each success fetches a new token for the
 * next image. A Handler turns each outcome into a dialog update on the view's thread, and uploaded
 * records go into the shared static list ImageStoreUtils.uploadPath.
 */
package com.talrodex.image.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.dnz.R;
import com.talrodex.image.AndroidImagePicker;
import com.talrodex.image.CancelUploadListener;
import com.talrodex.image.CompleteUploadListener;
import com.talrodex.image.ImagePickerViewListener;
import com.talrodex.image.ImageStoreUtils;
import com.talrodex.image.TryAgainUploadListener;
import com.talrodex.image.Util;
import com.talrodex.image.activity.ImagesGridActivity;
import com.talrodex.image.activity.PreviewDelActivity;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.image.bean.ImageItem;
import com.talrodex.image.bean.UploadResultModel;
import com.talrodex.image.bean.UploadTokenModel;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.OkHttp3Helper;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.glide.GlideUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImagePickerView extends GridView {
    public static final int FILE_SIZE = 102400;
    private int columnNumber = 3;
    /**
     * View types returned by getItemViewType: the add cell and an image cell.
     */
    private static final int TYPE_SHOW_ADD = 0;
    private static final int TYPE_NO_SHOW_ADD = 1;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");

    /**
     * Request codes passed to requestPermissions by the add cell; the host Activity receives them
     * in its permission callback, and this view does not act on them itself.
     */
    public static final int REQUEST_PERMISSION_PHOTO_CODE = 10000;
    public static final int REQUEST_PERMISSION_CAMERA_CODE = 10001;

    AndroidImagePicker androidImagePicker;
    ImagePickerViewListener mImagePickerViewListener;

    /**
     * Stores the listener only when it is non-null, so a null argument keeps the previous one. A
     * listener must be set before images are added or deleted, because onActivityResult,
     * compressWithLs and the delete handler call isShowUpload on it without a null check.
     */
    public void setImagePickerViewListener(ImagePickerViewListener imageStatus) {
        if (imageStatus != null) {
            this.mImagePickerViewListener = imageStatus;
        }
    }
    public void setColumnNumber(int columnNumber) {
        // Values above 3 are clamped to 3, e.g. 5 becomes 3; lower values are used as given.
        // imageGridSize was computed in the constructor from the initial value and is not
        // recalculated here.
        if (columnNumber > 3) {
            columnNumber = 3;
        }
        this.columnNumber = columnNumber;
        setNumColumns(columnNumber);
    }

    /**
     * Index into realUploadList of the image being uploaded. It moves forward and is reset only
     * when a batch completes, so a retry resumes at the image that failed.
     */
    int currentIndex = 0;//token token的角标
    /**
     * Set to 1 when a thumbnail is tapped and to 2 when the rest of a cell is tapped, just before
     * opening PreviewDelActivity. onActivityResult reads it, only when initial data was loaded, to
     * decide whether a returned images list is dropped (1, then reset to 0) or appended (2).
     */
    int flag = 0;

    /**
     * Last token response accepted by UploadTokenCallback; getFileLoad builds the download URL
     * from its path and uploadImage records that path for the uploaded image.
     */
    UploadTokenModel infoData;



    public ImagePickerView(Context context) {
        this(context, null);
        ImageStoreUtils.uploadPath.clear();
    }

    public ImagePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        ImageStoreUtils.uploadPath.clear();
    }

    Activity context;
    ImagesAdapter adapter;
    public List<ImageInfo> imageList;
    int imageGridSize;

    public ImagePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context is cast to Activity, so the view must be created with an Activity context or
        // this throws ClassCastException. The Activity is needed for startActivityForResult,
        // permission requests and isFinishing.
        this.context = (Activity) context;
        adapter = new ImagesAdapter();
        setAdapter(adapter);
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        setNumColumns(columnNumber);
        setVerticalSpacing(10);
        setHorizontalSpacing(10);
        androidImagePicker = AndroidImagePicker.getInstance();
        // Example: on a 1080-pixel-wide screen where dp2px returns 6 for 2dp, (1080 - 12) / 3
        // gives 356 pixels per cell.
        imageGridSize = (this.context.getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(context, 2) * 2) / columnNumber;
        // Every constructor clears the static ImageStoreUtils.uploadPath, so records left by an
        // earlier picker view are dropped when a new one is built.
        ImageStoreUtils.uploadPath.clear();
    }


    /**
     * Only the flag changes; the adapter is not notified, so the add cell appears or disappears on
     * the next refresh, e.g. after setImageList or showDetete.
     */
    public void setShowAdd(boolean showAdd) {
        this.isShowAdd = showAdd;
    }

    private boolean isShowAdd = true;
    boolean isShowDelete = false;
    boolean isShowLog=false;

    /**
     * Images passed to setInitData. When it is non-empty, onActivityResult consults flag before
     * appending an images list returned with the result.
     */
    public List<ImageInfo> uploadedlist=new ArrayList<>();// 上传的图片信息

    /**
     * The host Activity must forward every result here. A camera capture is compressed
     * asynchronously and added later by compressWithLs. The extras are then examined regardless of
     * request or result code: a photoPath string adds one image, an images list is appended under
     * the rules below, and with neither the picker's current selection is appended. Each added
     * image goes into both imageList and realUploadList.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1431 is the request code the add cell passes to takePicture, and the photo path is the
        // file that capture wrote.
        if (requestCode == 1431 && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(androidImagePicker.getCurrentPhotoPath())) {
            compressWithLs(new File(androidImagePicker.getCurrentPhotoPath()));
        }
        if(data!=null && !TextUtils.isEmpty(data.getStringExtra("photoPath"))){
            ImageInfo info=new ImageInfo();
            info.setFilePath(data.getStringExtra("photoPath"));
            info.setUrl(Tools.getUrl(data.getStringExtra("photoPath")));
            imageList.add(info);
            realUploadList.add(info);
            mImagePickerViewListener.isShowUpload();
        }else if (data != null && data.getSerializableExtra("images") != null) {
            // With no initial data, every image in the returned list is appended.
            if(uploadedlist==null || uploadedlist.size()<=0){
                List<ImageInfo> list = (List<ImageInfo>) data.getSerializableExtra("images");
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ImageInfo info=list.get(i);
                        imageList.add(info);
                        realUploadList.add(info);
                        mImagePickerViewListener.isShowUpload();
                    }
                }
            }else{
                List<ImageInfo> list = (List<ImageInfo>) data.getSerializableExtra("images");
                // flag 1 drops the returned list and resets flag to 0; flag 2 appends it; any
                // other value drops it.
                if(flag == 1){
                    flag = 0;
                }else if(flag == 2){
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ImageInfo info=list.get(i);
                            imageList.add(info);
                            realUploadList.add(info);
                            mImagePickerViewListener.isShowUpload();
                        }
                    }
                }
            }

        } else {
            // Reached when data is null or carries neither extra; each item in the picker
            // singleton's selection is appended, its path converted with Tools.getUrl.
            List<ImageItem> list = AndroidImagePicker.getInstance().getSelectedImages();
            for (int i = 0; i < list.size(); i++) {
                ImageInfo info=new ImageInfo();
                info.setFilePath(list.get(i).path);
                info.setUrl(Tools.getUrl(list.get(i).path));
                imageList.add(info);
                realUploadList.add(info);
                mImagePickerViewListener.isShowUpload();
            }

        }
        // Hands the view's list to the adapter, after which both refer to the same list object.
        adapter.setImageList(imageList);
    }

    /**
     * 是否 展示删除按钮
     * @param isShowDelete
     */
    public void showDetete(boolean isShowDelete){
        // Notifying the adapter rebinds every cell so the delete buttons' visibility follows the
        // new flag; showLog does the same for the log toggle.
        this.isShowDelete=isShowDelete;
        adapter.notifyDataSetChanged();
    }

    /**
     * 是否 展示日志按钮
     * @param isShowLog
     */
    public void showLog(boolean isShowLog){
        this.isShowLog=isShowLog;
        adapter.notifyDataSetChanged();
    }




    /*********
     * 初始化已经上传的图片
     **************/
    public void setInitData(List<ImageInfo> uploadedlist) {
        // Keeps a reference to the caller's list and adds each image both to the shared
        // ImageStoreUtils.uploadPath, as already uploaded, and to the grid. Nothing goes into
        // realUploadList, so these images are not uploaded again. Each call appends, so calling
        // twice with the same list shows each image twice.
        this.uploadedlist = uploadedlist;
        if (uploadedlist != null && uploadedlist.size() > 0) {
            for (ImageInfo imageInfo : uploadedlist) {
                ImageStoreUtils.uploadPath.add(imageInfo);
                imageList.add(imageInfo);
            }
        }
        adapter.setImageList(imageList);
    }

    /**
     * Re-adds to ImageStoreUtils.uploadPath each initial image that is missing from it, e.g. after
     * a delete or a constructor cleared the list; contains uses equals, so entries already present
     * are not duplicated.
     */
    public void resetUploaedList() {
        if (uploadedlist != null && uploadedlist.size() > 0) {
            for (int i = 0; i < uploadedlist.size(); i++) {
                ImageInfo info=uploadedlist.get(i);
                if (!ImageStoreUtils.uploadPath.contains(info)) {
                    ImageStoreUtils.uploadPath.add(info);
                }
            }
        }
    }

    /**
     * Luban compresses on its own schedule and reports through the listener, so the image appears
     * only after onSuccess, not by the time onActivityResult returns.
     */
    private void compressWithLs(File file) {

        Luban.with(context)
                .load(file)
                .setCompressListener(new OnCompressListener()  {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件

                        String filename = file.getAbsolutePath();
                        // The original camera file, not the compressed copy, is passed to
                        // galleryAddPic; the compressed file is what goes into the grid and the
                        // upload queue.
                        AndroidImagePicker.galleryAddPic(context, androidImagePicker.getCurrentPhotoPath());
                        ImageInfo info = new ImageInfo();
                        info.setFilePath(filename);
                        info.setUrl(Tools.getUrl(filename));
                        imageList.add(info);
                        realUploadList.add(info);

                        // onActivityResult has already called setImageList, so the adapter shares
                        // imageList and a plain notify shows the new image.
                        adapter.notifyDataSetChanged();
                        mImagePickerViewListener.isShowUpload();//设置图片资源 判断显示上传按钮
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Toast.makeText(context, "图片拍摄失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }


    /**
     * Queue of local images still to upload, in the order they were added. Images leave it when
     * deleted from the grid or, after a batch, when complete removes those uploaded.
     */
    public List<ImageInfo> realUploadList = new ArrayList<>();// 选中的图片列表
    /**
     * Images uploaded in the current batch; the dialog reports its size against realUploadList's
     * size, and complete removes these from the queue.
     */
    private List<ImageInfo> succecessFilePath = new ArrayList<>();// 上传成功的图片列表


    /**
     * Reads currentIndex when the thread runs, so it uploads whichever image the index points to
     * at that moment.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            uploadImageFile(realUploadList.get(currentIndex));
        }
    };
    /**
     * Download URL for the image being uploaded, built by getFileLoad from the token response's
     * path; this string is separate from the static list ImageStoreUtils.uploadPath.
     */
    String uploadPath = "";

    /********* 处理图片上传 ***********/
    private void uploadImageFile(final ImageInfo pathInfo) {
        // Runs on the worker thread started by getFileLoad. Any exception thrown by uploadImage,
        // such as a network or response parsing failure, is reported as failure message 0 so the
        // dialog can offer a retry.
        try {
            uploadImage(pathInfo);
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null)
                handler.sendEmptyMessage(0);
        }
    }

    /**
     * Blocking multipart post of the file at realUploadList[currentIndex], sent with the token and
     * path that UploadTokenCallback stored in preferences; pathInfo supplies only the log flag. On
     * the success code a new record is built with the download URL and the server path, not the
     * local file, and is added to ImageStoreUtils.uploadPath.
     */
    public void uploadImage(final ImageInfo pathInfo) throws Exception {
        OkHttp3Helper http3Helper = new OkHttp3Helper(context);
        String url = ApiConfig.UPLOAD_IAMGE_WEB_PATH;
        ArrayMap<String, String> formField = new ArrayMap<>();
        formField.put("file","file");
        formField.put("path", PreferenceUtils.getInstance(context).getUploadPath());
        formField.put("token", PreferenceUtils.getInstance(context).getUploadToken());
        ArrayMap<String, File> filePart = new ArrayMap<>();
        filePart.put("file",new File(realUploadList.get(currentIndex).getFilePath()));
        String json = http3Helper.postMultiPartToServer(url, formField,filePart);
        UploadResultModel model = JSON.parseObject(json, UploadResultModel.class);
        if (model.getCode().equals(Constant.IMAGE_UPLOAD_SUCCESS_CODE)) {
            ImageInfo info = new ImageInfo();
            info.setUrl(uploadPath);
            info.setFilePath(infoData.getPath());
            info.setLog(pathInfo.isLog());
            // If the Activity is finishing, the success is neither recorded nor reported and no
            // next token is requested, which ends the chain.
            if(!context.isFinishing()){
                ImageStoreUtils.uploadPath.add(info);
                succecessFilePath.add(pathInfo);//记录上传成功的图片地址
                if (handler != null)
                    handler.sendEmptyMessage(1);
                // The stored token and path are cleared before the next token is requested, so
                // each file is sent with the values from its own token response.
                PreferenceUtils.getInstance(context).setUploadToken("");
                PreferenceUtils.getInstance(context).setUploadPath("");
                // Chains the next image: e.g. with 3 queued, indexes 0 and 1 advance and request a
                // new token, while index 2 stops here and currentIndex stays at 2 until complete
                // resets it.
                if (currentIndex < realUploadList.size() - 1) {
                    currentIndex++;
                    getUploadToken();
                }
            }
        } else if (handler != null)
            handler.sendEmptyMessage(0);
    }


    private void getFileLoad() {
        // Example: a path of img/a.jpg gives UPLOAD_FILE_DOWNLOAD + "?path=img/a.jpg". It is set
        // before the thread starts, since uploadImage copies it into the record.
        uploadPath = ApiConfig.UPLOAD_FILE_DOWNLOAD + "?path=" + infoData.getPath();
        if (realUploadList != null && realUploadList.size() > 0) {
            // The success list is cleared only at the start of a batch; on a retry currentIndex is
            // past 0, so earlier successes stay counted.
            if (succecessFilePath != null && currentIndex == 0)
                succecessFilePath.clear();
            // A separate thread is used because uploadImage makes a blocking network call.
            new Thread(runnable).start();
        }
    }

    /**
     * Requests an upload token for a jpg file with the user's access token; the answer arrives in
     * UploadTokenCallback, which starts the file upload.
     */
    private void getUploadToken() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", PreferenceUtils.getInstance(context).getAccessToken());
        map.put("fileType", "jpg");
        map.put("fileName", "image");
        OkHttpUtils.post().url(ApiConfig.UPLOAD_TOKEN).params(map)
                .build().execute(new UploadTokenCallback(context, new TypeReference<APIResponse<UploadTokenModel>>() {
        }));
    }

    /**
     * Continues the upload chain on a token response: a success code stores the token and path in
     * preferences, where uploadImage reads them, then calls getFileLoad. An error code or a
     * transport error sends failure message 0. A success code with null data does nothing, so the
     * dialog keeps its current state.
     */
    private class UploadTokenCallback extends ResponseCallback {

        public UploadTokenCallback(Activity activity, TypeReference type) {
            super(activity, type);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<UploadTokenModel> infoResponse = (APIResponse<UploadTokenModel>) response;
            if (Constant.successCode.equals(infoResponse.getErrorCode())) {
                infoData = infoResponse.getData();
                if (infoData != null) {
                    PreferenceUtils.getInstance(context).setUploadToken(infoData.getToken());
                    PreferenceUtils.getInstance(context).setUploadPath(infoData.getPath());
                    getFileLoad();
                }
            } else {
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }

        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }
    /**
     * Entry point for a batch and for retry: clears stored token values, shows the dialog in its
     * normal state, then requests a token. Upload resumes at currentIndex, which only complete
     * resets to 0.
     */
    public void setUploadImages() {
        resetToken();
        updateProgress(true);
        getUploadToken();
    }

    /**
     * Created while the view is built, so it runs on that thread, which lets the worker thread
     * reach the dialog. Message 1 reports one uploaded file and 0 a failed token request or
     * upload; both clear the stored token before refreshing the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    resetToken();
                    updateProgress(false);
                    break;
                case 1:
                    resetToken();
                    updateProgress(true);
                    break;
            }
        }
    };

    /**
     * 重置token
     */
    private void resetToken() {
        PreferenceUtils.getInstance(context).setUploadToken("");
        PreferenceUtils.getInstance(context).setUploadPath("");
    }

    /***********
     * 显示上传进度dialog 并处理操作事件
     **********/
    UploadProressDialog dialog = null;

    /**
     * The dialog is created once and reused; each call shows it and passes the success flag, the
     * queue size and the number uploaded so far, e.g. true, 3, 1 after the first of three images.
     */
    private void updateProgress(boolean isSuccess) {
        if (dialog == null) {
            dialog = new UploadProressDialog(context, R.style.Dialog, new TryAgainUploadListener() {
                @Override
                public void tryAgainUpload() {
                    setUploadImages();
                }
            }, new CancelUploadListener() {
                @Override
                public void cancelUpload() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                        DNZApplication.exitUploadTasks();
                    }
                }
            }, new CompleteUploadListener() {
                @Override
                public void complete() {
                    // The batch is sent: its images are no longer queued, and the next batch
                    // starts at its first image.
                    realUploadList.removeAll(succecessFilePath);
                    succecessFilePath.clear();
                    currentIndex = 0;
                }
            });
        }
        dialog.show();
        dialog.setData(isSuccess, realUploadList.size(), succecessFilePath.size());
    }

    /**
     * Views of one image cell; ivPic and iv_thumb are both looked up by R.id.iv_thumb, so they
     * hold the same view.
     */
    class ViewHolder {
        RelativeLayout btn_delete;//删除按钮
        SimpleDraweeView iv_thumb;
        SimpleDraweeView ivPic;
        View cbPanel;
        TextView tv_show_log;
    }

    /**
     * 加载图片的Adapter
     */
    class ImagesAdapter extends BaseAdapter {

        /**
         * Starts as its own empty list; setImageList replaces it with the view's imageList, after
         * which deletions here change the view's list too. Inside the adapter this field hides the
         * outer imageList.
         */
        List<ImageInfo> imageList = new ArrayList<ImageInfo>();

        /**
         * Also publishes the list through the static ImageStoreUtils.imageInfoArrayList.
         */
        public void setImageList(List<ImageInfo> imageList) {
            this.imageList = imageList;
            ImageStoreUtils.imageInfoArrayList = imageList;
            notifyDataSetChanged();
        }

        /**
         * With the add cell, one extra slot follows the images: 4 images give 5 cells and an empty
         * or null list gives 1. Without it the count is the list size.
         */
        @Override
        public int getCount() {
            if (isShowAdd) {
                if (imageList == null || imageList.isEmpty()) {
                    return 1;
                } else {
                    return imageList.size() + 1;
                }
            } else {
                return imageList.size();
            }
        }

        /**
         * The add slot, at index imageList.size(), has no item and returns null.
         */
        @Override
        public ImageInfo getItem(int position) {
            if (isShowAdd) {
                if (position == imageList.size()) {
                    return null;
                }
                return imageList.get(position);
            } else {
                return imageList.get(position);
            }
        }

        /**
         * All items share id 0, so ids cannot tell cells apart.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * The add cell is the position one past the last image, and only when isShowAdd is set;
         * e.g. with 2 images, position 2 is TYPE_SHOW_ADD.
         */
        @Override
        public int getItemViewType(int position) {
            return isShowAdd && position == imageList.size() ? TYPE_SHOW_ADD : TYPE_NO_SHOW_ADD;
        }

        /**
         * Builds either the add cell or an image cell. The add cell opens a sheet to pick from the
         * album or take a photo; an image cell binds delete, log toggle and preview handlers and
         * then loads its thumbnail.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final int type = getItemViewType(position);
            // The add cell is inflated anew on each call. The grid recycles views by the type from
            // getItemViewType, so this view, whose tag is null, is not passed to the image branch
            // as convertView.
            if (type == TYPE_SHOW_ADD && position == imageList.size()) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_camera, parent, false);
                convertView.setTag(null);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionSheetDialog(context).builder()
                                .setCancelable(true)
                                .setCancelColor(ActionSheetDialog.SheetItemColor.Blue)
                                .addSheetItem(getResources().getString(R.string.uc_profile_edit_photoalbum), ActionSheetDialog.SheetItemColor.Red,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // Storage permission is checked at runtime from API
                                                // 23. When it is missing, both storage permissions
                                                // are requested with code 10000 and the picker is
                                                // not opened on this tap.
                                                if (Build.VERSION.SDK_INT >= 23) {
                                                    if (ContextCompat.checkSelfPermission(context,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                        ActivityCompat.requestPermissions(context,
                                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                ImagePickerView.REQUEST_PERMISSION_PHOTO_CODE);
                                                    } else {
                                                        Intent intent = new Intent(context, ImagesGridActivity.class);
                                                        // onActivityResult does not test request code 1001;
                                                        // it tells results apart by their extras.
                                                        context.startActivityForResult(intent, 1001);
                                                    }
                                                } else {
                                                    Intent intent = new Intent(context, ImagesGridActivity.class);
                                                    context.startActivityForResult(intent, 1001);
                                                }
                                            }
                                        })
                                .addSheetItem(getResources().getString(R.string.uc_profile_edit_photograph), ActionSheetDialog.SheetItemColor.Red,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // Camera and storage permissions are requested
                                                // together with code 10001 when camera permission is
                                                // missing; the capture is not started on this tap.
                                                if (Build.VERSION.SDK_INT >= 23) {
                                                    if (ContextCompat.checkSelfPermission(context,
                                                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                                        ActivityCompat.requestPermissions(context,
                                                                new String[]{Manifest.permission.CAMERA,
                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                ImagePickerView.REQUEST_PERMISSION_CAMERA_CODE);
                                                    } else {
                                                        // Clearing the selection first means the picker
                                                        // selection read by onActivityResult's fallback
                                                        // branch holds no earlier picks when the capture
                                                        // returns.
                                                        try {
                                                            androidImagePicker = AndroidImagePicker.getInstance();
                                                            androidImagePicker.clearSelectedImages();
                                                            androidImagePicker.takePicture(context, 1431);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    try {
                                                        androidImagePicker = AndroidImagePicker.getInstance();
                                                        androidImagePicker.clearSelectedImages();
                                                        androidImagePicker.takePicture(context, 1431);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }).show();
                    }
                });


            } else {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.image_grid_item, null);
                    holder = new ViewHolder();
                    holder.ivPic = (SimpleDraweeView) convertView.findViewById(R.id.iv_thumb);
                    holder.cbPanel = convertView.findViewById(R.id.thumb_check_panel);
                    holder.btn_delete = (RelativeLayout) convertView.findViewById(R.id.btn_delete);
                    holder.tv_show_log= (TextView) convertView.findViewById(R.id.tv_show_log);
                    holder.iv_thumb = (SimpleDraweeView) convertView.findViewById(R.id.iv_thumb);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }

                if(isShowDelete){
                    holder.btn_delete.setVisibility(VISIBLE);
                }else{
                    holder.btn_delete.setVisibility(GONE);
                }
                if (isShowLog){
                    holder.tv_show_log.setVisibility(VISIBLE);
                } else {
                    holder.tv_show_log.setVisibility(GONE);
                }
                // The image branch is reached only for positions below imageList.size(), so
                // get(position) is in range whenever the list is non-empty.
                if (imageList!=null&&imageList.size()>0){
                    ImageInfo info=imageList.get(position);
                    if (info.isLog()){
                        holder.tv_show_log.setText("取消日志图");
                    }else{
                        holder.tv_show_log.setText("设置日志图");
                    }
                }

                // A new listener with a fresh counter is attached on every bind; the delete runs
                // on the second touch event it receives, e.g. the up after the down of a tap, and
                // returning false leaves the event unconsumed.
                holder.btn_delete.setOnTouchListener(new OnTouchListener() {
                    int touch_flag = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        touch_flag++;
                        if(touch_flag == 2){
                            if (imageList != null && imageList.size() > 0) {
                                ImageInfo info = imageList.get(position);
                                // The image is removed from the grid, from the upload queue and
                                // from the shared upload records, so a deleted image is neither
                                // shown, uploaded nor kept as an upload record.
                                imageList.remove(info);
                                if (realUploadList.contains(info)) {
                                    realUploadList.remove(info);
                                    mImagePickerViewListener.isShowUpload();//设置图片资源 判断显示上传按钮
                                }
                                if (ImageStoreUtils.uploadPath.contains(info)) {
                                    ImageStoreUtils.uploadPath.remove(info);
                                }
                                // This is the adapter's own setImageList, which republishes the
                                // list and refreshes the grid.
                                setImageList(imageList);
                                mImagePickerViewListener.isShowUpload();//设置图片资源 判断显示上传按钮
                            }
                        }
                        return false;
                    }
                });

                //设置日志图点击事件
                final ViewHolder finalHolder = holder;
                // Toggles the image's log flag. The lists are searched by identity (==), so only
                // entries that are this very object change, such as initial images from
                // setInitData; records built by uploadImage are new objects and are not matched.
                // realUploadList holds the grid objects themselves, so a queued image is uploaded
                // with the new flag.
                holder.tv_show_log.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageInfo info = null;
                        if (imageList!=null&&imageList.size()>0){
                            info=imageList.get(position);
                        }
                        if (info!=null){
                            if (info.isLog()) {

                                if(ImageStoreUtils.uploadPath!=null&&ImageStoreUtils.uploadPath.size()>0){
                                    for(int i=0;i<ImageStoreUtils.uploadPath.size();i++){
                                        ImageInfo imageInfo=ImageStoreUtils.uploadPath.get(i);
                                        if(imageInfo==info){
                                            imageInfo.setLog(false);
                                            ImageStoreUtils.uploadPath.set(i,imageInfo);
                                        }
                                    }
                                }

                                //处理数据源
                                if(realUploadList!=null && realUploadList.size()>0){
                                    for(int i=0;i<realUploadList.size();i++){
                                        ImageInfo imageInfo=realUploadList.get(i);
                                        if(imageInfo==info){
                                            imageInfo.setLog(false);
                                            realUploadList.set(i,imageInfo);
                                        }
                                    }
                                }





                                imageList.get(position).setLog(false);
                                finalHolder.tv_show_log.setText("设置日志图");
                            } else {
                                if(ImageStoreUtils.uploadPath!=null&&ImageStoreUtils.uploadPath.size()>0){
                                    for(int i=0;i<ImageStoreUtils.uploadPath.size();i++){
                                        ImageInfo imageInfo=ImageStoreUtils.uploadPath.get(i);
                                        if(imageInfo==info){
                                            imageInfo.setLog(true);
                                            ImageStoreUtils.uploadPath.set(i,imageInfo);
                                        }
                                    }
                                }

                                if(realUploadList!=null && realUploadList.size()>0){
                                    for(int i=0;i<realUploadList.size();i++){
                                        ImageInfo imageInfo=realUploadList.get(i);
                                        if(imageInfo==info){
                                            imageInfo.setLog(true);
                                            realUploadList.set(i,imageInfo);
                                        }
                                    }
                                }
                                imageList.get(position).setLog(true);
                                finalHolder.tv_show_log.setText("取消日志图");
                            }
                        }
                    }
                });
                // Sets flag 1, then opens the preview with the whole list and the tapped position.
                holder.iv_thumb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(imageList != null && imageList.size() > 0){
                            flag = 1;
                            Intent intent = new Intent(context, PreviewDelActivity.class);
                            intent.putExtra("images", (Serializable) imageList);
                            intent.putExtra("position", position);
                            context.startActivity(intent);
                        }
                    }
                });
                // Taps elsewhere in the cell set flag 2; the thumbnail has its own click listener,
                // so taps on it do not reach this one.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        flag = 2;
                        Intent intent = new Intent(context, PreviewDelActivity.class);
                        intent.putExtra("images", (Serializable) imageList);
                        intent.putExtra("position", position);
                        context.startActivity(intent);

                    }
                });


                // URLs containing /dainizhuang/jpg/ are loaded through GlideUtils. Any other URL
                // is split on '=' and the second part is taken as a local file path, e.g.
                // 'x?path=/sdcard/a.jpg' gives '/sdcard/a.jpg'; a path holding another '=' is cut
                // there, and a URL with no '=' loads nothing.
                if(imageList!=null && imageList.size()>0){
                    String filePath = imageList.get(position).getUrl();
                    imageList.get(position).getFilePath();
                    if(filePath != null && !filePath.equals("")){
                        if(filePath.contains("/dainizhuang/jpg/")){
                            try {
                                GlideUtils.getInstance().loadImage(context, holder.ivPic, filePath);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            String[] strs = filePath.split("=");
                            if(strs != null && strs.length > 1){
                                String path = strs[1];
                                File file = new File(path);
                                if(file.exists()){
                                    try {
                                        Glide.with(context)
                                                .load(file)
                                                .centerCrop()
                                                .crossFade()
                                                .into(holder.ivPic);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                }else{
                                    // Shows the 1-based position, e.g. position 0 is reported as
                                    // image 1.
                                    ToastUtils.showToast(context, "第" + (position + 1) + "张图片文件不存在");
                                }
                            }

                        }
                    }
                }

            }

            return convertView;
        }
    }
}
