package com.caldavel.finance.commonlibrary.pdf.listener;

/**
 * Implements this interface to receive info about scrolling
 *
 */
public interface OnPageScrollListener {

    /**
     * Called on every scroll event
     *
     * @param page the page showing at the current scroll position
     * @param positionOffset position in percentage 0 to 1
     */
    void onPageScrolled(int page, float positionOffset);
}
