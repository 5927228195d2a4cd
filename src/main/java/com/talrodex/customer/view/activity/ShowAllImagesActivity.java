/*
 * Shows the activity_show_all_images layout and nothing else; no views are bound or filled in
 * code.
 */
package com.talrodex.customer.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.talrodex.dnz.R;

public class ShowAllImagesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_images);

    }
}
