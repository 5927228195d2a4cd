/*
 * Keeps picker state in one process-wide instance shared across screens: the list of gallery
 * pictures chosen last and the file path of the photo being taken. takePicture creates an empty
 * file in the app's external pictures directory, records its path and starts the camera writing
 * into it. The caller reads getCurrentPhotoPath when the result comes back and can pass that path
 * to galleryAddPic.
 */
package com.talrodex.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.talrodex.image.bean.ImageItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 选图/拍照：保存相册中选中的图片和当前拍照文件的路径
 */
public class AndroidImagePicker {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still get the same
     * instance.
     */
    private static AndroidImagePicker mInstance;

    private final List<ImageItem> mSelectedImages = new ArrayList<>();
    /**
     * Overwritten by each takePicture call, so it holds only the latest photo's path; it is null
     * until the first call.
     */
    private String mCurrentPhotoPath;

    private AndroidImagePicker() {
    }

    public static synchronized AndroidImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new AndroidImagePicker();
        }
        return mInstance;
    }

    /**
     * The live list: ImagesGridActivity fills it, ImagePickerView reads it.
     */
    public List<ImageItem> getSelectedImages() {
        return mSelectedImages;
    }

    public void clearSelectedImages() {
        mSelectedImages.clear();
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    /**
     * 打开系统相机，照片写入应用的图片目录，结果回到 requestCode
     */
    public void takePicture(Activity activity, int requestCode) throws IOException {
        // If createTempFile throws IOException, mCurrentPhotoPath is left unchanged and no camera
        // is started.
        File photoFile = createImageFile(activity);
        mCurrentPhotoPath = photoFile.getAbsolutePath();
        // The camera gets a file:// uri; from API 24 that is only allowed with the VM policy
        // that StrictMode applies by default switched off.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, requestCode);
    }

    private File createImageFile(Context context) throws IOException {
        // The timestamp plus the random digits from createTempFile make each name unique, shaped
        // like JPEG_yyyyMMdd_HHmmss_ followed by digits and .jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // getExternalFilesDir returns null when external storage is unavailable, and
        // createTempFile then falls back to the system temp directory.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /**
     * 通知媒体库扫描新图片，使其出现在相册中
     */
    public static void galleryAddPic(Context context, String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(mediaScanIntent);
    }
}
