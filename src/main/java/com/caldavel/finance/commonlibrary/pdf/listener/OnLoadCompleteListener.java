package com.caldavel.finance.commonlibrary.pdf.listener;

/**
 * Implements this interface to receive a callback when PDF is loaded and rendered
 * for the first time on the screen
 *
 */
public interface OnLoadCompleteListener {

    /**
     * Called when document is loaded and rendered for the first time.
     * Called after {@link OnRenderListener#onInitiallyRendered(int)}.
     *
     * @param nbPages the number of pages in this PDF file
     */
    void loadComplete(int nbPages);
}
