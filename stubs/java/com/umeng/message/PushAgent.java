/*
 * Stand-in for Umeng push's PushAgent (com.umeng.message), written for this project because the
 * Umeng push SDK is not served by Maven Central. There is no push service here: register() makes
 * a device token locally (UUID-based, kept in SharedPreferences so it stays the same across runs)
 * and reports it to the callback's onSuccess through the main looper.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static final Object LOCK = new Object();

    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_TOKEN = "device_token";

    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    // Holds no state of its own (the token lives in preferences), so each call wraps the given
    // context; a kept instance would outlive the Application it was made with.
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    /** Called by each screen as it starts; with no push service there are no start statistics to send. */
    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = getDeviceToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    private String getDeviceToken() {
        synchronized (LOCK) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "")
                        + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                prefs.edit().putString(KEY_TOKEN, token).apply();
            }
            return token;
        }
    }
}
