/*
 * Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize.weixin.view), written for
 * this project because the Umeng share SDK is not served by Maven Central. WeChat opens the app's
 * wxapi.WXEntryActivity (a subclass) to hand back a share result; with no WeChat here there is
 * never a result to pass on, so the screen closes as soon as it is created.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
