/*
 * Stand-in for React Native's ReactContextBaseJavaModule (com.facebook.react.bridge), written for
 * this project because no React Native artifact on Maven Central fits the app's support-library
 * build. Base of a native module that knows its bridge context and, through it, the activity
 * currently showing a page.
 */
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
