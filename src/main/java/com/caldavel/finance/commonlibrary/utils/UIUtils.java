/*
 * Reads the screen width in pixels from the display metrics of the context's resources.
 */
package com.caldavel.finance.commonlibrary.utils;

import android.content.Context;

public class UIUtils {

    private UIUtils() {
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreentWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
