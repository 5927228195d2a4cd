/*
 * Stand-in for React Native's ReactApplicationContext (com.facebook.react.bridge), written for
 * this project because no React Native artifact on Maven Central fits the app's support-library
 * build. The bridge context of the app: it holds the native modules the packages created, by name,
 * and the activity of the page in front (set when a page resumes, cleared when it is destroyed).
 * No JS engine runs here; callNativeMethod does what a page script's call would: it calls the
 * module's @ReactMethod of that name with the arguments.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {

    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private WeakReference<Activity> currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public synchronized void addNativeModules(List<NativeModule> list) {
        for (NativeModule module : list) {
            modules.put(module.getName(), module);
        }
    }

    public synchronized NativeModule getNativeModule(String name) {
        return modules.get(name);
    }

    public synchronized Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public synchronized void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public synchronized void onHostDestroy(Activity activity) {
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }

    /**
     * Calls moduleName.methodName(args) the way a page script does. Exceptions thrown by the
     * method reach the caller unwrapped.
     */
    public void callNativeMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = getNativeModule(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                try {
                    method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
        throw new IllegalArgumentException("No method " + moduleName + "." + methodName);
    }
}
