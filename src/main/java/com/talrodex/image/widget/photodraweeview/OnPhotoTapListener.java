/*
 * Callback for a tap on the image, given the view and tap coordinates.
 */
package com.talrodex.image.widget.photodraweeview;

import android.view.View;

/**
 * @Description 点击sdv原生图片回调
 */

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
