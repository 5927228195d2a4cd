/*
 * Declares what a scroll handle offers a PDFView: layout setup and teardown, scroll position, page
 * number, and showing or hiding.
 */
package com.caldavel.finance.commonlibrary.pdf.scroll;

import com.caldavel.finance.commonlibrary.pdf.PDFView;

public interface ScrollHandle {

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setScroll(float position);

    void show();

    void hide();

    void hideDelayed();

    void setPageNum(int pageNum);

    boolean shown();
}
