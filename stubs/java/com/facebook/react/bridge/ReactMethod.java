/*
 * Stand-in for React Native's @ReactMethod (com.facebook.react.bridge), written for this project
 * because no React Native artifact on Maven Central fits the app's support-library build. Marks
 * the native module methods that a page script may call
 * (ReactApplicationContext.callNativeMethod calls only these).
 */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
