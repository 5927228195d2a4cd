/*
 * Callback that reports a scale factor and the focus point of the scaling.
 */
package com.talrodex.image.widget.photodraweeview;

public interface OnScaleChangeListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
