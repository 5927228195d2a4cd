package com.caldavel.finance.commonlibrary.pdf.util;

/**
 * Picks which page dimension is scaled to fill the view.
 */
public enum FitPolicy {
    /**
     * Match the screen according to the width of the PDF document.
     */
    WIDTH,

    /**
     * Match the screen according to the height of the PDF document.
     */
    HEIGHT,

    /**
     * Match the optimal scale value according to the width and height of the screen and PDF document.
     */
    BOTH
}
