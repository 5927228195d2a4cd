/*
 * Stand-in for React Native's ReactNativeHost (com.facebook.react), written for this project
 * because no React Native artifact on Maven Central fits the app's support-library build. The
 * app's subclass names its packages; on first use the host makes the bridge context and adds every
 * package's native modules to it, so pages (and tests playing a page script) can reach them by
 * name. No JS engine or bundle is loaded here.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application application;
    private ReactApplicationContext reactContext;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactApplicationContext getReactApplicationContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
            }
        }
        return reactContext;
    }
}
