package com.caldavel.finance.commonlibrary.pdf.listener;

import android.view.MotionEvent;

/**
 * Implements this interface to receive tap events from PDFView
 *
 */
public interface OnTapListener {

    /**
     * Called on single tap, return true if event was handled
     * @param e MotionEvent from Android
     * @return true if view handled event, false otherwise
     */
    boolean onTap(MotionEvent e);
}
