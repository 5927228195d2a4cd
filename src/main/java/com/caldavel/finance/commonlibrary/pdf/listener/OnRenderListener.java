package com.caldavel.finance.commonlibrary.pdf.listener;

/**
 * Implements this interface to receive a callback when PDF is rendered
 * for the first time on the screen
 *
 */
public interface OnRenderListener {

    /**
     * Called when the PDF is loaded and rendered for the first time on the screen.
     * This is called before {@link OnLoadCompleteListener#loadComplete(int)}
     *
     * @param pageCount the number of pages rendered
     */
    void onInitiallyRendered(int pageCount);
}
