package com.talrodex.utils;

import android.content.Context;

public class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * dp 转像素
     */
    public static int toPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
