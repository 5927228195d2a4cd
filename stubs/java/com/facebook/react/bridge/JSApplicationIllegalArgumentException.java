/*
 * Stand-in for React Native's JSApplicationIllegalArgumentException
 * (com.facebook.react.bridge), written for this project because no React Native artifact on
 * Maven Central fits the app's support-library build. Thrown by a native method when the page
 * script passed something it cannot act on.
 */
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends RuntimeException {

    public JSApplicationIllegalArgumentException(String message) {
        super(message);
    }
}
