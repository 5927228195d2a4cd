/*
 * Stores login data, appointment and interview state, the project id, a push device token and
 * upload credentials in one private SharedPreferences file, and reads them back with fixed
 * defaults. A single instance bound to the application context is created on first use and then
 * shared. Each setter writes with apply, and getObject and setObject keep arbitrary objects in the
 * same file as JSON text.
 */
package com.talrodex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * 登录信息、预约状态、上传凭证等本地存储（SharedPreferences "dnz"）
 */
public class PreferenceUtils {

    private static final String PREFERENCE_NAME = "dnz";

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_ROLE = "role";
    private static final String KEY_BOOK_ID = "book_id";
    private static final String KEY_BOOK_STATUS = "book_status";
    private static final String KEY_ASSIGN_STATUS = "assign_status";
    private static final String KEY_C_TIME = "c_time";
    private static final String KEY_HEADER_STATUS = "header_status";
    private static final String KEY_INTERVIEW_STATUS = "interview_status";
    private static final String KEY_PROJECT_ID = "project_id";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_UPLOAD_PATH = "upload_path";
    private static final String KEY_UPLOAD_TOKEN = "upload_token";

    private static PreferenceUtils instance;

    private final Context appContext;
    private final SharedPreferences sp;

    private PreferenceUtils(Context appContext) {
        this.appContext = appContext;
        this.sp = appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any context is reduced to its application context, so passing an activity does not keep that
     * activity alive. A new instance is made only when none exists or the application context
     * differs, and synchronized stops two threads from building it at once.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new PreferenceUtils(appContext);
        }
        return instance;
    }

    public String getAccessToken() {
        // Missing strings read as the empty text, and Tools.isLogin treats an empty token as
        // logged out.
        return sp.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows already sees the new value.
        sp.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public String getMobile() {
        return sp.getString(KEY_MOBILE, "");
    }

    public void setMobile(String mobile) {
        sp.edit().putString(KEY_MOBILE, mobile).apply();
    }

    public int getRole() {
        // A missing role reads as 0, the same value as Constant.ROLE_CUSTOMER.
        return sp.getInt(KEY_ROLE, 0);
    }

    public void setRole(int role) {
        sp.edit().putInt(KEY_ROLE, role).apply();
    }

    public String getBookId() {
        return sp.getString(KEY_BOOK_ID, "");
    }

    public void setBookId(String bookId) {
        sp.edit().putString(KEY_BOOK_ID, bookId).apply();
    }

    public int getBookStatus() {
        // The status getters return -1 when nothing was saved, which lets callers tell an unset
        // status from a saved 0.
        return sp.getInt(KEY_BOOK_STATUS, -1);
    }

    public void setBookStatus(int bookStatus) {
        sp.edit().putInt(KEY_BOOK_STATUS, bookStatus).apply();
    }

    public int getAssignStatu() {
        return sp.getInt(KEY_ASSIGN_STATUS, -1);
    }

    public void setBookAssignStatus(int assignStatus) {
        sp.edit().putInt(KEY_ASSIGN_STATUS, assignStatus).apply();
    }

    public long getCTime() {
        return sp.getLong(KEY_C_TIME, 0);
    }

    public void setCTime(long cTime) {
        sp.edit().putLong(KEY_C_TIME, cTime).apply();
    }

    public int getHeaderStatus() {
        return sp.getInt(KEY_HEADER_STATUS, -1);
    }

    public void setHeaderStatus(int headerStatus) {
        sp.edit().putInt(KEY_HEADER_STATUS, headerStatus).apply();
    }

    public int getInterviewStatus() {
        return sp.getInt(KEY_INTERVIEW_STATUS, -1);
    }

    public void setInterviewStatus(int interviewStatus) {
        sp.edit().putInt(KEY_INTERVIEW_STATUS, interviewStatus).apply();
    }

    public int getProjectId() {
        // A missing project id reads as 0, and Tools.deleteCustomerMsg writes 0 back to reset it.
        return sp.getInt(KEY_PROJECT_ID, 0);
    }

    public void setProjectId(int projectId) {
        sp.edit().putInt(KEY_PROJECT_ID, projectId).apply();
    }

    public String getDeviceToken() {
        return sp.getString(KEY_DEVICE_TOKEN, "");
    }

    public void setDeviceToken(String deviceToken) {
        sp.edit().putString(KEY_DEVICE_TOKEN, deviceToken).apply();
    }

    public String getUploadPath() {
        return sp.getString(KEY_UPLOAD_PATH, "");
    }

    public void setUploadPath(String uploadPath) {
        sp.edit().putString(KEY_UPLOAD_PATH, uploadPath).apply();
    }

    public String getUploadToken() {
        return sp.getString(KEY_UPLOAD_TOKEN, "");
    }

    public void setUploadToken(String uploadToken) {
        sp.edit().putString(KEY_UPLOAD_TOKEN, uploadToken).apply();
    }

    /**
     * 读取 setObject 保存的对象，没有保存或保存的是 "" 时返回 null
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        // isEmpty covers both a missing key, which returns the null default, and the empty text
        // that setObject writes to clear a value.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    /**
     * 对象以 JSON 文本保存；传入 null 或 "" 时清除内容
     */
    public void setObject(String key, Object value) {
        // Only null and an empty String are stored as empty text; any other value, including an
        // empty list, becomes JSON such as []. The key must differ from the fixed keys above,
        // because an int getter on a key that holds text throws ClassCastException.
        String json = value == null || "".equals(value) ? "" : JSON.toJSONString(value);
        sp.edit().putString(key, json).apply();
    }
}
