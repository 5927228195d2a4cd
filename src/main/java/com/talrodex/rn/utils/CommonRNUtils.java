/*
 * Resets a signed-in session and builds a login payload for the React Native side. clearLoginInfo
 * blanks the stored token, mobile, role, booking and upload values in PreferenceUtils, and deletes
 * every AccountInfo row. getLoginInfo packs the current token, app version and device token,
 * together with fixed server hosts, into one JSON string.
 */
package com.talrodex.rn.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.AccountInfo;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class CommonRNUtils {

    public static  void clearLoginInfo(Activity currentActivity){
        Tools.deleteCustomerMsg(currentActivity);
        PreferenceUtils.getInstance(currentActivity).setAccessToken("");
        PreferenceUtils.getInstance(currentActivity).setMobile("");
        // Role resets to 0, while header and booking statuses reset to -1 and text values to empty
        // strings.
        PreferenceUtils.getInstance(currentActivity).setRole(0);
        PreferenceUtils.getInstance(currentActivity).setHeaderStatus(-1);
        // Loads all AccountInfo rows and then deletes them as one collection; an empty table leads
        // to an empty delete.
        RuntimeExceptionDao<AccountInfo, Integer> accountDao = DNZApplication.getDBHlper(currentActivity).getRuntimeExceptionDao(AccountInfo.class);
        accountDao.delete(accountDao.queryForAll());

        PreferenceUtils.getInstance(currentActivity).setBookId("");
        PreferenceUtils.getInstance(currentActivity).setBookStatus(-1);
        PreferenceUtils.getInstance(currentActivity).setBookAssignStatus(-1);
        PreferenceUtils.getInstance(currentActivity).setCTime(0);
        PreferenceUtils.getInstance(currentActivity).setUploadPath("");
        PreferenceUtils.getInstance(currentActivity).setUploadToken("");
    }

    public static String getLoginInfo(Activity currentActivity){
        String version = DNZApplication.getAppVersionName(currentActivity);
        String deviceToken = PreferenceUtils.getInstance(currentActivity).getDeviceToken();
        JSONObject json = new JSONObject();
        // Concatenating with "" turns a null token into the text "null".
        json.put("access_token", "" + PreferenceUtils.getInstance(currentActivity).getAccessToken());
        // status_height is always the string "1", not a number.
        json.put("status_height", "" + 1);
        json.put("version", version);
        json.put("device_token", deviceToken);
        //环境
        json.put("api_server", "https://api.homebuild.example");
        json.put("server_host", "https://passport.homebuild.example");

        return  json.toJSONString();

    }
}
