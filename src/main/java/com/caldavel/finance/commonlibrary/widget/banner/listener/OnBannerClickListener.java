/*
 * Callback that Banner invokes when an image is tapped, passing the image's 1-based index.
 */
package com.caldavel.finance.commonlibrary.widget.banner.listener;

/**
 * Banner图片点击监听，position从1开始
 */
public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
