/*
 * Exposes native navigation to JavaScript under the module name "RNHelper". getDataFromPage hands
 * back the "result" extra that RNPageContainer.jumpPageRn puts on its intent. dismissNativeView
 * and popNativeView both finish the current activity. presentNativeView starts an activity named
 * by a class string, clearing login data first when asked to.
 */
package com.talrodex.rn.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import java.util.Map;

public class RNHelper extends ReactContextBaseJavaModule {


    public RNHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNHelper";
    }

    /**
     * Invokes success only when the extra is non-empty, so an empty or absent result calls neither
     * callback. Any exception, such as a missing current activity, goes to error with its message.
     */
    @ReactMethod
    public void getDataFromPage(Callback success, Callback error) {

        try {
            Activity activity = getCurrentActivity();
            String result = activity.getIntent().getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                success.invoke(result);
            }
        } catch (Exception e) {
            error.invoke(e.getMessage());
        }

    }
    /**
     * Finishes the activity currently in front; popNativeView does the same.
     */
    @ReactMethod
    public void dismissNativeView(ReadableMap datas) {

        getCurrentActivity().finish();

    }

    @ReactMethod
    public void popNativeView(ReadableMap datas) {

        getCurrentActivity().finish();

    }

    // "class" is either a class name or "params@className"
    @ReactMethod
    public void presentNativeView(ReadableMap object ) {
        String params = "";

        ReadableNativeMap propsMap = (ReadableNativeMap)object;
        Map<String,Object> props = propsMap.toHashMap();
        String className;
        if (propsMap.getString("class").contains("@")) {
            className = propsMap.getString("class").split("@")[1];
            params = propsMap.getString("class").split("@")[0];

        } else {
            className = propsMap.getString("class");
        }

        Log.i("test", "rnprops: " + (props.get("rnProps") != null ? ((Map<String, Object>) props.get("rnProps")).get("url") : null));


        // When rnProps.userInfo equals "clearUserInfo", login data is cleared before the new
        // screen opens.
        if (props.get("rnProps") != null && ((Map<String, Object>) props.get("rnProps")).get("userInfo") != null && ((Map<String, Object>) props.get("rnProps")).get("userInfo").equals("clearUserInfo")) {
            CommonRNUtils.clearLoginInfo(getCurrentActivity());
        }

        try {

            Activity currentActivity = getCurrentActivity();
            // With no current activity, nothing starts and no error is raised.
            if (null != currentActivity) {
                Class<?> toActivity = Class.forName(className);
                Intent intent = new Intent(currentActivity, toActivity);
                // The "params" extra is added only when the part before "@" is non-empty.
                if(!params.equals("")){
                    intent.putExtra("params",params);
                }
                currentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity " + e.getMessage());
        }
    }


}
