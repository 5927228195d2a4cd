/*
 * Converts dp to pixels for the image package by passing the context and value to
 * CommonUtils.dip2px.
 */
package com.talrodex.image;

import android.content.Context;

import com.caldavel.finance.commonlibrary.utils.CommonUtils;

public class Util {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, int dp) {
        return CommonUtils.dip2px(context, dp);
    }
}
