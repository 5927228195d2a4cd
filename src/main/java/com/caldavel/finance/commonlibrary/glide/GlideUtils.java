/*
 * Single shared helper that loads a network image into an ImageView through Glide, with the
 * request tied to the given Context by Glide.with. The instance holds no state.
 */
package com.caldavel.finance.commonlibrary.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;

/**
 * 网络图片加载
 */
public class GlideUtils {

    private static final GlideUtils INSTANCE = new GlideUtils();

    private GlideUtils() {
    }

    public static GlideUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 地址与接口请求一样经过 OkHttpUtils.mapUrl，服务器地址被替换时图片也从替换后的地址加载
     */
    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(OkHttpUtils.mapUrl(url)).into(imageView);
    }
}
