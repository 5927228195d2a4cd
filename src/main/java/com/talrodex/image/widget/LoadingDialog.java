/*
 * Shows a borderless, untitled progress spinner in a dialog that a touch outside cannot dismiss.
 * getDefault returns one shared instance per Context. A weak-keyed map points each Context at a
 * weak reference to its dialog, and a new dialog is built and stored when none is cached or the
 * cached one has been collected.
 */
package com.talrodex.image.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载中对话框。getDefault按Context各保留一个实例，不同页面互不影响。
 */
public class LoadingDialog extends Dialog {

    /**
     * The dialog holds its Context, so it is kept by a weak reference to let the Context go.
     */
    private static final Map<Context, WeakReference<LoadingDialog>> DEFAULTS = new WeakHashMap<>();

    public static LoadingDialog getDefault(Context context) {
        WeakReference<LoadingDialog> ref = DEFAULTS.get(context);
        LoadingDialog dialog = ref != null ? ref.get() : null;
        // Null both when the Context was never seen and when its dialog was garbage-collected;
        // either way a fresh dialog replaces the entry.
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            DEFAULTS.put(context, new WeakReference<>(dialog));
        }
        return dialog;
    }

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // getWindow can return null, so the transparent background is only applied when a window
        // exists.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
