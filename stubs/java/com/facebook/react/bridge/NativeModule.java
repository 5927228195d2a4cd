/*
 * Stand-in for React Native's NativeModule (com.facebook.react.bridge), written for this project
 * because no React Native artifact on Maven Central fits the app's support-library build. A
 * native object that page scripts reach by its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
