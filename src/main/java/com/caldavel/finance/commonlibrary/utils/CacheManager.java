/*
 * Measures and clears the app's cache storage. That storage is the internal cache directory, the
 * external cache directory and an images folder under FileUtils.SDPATH, plus Glide's photo cache
 * when clearing. getAppCacheSize adds up file lengths through the recursive getFolderSize,
 * counting the external folders only when external storage is mounted, and getFormatSize turns the
 * byte total into a K/M/G/T string. ClearCache empties each directory with deleteDir and then
 * reports what remains through GetCacheSize. The class keeps no instance fields, so the lazily
 * created singleton only gives callers a shared object to call.
 */
package com.caldavel.finance.commonlibrary.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager {

    private static CacheManager manager = null;
    private static final String TAG = CacheManager.class.getSimpleName();

    private CacheManager() {
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static CacheManager getInstance() {
        if (manager == null) {
            synchronized (CacheManager.class) {
                if (manager == null) {
                    manager = new CacheManager();
                }
            }
        }

        return manager;
    }

    /**
     * 删除文件及目录
     *
     * @param dir 文件或文件夹路径
     */

    public static void deleteDir(File dir) {
        // Nothing is deleted unless external storage is mounted, and this holds for internal
        // directories such as context.getCacheDir() too.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (dir == null || !dir.exists()) {
                return;
            }

            // Only regular files are removed; directories are emptied by recursion but left in
            // place.
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                for (File child : children) {
                    deleteDir(child);
                }
            } else if (!dir.isDirectory() && dir.exists()) {
                dir.delete();
            }
        }
    }

    /**
     * 获取缓存大小
     */

    public String GetCacheSize(Context context) throws Exception {
        // Total in bytes of the app cache directories. Glide's photo cache lies inside the cache
        // directory, so it is counted there once.
        long totalSize = AppCacheSize(context);
        return getFormatSize(totalSize);
    }

    //Glide缓存
    public long GlideCacheSize(Context context) throws Exception {
        return getFolderSize(Glide.getPhotoCacheDir(context));
    }

    //本地缓存
    public long AppCacheSize(Context context) {
        return getAppCacheSize(context);
    }

    /**
     * 清除缓存
     */

    public String ClearCache(Context context) throws Exception {
        // Only the caches counted by GetCacheSize are cleared. The returned size is recomputed
        // after deletion and reads "0K" when under 1024 bytes remain.
        deleteDir(Glide.getPhotoCacheDir(context));
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
        deleteDir(new File(FileUtils.SDPATH + "/images"));
        return GetCacheSize(context);
    }


    private long getAppCacheSize(Context context) {
        long size = 0;
        try {
            size = getFolderSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                size += getFolderSize(context.getExternalCacheDir()) +
                        getFolderSize(new File(FileUtils.SDPATH + "/images"));
            }
        } catch (Exception e) {
            // Any failure while measuring is logged and reported as a total of 0 rather than a
            // partial sum.
            Log.e(TAG, e.getMessage());
            size = 0;
        }

        return size;
    }

    //文件大小单位b，递归获取文件夹大小
    private long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // A missing path or a plain file counts as 0, so a single file passed in directly adds
            // nothing.
            if (!file.exists() || !file.isDirectory()) {
                return 0;
            }

            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (!fileList[i].isDirectory()) {
                    size = size + fileList[i].length();
                } else {
                    size = size + getFolderSize(fileList[i]);
                }
            }
        } catch (Exception e) {
            // An error partway through returns the bytes summed so far, not zero.
            Log.e(TAG, e.getMessage());
        }

        return size;
    }

    //格式转换
    private String getFormatSize(double size) {
        // For example, 1536 bytes gives 1.5 KB and 0.0015 MB, so the second branch returns
        // "1.50K"; anything under 1024 bytes returns "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        // T is the largest unit, so sizes of 1024 TB or more still print in T.
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

}
