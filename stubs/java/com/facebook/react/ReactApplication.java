/*
 * Stand-in for React Native's ReactApplication (com.facebook.react), written for this project
 * because no React Native artifact on Maven Central fits the app's support-library build. The
 * Application of an app with React Native pages implements it to give ReactActivity its host.
 */
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
