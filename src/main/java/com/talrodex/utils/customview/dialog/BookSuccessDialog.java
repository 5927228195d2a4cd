/*
 * Shows a dialog built from dialog_book_success with a title, a content text, an OK button and a
 * close area. Each button forwards to its own BookSuccessListener, passed in through the themed
 * constructor. Views are bound in onCreate, so setTitle and setContent take effect only after the
 * dialog has been created.
 */
package com.talrodex.utils.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrodex.dnz.R;
import com.talrodex.utils.listener.BookSuccessListener;

public class BookSuccessDialog extends Dialog {

    Button btn_apply_ok;

    RelativeLayout rl_close;

    TextView tv_book_success;

    TextView tv_content;

    BookSuccessListener okBookSuccessListener;
    BookSuccessListener closeBookSuccessListener;

    /**
     * Leaves both listeners unset. Only the four-argument constructor supplies the listeners that
     * the click handlers call.
     */
    public BookSuccessDialog(Context context) {
        super(context);
    }

    public BookSuccessDialog(Context context, int themeResId,
                             BookSuccessListener okB,
                             BookSuccessListener closeB) {
        super(context, themeResId);
        okBookSuccessListener = okB;
        closeBookSuccessListener = closeB;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_success);

        // Lookups must follow setContentView, because the views exist only once the layout is
        // inflated.
        btn_apply_ok = (Button) findViewById(R.id.btn_apply_ok);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        tv_book_success = (TextView) findViewById(R.id.tv_book_success);
        tv_content = (TextView) findViewById(R.id.tv_content);

        btn_apply_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okBookSuccessListener.closeCurrentPage();
            }
        });
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBookSuccessListener.closeCurrentPage();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) with a String parameter. Text set before onCreate is
     * dropped, because the view is still null.
     */
    public void setTitle(String title) {
        if (tv_book_success != null) {
            tv_book_success.setText(title);
        }
    }

    /**
     * Like setTitle, this is ignored until onCreate has bound tv_content.
     */
    public void setContent(String content) {
        if (tv_content != null) {
            tv_content.setText(content);
        }
    }
}
