/*
 * Starts process-wide services at launch and gives static access to them: a server override for
 * network calls, image loading, logging, push registration, and a React Native host with one
 * native module. A lifecycle callback counts started activities to keep isBackground current and
 * removes destroyed activities from every tracked group. Flows add their screens to a group and
 * later close the whole group with the matching exit method. The static helpers go through
 * instance, so onCreate must have run first.
 */
package com.talrodex.container.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.talrodex.dnz.BuildConfig;
import com.talrodex.rn.utils.RNHelper;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.ApiConfig;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Application of the app. Keeps the activity groups that flows close together, the local
 * database, the React Native host and whether the app is in the background.
 */
public class DNZApplication extends Application implements ReactApplication {

    private static final String TAG = "DNZApplication";

    /**
     * Set before MainActivity is opened again; ContentFragment reads it once and opens the
     * supervisor page.
     */
    public static boolean refreshSupervisorList = false;

    /**
     * True once no activity of the app is started any more (the app went to the background).
     */
    public static boolean isBackground = false;

    private static DNZApplication instance;

    /**
     * Groups of open screens; finishAll clears a group and onActivityDestroyed removes each
     * destroyed screen, so destroyed activities do not stay in the lists.
     */
    private final List<Activity> activityList = new ArrayList<>();
    private final List<Activity> forgotPasswordActivities = new ArrayList<>();
    private final List<Activity> loginTasksActivities = new ArrayList<>();
    private final List<Activity> settingActivities = new ArrayList<>();
    private final List<Activity> uploadTasksActivities = new ArrayList<>();

    /**
     * Counts activities between onActivityStarted and onActivityStopped; for example A starts (1),
     * B starts (2), A stops (1) and the app still counts as in the foreground.
     */
    private int startedActivityCount = 0;
    private DBHelper dbHelper;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is on only in debug builds.
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Registers a single package that supplies RNHelper as its native module.
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new ReactPackage() {
                @Override
                public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                    List<NativeModule> modules = new ArrayList<>();
                    modules.add(new RNHelper(reactContext));
                    return modules;
                }
            });
            return packages;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static helpers work for everything that is set up below.
        instance = this;
        // 设置后所有接口请求发往该地址（测试及本地服务用），未设置时不变
        OkHttpUtils.setServerOverride(System.getProperty("dnz.server"),
                ApiConfig.PASSPORT_SERVER, ApiConfig.OPENAPI_SERVER, ApiConfig.FILE_SERVER);
        Fresco.initialize(this);
        // NetLogUtils 经 Logger 输出，是否输出由 OkHttpUtils.setIsShowLog 决定
        Logger.addLogAdapter(new AndroidLogAdapter());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                // Any started activity means the app is in the foreground.
                isBackground = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Uses <= 0 so a count that has gone below zero still reads as background.
                isBackground = startedActivityCount <= 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the screen from every group so the exit methods never hold destroyed
                // activities.
                activityList.remove(activity);
                forgotPasswordActivities.remove(activity);
                loginTasksActivities.remove(activity);
                settingActivities.remove(activity);
                uploadTasksActivities.remove(activity);
            }
        });
        // 注册推送，保存设备token（登录时绑定设备用）
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is saved only on success; when registration fails, any token saved
                // earlier stays in place.
                PreferenceUtils.getInstance(DNZApplication.this).setDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.e(TAG, "push register failed: " + code + " " + message);
            }
        });
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public static Context getGlobalContext() {
        // Needs onCreate to have set instance; calling this earlier throws NullPointerException.
        return instance.getApplicationContext();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Creates one helper per application on first use; synchronized so that calls arriving
     * together share it, and any context works because the application context is used.
     */
    public static synchronized DBHelper getDBHlper(Context context) {
        DNZApplication app = (DNZApplication) context.getApplicationContext();
        if (app.dbHelper == null) {
            app.dbHelper = new DBHelper(app);
        }
        return app.dbHelper;
    }

    public static void addActivity(Activity activity) {
        instance.activityList.add(activity);
    }

    /**
     * 找回密码流程的页面（含登录页）
     */
    public static void addForgotPasswordActivity(Activity activity) {
        instance.forgotPasswordActivities.add(activity);
    }

    public static void exitForgotPasswordActivities() {
        finishAll(instance.forgotPasswordActivities);
    }

    /**
     * 登录、注册页面，登录或注册流程结束时一起关闭
     */
    public static void addLoginTasksActivity(Activity activity) {
        instance.loginTasksActivities.add(activity);
    }

    public static void exitloginActivities() {
        finishAll(instance.loginTasksActivities);
    }

    /**
     * 设置、修改密码页面，修改密码成功后一起关闭
     */
    public static void addSettingActivity(Activity activity) {
        instance.settingActivities.add(activity);
    }

    public static void exitSettingActivities() {
        finishAll(instance.settingActivities);
    }

    /**
     * 上传图片页面，取消上传时关闭
     */
    public static void addUploadTasksActivity(Activity activity) {
        instance.uploadTasksActivities.add(activity);
    }

    public static void exitUploadTasks() {
        finishAll(instance.uploadTasksActivities);
    }

    /**
     * Copies and clears the list before finishing, so later removals in onActivityDestroyed cannot
     * disturb the loop and the group starts empty for the next flow; an empty group does nothing.
     */
    private static void finishAll(List<Activity> activities) {
        List<Activity> toFinish = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : toFinish) {
            activity.finish();
        }
    }
}
