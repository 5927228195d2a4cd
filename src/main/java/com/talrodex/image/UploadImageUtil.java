/*
 * Uploads a list of images one at a time, fetching a fresh upload token before each one.
 * setRealUploadList sets the list, setUploadImages shows the progress dialog and requests the
 * first token; UploadTokenCallback stores token and path in preferences, then getFileLoad starts a
 * worker thread that posts realUploadList[currentIndex]. On success saveAndUploadNext records the
 * path, advances currentIndex and requests the next token; any failure stops the chain. The worker
 * and callbacks report only through handler messages (0 failure, 1 success), which update the
 * dialog; its complete callback hands pathList to the success listener.
 */
package com.talrodex.image;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talrodex.dnz.R;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.image.bean.UploadResultModel;
import com.talrodex.image.bean.UploadTokenModel;
import com.talrodex.image.widget.UploadProressDialog;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.OkHttp3Helper;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

public class UploadImageUtil {

    /**
     * Latest token response; replaced by each token request, and its path becomes the recorded
     * path of the image uploaded with it.
     */
    private UploadTokenModel infoData;

    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");
    private Activity context;
    public static UploadImageUtil sUploadImageUtil;

    /**
     * Original ImageInfo of each finished image; its size is the done count shown in the dialog.
     */
    private List<ImageInfo> succecessFilePath = new ArrayList<>();

    /**
     * Index of the image in flight; only saveAndUploadNext advances it, so a retry resumes at the
     * image that failed.
     */
    private int currentIndex;
    private List<ImageInfo> realUploadList = new ArrayList<>();//待上传list
    /**
     * Path recorded for each finished image, in upload order; this list object is what the success
     * listener receives.
     */
    private List<String> pathList = new ArrayList<>();   //用于存放上传文件path

    /**
     * Reads currentIndex when it runs, so the index must already point at the next image before
     * the thread starts.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            uploadImageFile(realUploadList.get(currentIndex));
        }

    };
    /**
     * Download URL built in getFileLoad from the current token's path.
     */
    String uploadPath = "";


    /**
     * Must be called before setUploadImages; it resets the counters and both result lists so a new
     * batch starts at index 0 with nothing counted.
     */
    public void setRealUploadList(List<ImageInfo> realUploadList) {
        this.succecessFilePath.clear();
        this.pathList.clear();
        // This empties the previously assigned list object, which an earlier caller may still
        // hold, unless the caller passes that same list again.
        if (this.realUploadList != realUploadList) this.realUploadList.clear();
        this.currentIndex = 0;
        this.realUploadList = realUploadList;
    }

    /**
     * 在子线程中上传当前图片
     */
    private void uploadImageFile(ImageInfo pathInfo) {
        // Any exception from the blocking post or from parsing becomes a failure message, which
        // makes the dialog show the failed state.
        try {
            uploadImage(pathInfo);
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }

        }
    }


    public void uploadImage(final ImageInfo pathInfo) throws Exception {
        final String alreadyUploadPath = "/dainizhuang/jpg/";
        // A path containing this fragment counts as already on the server: no post is made and the
        // local path itself is recorded.
        boolean isAlreadyUpload = realUploadList.get(currentIndex).getFilePath().contains(alreadyUploadPath);
        if (isAlreadyUpload) {
            saveAndUploadNext(pathInfo, alreadyUploadPath);
        } else {
            final OkHttp3Helper http3Helper = new OkHttp3Helper(context);
            String url = ApiConfig.UPLOAD_IAMGE_WEB_PATH;

            ArrayMap<String, String> formField = new ArrayMap<>();
            formField.put("file", "file");
            // Token and path come from preferences, written by the token callback just before this
            // worker thread started.
            formField.put("path", PreferenceUtils.getInstance(context).getUploadPath());  // 上传协议 path
            formField.put("token", PreferenceUtils.getInstance(context).getUploadToken());//上传图片凭证token

            ArrayMap<String, File> filePart = new ArrayMap<>();
            filePart.put("file", new File(realUploadList.get(currentIndex).getFilePath()));

            // Blocks until the server answers, which is why this runs on the worker thread started
            // by getFileLoad.
            String json = http3Helper.postMultiPartToServer(url, formField, filePart);
            // A reply that cannot be parsed or has no code throws below; uploadImageFile catches
            // it and sends a failure message.
            UploadResultModel uploadResultModel = JSON.parseObject(json, UploadResultModel.class);
            if (uploadResultModel.getCode().equals(Constant.IMAGE_UPLOAD_SUCCESS_CODE)) {
                saveAndUploadNext(pathInfo, "");
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }


    /**
     * Runs on the worker thread. When the activity is finishing nothing is recorded and no message
     * is sent, so the chain simply stops.
     */
    private void saveAndUploadNext(ImageInfo pathInfo, String alreadyUploadPath) {

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setUrl(uploadPath);
        imageInfo.setFilePath(infoData.getPath());
        imageInfo.setLog(pathInfo.isLog());
        if (!context.isFinishing()) {
            succecessFilePath.add(pathInfo);   //上传成功的需要保存

            // Already-uploaded images keep their local path; fresh uploads record the server path
            // from the token that was used.
            if ("/dainizhuang/jpg/".equals(alreadyUploadPath)) {
                pathList.add(pathInfo.getFilePath());
            } else {
                pathList.add(infoData.getPath());  //用来记录所有上传成功的图片path
            }

            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            // The stored token is cleared after each image, so every image needs its own token
            // request.
            PreferenceUtils.getInstance(context).setUploadToken("");
            PreferenceUtils.getInstance(context).setUploadPath("");
            // With 3 images, indexes 0 and 1 request another token; after index 2 the chain ends
            // and the dialog gets 3 of 3 done.
            if (currentIndex < realUploadList.size() - 1) {
                currentIndex++;
                // Called from the worker thread; the request is asynchronous, so this thread ends
                // right after it.
                getUploadToken();
            }
        }
    }

    public void setUploadSuccessListener(UploadSuccessListener successListener) {
        this.successListener = successListener;
    }

    private UploadSuccessListener successListener;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates this object, so all
     * dialog updates run there.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No dialog after a cancel or completion, so results that arrive later are dropped.
            if (dialog == null) return;
            switch (msg.what) {
                case 0://失败
                    resetToken();
                    updateProgress(false);
                    break;
                case 1://成功
                    resetToken();
                    updateProgress(true);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The context must be an Activity; any other Context makes this cast throw ClassCastException.
     */
    public UploadImageUtil(Context mContext) {
        this.context = (Activity) mContext;
    }


    /**
     * Builds the download URL from the fresh token path, then starts one thread for the current
     * image. The success list is cleared only at index 0, so a retry at a later index keeps
     * earlier successes counted.
     */
    private void getFileLoad() {
        uploadPath = ApiConfig.UPLOAD_FILE_DOWNLOAD + "?path=" + infoData.getPath();
        if (realUploadList != null && realUploadList.size() > 0) {
            if (succecessFilePath != null && currentIndex == 0) {
                succecessFilePath.clear();
            }
            new Thread(runnable).start();

        }
    }


    /**
     * Sends the stored access token with a fixed file type and name; the reply is handled by
     * UploadTokenCallback.
     */
    private void getUploadToken() {
        Map<String, String> param = new HashMap<>();
        String accessToken = PreferenceUtils.getInstance(context).getAccessToken();
        param.put("accessToken", accessToken);
        param.put("fileType", "jpg");
        param.put("fileName", "image");

        OkHttpUtils.post()
                .url(ApiConfig.UPLOAD_TOKEN)
                .params(param)
                .build()
                .execute(new UploadTokenCallback(context, new TypeReference<APIResponse<UploadTokenModel>>() {
                }));

    }


    private class UploadTokenCallback extends com.talrodex.utils.api.ResponseCallback {
        public UploadTokenCallback(Context context, TypeReference typeReference) {
            super(context, typeReference);
        }

        @Override
        public void onResponse(Object r) {

            super.onResponse(r);
            APIResponse<UploadTokenModel> infoResponse = (APIResponse<UploadTokenModel>) r;

            // On success the token and path are saved before getFileLoad reads them. If data is
            // null, no upload starts and no failure message is sent, so the dialog stays as it
            // was.
            if (Constant.successCode.equals(infoResponse.getErrorCode())) {
                infoData = infoResponse.getData();
                if (null != infoData) {
                    PreferenceUtils.getInstance(context).setUploadToken(infoData.getToken());
                    PreferenceUtils.getInstance(context).setUploadPath(infoData.getPath());
                    UploadImageUtil.this.getFileLoad();
                }
            } else {
                // An error code from the token service counts as a failed image.
                Log.e("errorMsg", infoResponse.getErrorMsg());
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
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
     * Set while an upload session is on screen; cancel and complete reset it to null.
     */
    public UploadProressDialog dialog = null;

    /**
     * Entry point and retry action. It clears the stored token, shows the dialog with the current
     * counts, then requests a token. currentIndex is not reset, so a retry after image 2 of 3
     * failed uploads from image 2.
     */
    public void setUploadImages() {
        resetToken();
        updateProgress(true);
        getUploadToken();
    }

    private void resetToken() {
        PreferenceUtils.getInstance(context).setUploadToken("");
        PreferenceUtils.getInstance(context).setUploadPath("");
    }

    /**
     * Creates the dialog lazily with its retry, cancel and complete callbacks, shows it only while
     * the activity is alive, then passes the success flag, total and done counts.
     */
    private void updateProgress(boolean success) {
        if (dialog == null) {
            dialog = new UploadProressDialog(context, R.style.Dialog, new TryAgainUploadListener() {
                @Override
                public void tryAgainUpload() {
                    setUploadImages();
                }
            }, new CancelUploadListener() {
                @Override
                public void cancelUpload() {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                        // Drops pending success messages. Later ones find no dialog and are dropped
                        // too; the handler stays for the next upload.
                        handler.removeMessages(1);
                        // This is the same list object passed to setRealUploadList, so the
                        // caller's list is emptied too.
                        realUploadList.clear();
                    }

                }
            }, new CompleteUploadListener() {
                @Override
                public void complete() {

                    //执行完成业务
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;

                        // setUploadSuccessListener must have been called before completion; the
                        // listener receives pathList itself.
                        successListener.uploadSuccessed(pathList);
                    }

                }
            });
        }
        if (!dialog.isShowing() && !context.isFinishing()) {
            dialog.show();
        }
        // With 3 images and the second just done, this passes (true, 3, 2).
        dialog.setData(success, realUploadList.size(), succecessFilePath.size());
    }

    public interface UploadSuccessListener {
        void uploadSuccessed(List<String> pathList);
    }
}
