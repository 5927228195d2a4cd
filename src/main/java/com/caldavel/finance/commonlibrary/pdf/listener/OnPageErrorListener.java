package com.caldavel.finance.commonlibrary.pdf.listener;

/**
 * Implements this interface to receive errors thrown by PDFView/when pages are being opened
 *
 */
public interface OnPageErrorListener {

    /**
     * Called if error occurred while opening PDFView page
     * @param page Index of page with error
     * @param t Throwable with error
     */
    void onPageError(int page, Throwable t);
}
