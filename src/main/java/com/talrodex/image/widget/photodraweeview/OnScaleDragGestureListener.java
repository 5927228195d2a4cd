/*
 * Receives drag offsets, fling start points and velocities, scale steps with their focus, and the
 * end of scaling.
 */
package com.talrodex.image.widget.photodraweeview;

public interface OnScaleDragGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
