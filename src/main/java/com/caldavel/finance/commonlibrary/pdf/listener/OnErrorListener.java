package com.caldavel.finance.commonlibrary.pdf.listener;

/**
 * Implements this interface to receive errors from PDFView
 *
 */
public interface OnErrorListener {

    /**
     * Called if error occurred while opening PDF
     * @param t Throwable with error
     */
    void onError(Throwable t);
}
