/*
 * Stand-in for React Native's Callback (com.facebook.react.bridge), written for this project
 * because no React Native artifact on Maven Central fits the app's support-library build. A page
 * script's function handed to a native method, which calls it back with results.
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
