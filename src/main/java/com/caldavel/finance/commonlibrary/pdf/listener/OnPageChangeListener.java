package com.caldavel.finance.commonlibrary.pdf.listener;

/**
 * Implements this interface to receive events from PDFView
 * when pages are changed (after loading or scrolling)
 *
 */
public interface OnPageChangeListener {

    /**
     * Called on every page change, both direction
     *
     * @param page      index of page currently shown
     * @param pageCount the total number of pages
     */
    void onPageChanged(int page, int pageCount);
}
