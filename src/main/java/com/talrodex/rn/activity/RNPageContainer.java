/*
 * Opens a React Native screen hosted in this activity, choosing the JS component and its initial
 * data through static fields. jumpPageRn writes the statics and then starts the activity. When
 * React builds the delegate, it reads currentModule as the component name and currentResult as the
 * "nativeProps" launch option, so the statics must be set before the start.
 */
package com.talrodex.rn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

import javax.annotation.Nullable;

public class RNPageContainer extends ReactActivity {
    /**
     * Default component name, used when the activity starts before jumpPageRn has run.
     */
    private static String currentModule = "dnz_RN";
    private static String currentResult = "";
    public static String currentBundle = "index";


    public static void jumpPageRn(Context context, String moduleName, String result,String bundle) {
        synchronized (currentModule) {
            currentModule = moduleName;
            currentResult = result;
            currentBundle = bundle;

            Log.i("test",currentModule);

            Intent intent = new Intent();
            intent.setClass(context, RNPageContainer.class);
            // The same result string also travels as the "result" intent extra, which
            // RNHelper.getDataFromPage reads back.
            intent.putExtra("result", currentResult);
            context.startActivity(intent);
        }
    }


    @Nullable
    @Override
    protected String getMainComponentName() {
        return currentModule;

    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {

        return new ReactActivityDelegate(this, getMainComponentName()) {

            // 设置传递的参数
            @Nullable
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = new Bundle();
                // currentResult is read when the launch options are built, so a later jumpPageRn
                // call made before this point changes what the screen receives.
                bundle.putString("nativeProps", currentResult);
                return bundle;
            }
        };
    }
}
