/*
 * Converts a dp value to whole pixels for the given context by delegating to the common library's
 * dip2px.
 */
package com.talrodex.utils;

import android.content.Context;

import com.caldavel.finance.commonlibrary.utils.CommonUtils;

public class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * dp 转像素
     */
    public static int toPx(Context context, int dp) {
        return CommonUtils.dip2px(context, dp);
    }
}
