/*
 * Stand-in for React Native's ReadableMap (com.facebook.react.bridge), written for this project
 * because no React Native artifact on Maven Central fits the app's support-library build. An
 * object passed from a page script to a native method; ReadableNativeMap implements it.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
