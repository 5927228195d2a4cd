/*
 * Resolves storage directories for the app and hands folder deletion to CacheManager.deleteDir.
 * SDPATH is computed once, when the class loads.
 */
package com.caldavel.finance.commonlibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 应用在外部存储上的目录
     */
    public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dnz";

    private FileUtils() {
    }

    /**
     * 外部存储可用时返回应用的外部文件目录，否则返回内部文件目录
     */
    public static String getSdPath(Context context) {
        File dir = null;
        // getExternalFilesDir can still return null while shared storage is unavailable, so the
        // internal files directory covers both that case and an unmounted state.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 删除文件夹中的全部内容
     */
    public static void delFolder(String path) {
        CacheManager.deleteDir(new File(path));
    }
}
