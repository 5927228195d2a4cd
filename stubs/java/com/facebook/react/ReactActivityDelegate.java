/*
 * Stand-in for React Native's ReactActivityDelegate (com.facebook.react), written for this project
 * because no React Native artifact on Maven Central fits the app's support-library build. Does a
 * ReactActivity's React work: on create it takes the launch options as the page's properties,
 * shows an empty root view (the JS component is never rendered here) and makes sure the host's
 * bridge context exists; on resume and destroy it tells the context which activity is in front.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactActivityDelegate {

    private final Activity activity;
    private final String mainComponentName;
    private Bundle appProperties;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    /** The JS component this page shows. */
    public String getMainComponentName() {
        return mainComponentName;
    }

    /** The properties the page's component was started with (getLaunchOptions at create). */
    public Bundle getAppProperties() {
        return appProperties;
    }

    protected void onCreate(Bundle savedInstanceState) {
        appProperties = getLaunchOptions();
        activity.setContentView(new FrameLayout(activity));
        getReactNativeHost().getReactApplicationContext();
    }

    protected void onResume() {
        getReactNativeHost().getReactApplicationContext().onHostResume(activity);
    }

    protected void onDestroy() {
        getReactNativeHost().getReactApplicationContext().onHostDestroy(activity);
    }
}
