/*
 * Static, reassignable names for the update download folder, the app update cache folder and the
 * APK file.
 */
package com.caldavel.finance.commonlibrary.utils;

public class Constant {
    /**
     *用于存放apk文件的文件夹名称是
     */
    public static String DOWNLOAD_FOLDER_NAME="UpdateVersion";
    /**
     * 用于存放apk的app文件夹的路径
     */
    public static String APP_CACHE_PATH_FOLDER="appUpdate";

    public static String DOWNLOAD_FILE_NAME="update.apk";
}
