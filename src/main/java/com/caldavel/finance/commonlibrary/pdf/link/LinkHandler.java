/*
 * Declares a single callback that receives each LinkTapEvent passed to it.
 */
package com.caldavel.finance.commonlibrary.pdf.link;

import com.caldavel.finance.commonlibrary.pdf.model.LinkTapEvent;

public interface LinkHandler {

    void handleLinkEvent(LinkTapEvent event);
}
