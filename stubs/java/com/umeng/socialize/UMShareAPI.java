/*
 * Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), written for this project because
 * the Umeng share SDK is not served by Maven Central. Screens forward onActivityResult to it so a
 * share that went through a platform's app can finish; here ShareAction completes every share
 * locally and never starts another app, so no result is ever waiting for it.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No share is ever pending on another app's result.
    }
}
