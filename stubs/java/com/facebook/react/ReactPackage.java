/*
 * Stand-in for React Native's ReactPackage (com.facebook.react), written for this project because
 * no React Native artifact on Maven Central fits the app's support-library build. A set of native
 * modules that the app hands to its ReactNativeHost.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {

    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
