/*
 * Runs an in-app upgrade from an AppVersionInfoModel: showUpdateDialog records the download URL,
 * MD5 and update mode and shows a dialog, while showUpdateActivity hands the model to a separate
 * activity. Choosing to update either opens a non-apk URL in a viewer, or checks an existing
 * package by MD5 and installs it or downloads it again. The download runs on an io thread through
 * an RxJava Observable that streams the OkHttp response into apkFile, refreshes a notification and
 * emits percentages that are observed on the main thread. When 100 arrives, install is called.
 * judgeApkFile and the download read newVersionURL and newVersionMD5, which only showUpdateDialog
 * sets, so it must run first.
 */
package com.caldavel.finance.commonlibrary.appUpdate.model;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.caldavel.finance.commonlibrary.R;
import com.caldavel.finance.commonlibrary.appUpdate.ui.ATVersionUpdateActivity;
import com.caldavel.finance.commonlibrary.appUpdate.ui.ATVersionUpdateDialog;
import com.caldavel.finance.commonlibrary.appUpdate.ui.ATVersionUpdateProgressbar;
import com.caldavel.finance.commonlibrary.utils.ATMD5Utils;
import com.caldavel.finance.commonlibrary.utils.CacheManager;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.Constant;
import com.caldavel.finance.commonlibrary.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 版本更新处理类型
 */
public class VersionUpdateManager {

    /**
     * 服务器域名
     */
    public String serverHost;

    /**
     * 新版本类型
     */
    private int newVersionUpdateMode;

    /**
     * 新版本下载路径
     */
    public String newVersionURL;

    /**
     * 新版本的MD5
     */
    public String newVersionMD5;

    /**
     * 应用名称
     */
    private String appName;

    /**
     * 更新版本的文件夹名称
     */
    private String updatPath = CommonUtils.concatString(Constant.APP_CACHE_PATH_FOLDER,File.separator,Constant.DOWNLOAD_FOLDER_NAME);

    /**
     * Download folder under the SD path, created on demand before each download.
     */
    private final String folderPath;

    /**
     * Target the download always writes to; updateActionForChangeApkPath does not move it.
     */
    private final File apkFile;

    /**
     * apk的完整存储路径
     */
    private String apkFilePath;

    /**
     * 系统消息管理类（下载进度通知）
     */
    private NotificationManager mNotificationManager;

    /**
     * 通知栏构造器
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Stays null on the activity path and in noReNoForce mode, which is why every use is
     * null-checked.
     */
    private ATVersionUpdateDialog versionUpdateDialog;

    /**
     * 是否是apk下载地址
     */
    public boolean isApk;

    /**
     * 版本更新的执行Activity
     */
    private Context updateActivity;

    public VersionUpdateManager(Context context , String serverHost , String appName , ATVersionUpdateProgressbar.OnProgressDoneListener progressDoneListener){

        this.updateActivity = context;
        this.serverHost = serverHost;
        this.appName = appName;
        // dirPath and folderPath come from the same SD path, so apkFile and apkFilePath name the
        // same file until updateActionForChangeApkPath is called.
        String dirPath = FileUtils.getSdPath(context);
        folderPath = CommonUtils.concatString(FileUtils.getSdPath(context), File.separator, Constant.DOWNLOAD_FOLDER_NAME);
        apkFile = new File(folderPath, Constant.DOWNLOAD_FILE_NAME);
        this.apkFilePath = CommonUtils.concatString(dirPath,File.separator,Constant.DOWNLOAD_FOLDER_NAME,File.separator,Constant.DOWNLOAD_FILE_NAME);
    }

    /**
     * A null model or null URL does nothing. No dialog is shown either in noReNoForce mode.
     */
    public void showUpdateDialog(AppVersionInfoModel newVersionInfo , int bgColor, int positiveButtonShape,int negativeButtonShape,int negativeBtnTextColor) {
        if (newVersionInfo != null) {
            String newVersionURL = newVersionInfo.getUrl();
            if (newVersionURL != null) {
                // A URL containing ".apk" is treated as a path on serverHost, so "/pkg/app.apk"
                // becomes serverHost + "/pkg/app.apk". Any other URL is kept as given and later
                // opened with goToMarket.
                if (newVersionURL.contains(".apk")) {
                    isApk = true;
                    this.newVersionURL = serverHost+newVersionInfo.getUrl();
                } else {
                    isApk = false;
                    this.newVersionURL = newVersionURL;
                }
                this.newVersionMD5 = newVersionInfo.getMd5();
                newVersionUpdateMode = newVersionInfo.getUpdateType();

                if (newVersionUpdateMode != ATVersionUpdateDialog.UpdateMode.noReNoForce) {
                    ATVersionUpdateDialog.Builder  builder = new ATVersionUpdateDialog.Builder(updateActivity, newVersionUpdateMode);
                    builder.setBackground(bgColor);
                    builder.setNegativeButtonShape(negativeButtonShape);
                    builder.setPositiveButtonShape(positiveButtonShape);
                    builder.setNegativeButtonTextColor(negativeBtnTextColor);
                    versionUpdateDialog = builder.create();
                    versionUpdateDialog.setCanceledOnTouchOutside(false);
                    // With both cancel options off, the dialog closes only through its own buttons
                    // or the dismiss calls in this class.
                    versionUpdateDialog.setCancelable(false);
                    versionUpdateDialog.setVersionUpdateClickListener(new ATVersionUpdateDialog.ATVersionUpdateClickListener() {
                        @Override
                        public void onLaterUpdateClick() {
                            // Recommend mode simply closes the dialog, force mode ends the whole
                            // process, and any other mode leaves the dialog open.
                            if (newVersionUpdateMode == ATVersionUpdateDialog.UpdateMode.recommendMode) {
                                versionUpdateDialog.dismiss();
                            } else if (newVersionUpdateMode == ATVersionUpdateDialog.UpdateMode.forceMode) {
                                // killProcess is followed by System.exit as a second way to stop
                                // the process.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }
                        @Override
                        public void onActionUpdateClick() {
                            // The outer field is named explicitly because the enclosing method
                            // declares a local variable of the same name.
                            if (isApk) judgeApkFile();
                            else goToMarket(VersionUpdateManager.this.newVersionURL);
                        }
                        @Override
                        public void onCancel() {
                            dissMissDialog();
                        }
                    });
                    versionUpdateDialog.show();
                }
            }
        }
    }

    /**
     * 新版本显示的对话框容器
     *
     * @param content        传递Activity参数
     * @param newVersionInfo 版本信息
     */
    public void showUpdateActivity(Activity content, AppVersionInfoModel newVersionInfo, int bgColor, int positiveButtonShape,
                         int negativeButtonShape,int negativeBtnTextColor) {

        // Only the mode is stored here. The URL and MD5 fields stay unchanged, and the activity
        // reads the model from the "data" extra. Unlike showUpdateDialog, newVersionInfo is
        // dereferenced without a null check.
        newVersionUpdateMode = newVersionInfo.getUpdateType();
        if (newVersionUpdateMode != ATVersionUpdateDialog.UpdateMode.noReNoForce) {
            Intent intent = new Intent(content, ATVersionUpdateActivity.class);
            intent.putExtra("data", newVersionInfo);
            intent.putExtra("background", bgColor);
            intent.putExtra("positiveButtonShape", positiveButtonShape);
            intent.putExtra("negativeButtonShape", negativeButtonShape);
            intent.putExtra("negativeBtnTextColor", negativeBtnTextColor);
            intent.putExtra("appName", appName);
            content.startActivity(intent);
        }
    }

    /**
     * The dialog is closed first. A null or empty URL then does nothing more, and any exception
     * from parsing or starting the viewer is printed and swallowed.
     */
    public void goToMarket(String applicationMarketUrl) {
        Uri uri;
        try {
            dissMissDialog();
            if (!TextUtils.isEmpty(applicationMarketUrl)) {
                uri = Uri.parse(applicationMarketUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is needed because updateActivity is only a Context and may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                updateActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断Apk安装包是存在
     */
    public void judgeApkFile() {
        // Reuses a package already on disk when it matches the expected MD5. Otherwise it
        // downloads again.
        dissMissDialog();
        File packageFile = new File(apkFilePath);// 获取更新包存储位置
        if (packageFile.exists()) {// 如果安装包存在
            String currentVersionMD5 = "";
            // If hashing fails, currentVersionMD5 keeps its initial value and the comparison below
            // decides the outcome.
            try {
                currentVersionMD5 = ATMD5Utils.getFileMD5String(apkFilePath);
            } catch (IOException e) {
                Log.e("e",e.toString());
            }
            if (newVersionMD5.equals(currentVersionMD5)) {
                install(updateActivity,apkFilePath);
            } else {
                // The mismatched package is deleted only after the asynchronous download has been
                // subscribed.
                updateAppVersition(newVersionURL);
                CacheManager.deleteDir(new File(apkFilePath));
            }
        } else {
            // 如果没有安装包则重新下载
            updateAppVersition(newVersionURL);
        }
    }

    /**
     * 安装apk文件
     *
     */
    private void install(Context context, String filePath) {
        // The hash is checked again here, because this method is also reached right after a
        // download finishes. On a mismatch the file is deleted and no installer starts.
        String currentVersionMD5 = "";
        try {
            currentVersionMD5 = ATMD5Utils.getFileMD5String(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (newVersionMD5.equals(currentVersionMD5)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            if (file.length() > 0 && file.exists() && file.isFile()) {
                i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            // In force mode the process ends right after this block, even when the file check
            // skipped the installer.
            if (newVersionUpdateMode == ATVersionUpdateDialog.UpdateMode.forceMode) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        } else {
            CacheManager.deleteDir(new File(filePath));
        }
    }

    /**
     * 版本更新下载类获取下载地址
     */
    private void updateAppVersition(String url) {

        // The folder is created before the download opens its FileOutputStream inside it.
        File updatePath = new File(folderPath);
        if (!updatePath.exists() || !updatePath.isDirectory()) {
            updatePath.mkdirs();
        }
        // Runs before startDownloadNew so that mBuilder and mNotificationManager are non-null when
        // the download thread checks them.
        showNotificationUpdate();
        //获取版本更新下载地址的URL
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        request.setDescription(appName);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 请求不会提交给系统下载管理器，实际下载由 downloadObservable 完成
        startDownloadNew();
    }

    /**
     * Each call subscribes again, which sends a fresh HTTP request and rewrites apkFile from the
     * start. Progress values are buffered under backpressure and delivered on the main thread, so
     * the dialog is updated there.
     */
    private void startDownloadNew() {
        downloadObservable.subscribeOn(Schedulers.io())   //将Observable切换到io线程进行
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())  //指定Subscriber回调发生在是主线程
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e",e.toString());
                    }

                    @Override
                    public void onNext(Integer s) {
                        Log.e("progress:", "current_progress-->>>" + s);
                        // The activity form has no dialog to show the progress in.
                        if (versionUpdateDialog != null) versionUpdateDialog.showDownLoadProgress(s);
                        // 100 is always emitted once the stream has been read to the end, which is
                        // what triggers the install.
                        if (100 == s){
                            dissMissDialog();
                            install(updateActivity,apkFilePath);
                        }
                    }
                });
    }

    /**
     * The request URL is read from newVersionURL when a subscription starts, not when this field
     * is initialised, so later changes to the URL still apply.
     */
    private Observable<Integer> downloadObservable = Observable.create(new Observable.OnSubscribe<Integer>() {
        @Override
        public void call(Subscriber<? super Integer> subscriber) {
            InputStream is = null;
            byte[] buf = new byte[4096];
            OutputStream output = null;
            // A new client with 60-second connect, read and write timeouts is built for every
            // subscription.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS).build();
            Request request = new Request.Builder().url(newVersionURL).build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                int current_progress = 0;
                // A response that is not successful emits no progress and goes straight to
                // onCompleted, so install is never triggered.
                if (response.isSuccessful()) {
                    is = response.body().byteStream();
                    long totalBytes = response.body().contentLength();
                    long currBytes = 0;
                    int percent;
                    output = new FileOutputStream(apkFile);
                    // 0 is emitted before any bytes are read so that the progress display starts
                    // from empty.
                    subscriber.onNext(current_progress);
                    int len;
                    long lastTime = System.currentTimeMillis();
                    long currentTime;
                    while ((len = is.read(buf)) != -1) {
                        //计算百分比并更新进度条
                        currBytes += len;
                        currentTime = System.currentTimeMillis();
                        // Updates are throttled to at most one every 500 ms, for both the
                        // notification and the subscriber. For example, with totalBytes 4,000,000
                        // and currBytes 1,000,000, both show 25.
                        if(currentTime - lastTime > 500){
                            lastTime = currentTime;
                            if (mBuilder != null && mNotificationManager != null) {
                                // The byte counts are narrowed to int because setProgress takes
                                // ints.
                                mBuilder.setProgress((int) totalBytes, (int) currBytes, false);
                                mBuilder.setContentText(String.valueOf((int) (currBytes*100 / totalBytes))+"%");
                                mNotificationManager.notify(0, mBuilder.build());
                            }
                            percent = (int) (currBytes * 100 / totalBytes);
                            subscriber.onNext(percent);
                        }
                        output.write(buf, 0, len);
                    }
                    // Sent after the loop whatever the throttle did, so the subscriber always sees
                    // completion.
                    subscriber.onNext(100);
                    if (mBuilder != null && mNotificationManager != null) {
                        // 更新完成后改变标题以及内容并关联延迟意图
                        mBuilder.setProgress(100,100,false);
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");    //设置数据源的URL和数据类型
                        // FLAG_UPDATE_CURRENT makes the request code 0 PendingIntent take this
                        // install intent's data. Tapping the finished notification then opens the
                        // installer for apkFile.
                        PendingIntent pendingIntent = PendingIntent.getActivity(updateActivity,0,it,PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentTitle("下载完成").setContentText("点击安装").setContentIntent(pendingIntent);
                        mNotificationManager.notify(0,mBuilder.build());
                    }
                    output.flush();
                    output.close();
                    is.close();
                }
            } catch (IOException e) {
                // After onError, execution still reaches onCompleted below.
                subscriber.onError(e);
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    Log.e("e",e.toString());
                }
                try {
                    if (output != null){
                        output.close();
                    }
                } catch (IOException e) {
                    Log.e("e",e.toString());
                }
            }
            subscriber.onCompleted();
        }
    });

    /**
     * 下载通知信息展示
     */
    private void showNotificationUpdate() {
        // Notification id 0 is shared with every progress update, so each notify replaces this one
        // notification instead of adding another.
        mNotificationManager = (NotificationManager) updateActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(updateActivity)//初始化Notification
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("正在下载")
                .setAutoCancel(true)
                .setContentText("下载进度：0%");
        mNotificationManager.notify(0,mBuilder.build());
    }

    /**
     * 进度条动画执行结束方法
     */
    public void updateActionForProgressDone(){
        // Dismisses whether or not the dialog is showing. It has no effect on the activity path,
        // where no dialog exists.
        if (versionUpdateDialog != null){
            versionUpdateDialog.dismiss();
        }
    }

    /**
     * 网络中断处理方法
     */
    public void updateActionForNetError(){
        if (versionUpdateDialog != null && versionUpdateDialog.isShowing())
            versionUpdateDialog.dismiss();
    }

    /**
     * 网络链接开始方法
     */
    public boolean updateActionForNetConnect(){
        // Returns false when it had to re-show a hidden dialog, and it then restarts the download
        // from byte zero. It returns true when there is no dialog or the dialog is already
        // visible.
        if (versionUpdateDialog != null && !versionUpdateDialog.isShowing()) {
            versionUpdateDialog.show();
            startDownloadNew();
            return false;
        }
        return true;
    }

    /**
     * 刷新Apk安装包文件路径
     */
    public void updateActionForChangeApkPath(String value){
        // Changes only the path used for the MD5 check and install. New downloads still go to
        // apkFile.
        apkFilePath = value;
    }

    /**
     * 关闭更新对话框
     */
    private void dissMissDialog(){
        // Does nothing when no dialog exists or it is already hidden, so the many callers need no
        // checks of their own.
        if (versionUpdateDialog != null && versionUpdateDialog.isShowing())
            versionUpdateDialog.dismiss();
    }
}
