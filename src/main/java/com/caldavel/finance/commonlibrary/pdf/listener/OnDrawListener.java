package com.caldavel.finance.commonlibrary.pdf.listener;

import android.graphics.Canvas;

/**
 * Implements this interface to receive events from PDFView
 * about layers
 *
 */
public interface OnDrawListener {

    /**
     * Called on draw
     */
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
