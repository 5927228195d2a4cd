/*
 * A bare View subclass with the two standard constructors; it adds no drawing, state or behavior
 * of its own.
 */
package com.caldavel.finance.commonlibrary.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * PDF显示控件，ScrollHandle依附于它
 */
public class PDFView extends View {

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
