/*
 * Callback for a tap on the view, given the view and tap coordinates.
 */
package com.talrodex.image.widget.photodraweeview;

import android.view.View;

/**
 * @Description sdv边界的 点击回调
 */

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
