package com.caldavel.finance.commonlibrary.pdf.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Container for DocSource, has {@link DocumentSource#createDocument(Context, PdfiumCore, String)} method
 */
public interface DocumentSource {
    /**
     * Should open PdfDocument
     *
     * @param context  {@link Context} from PDFView
     * @param core     initiated {@link PdfiumCore}
     * @param password pdf password
     * @return {@link PdfDocument}
     * @throws IOException if error occurred
     */
    PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException;
}
