/*
 * Stand-in for Umeng push's IUmengRegisterCallback (com.umeng.message), written for this project
 * because the Umeng push SDK is not served by Maven Central. Receives the outcome of
 * PushAgent.register.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
