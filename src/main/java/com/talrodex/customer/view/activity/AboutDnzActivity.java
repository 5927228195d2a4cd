/*
 * Shows a static about screen: onCreate inflates the layout, binds the views, and puts a fixed
 * title in the centre text view. Tapping the left icon closes the page.
 */
package com.talrodex.customer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrodex.container.activity.BaseActivity;
import com.talrodex.dnz.R;

public class AboutDnzActivity extends BaseActivity {
    @Bind(R.id.lv_left)
    public ImageView ivLeft;
    @Bind(R.id.tv_center)
    public TextView tvCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding fills tvCenter, so it has to run before the title is set below, or that call
        // would hit a null field.
        ButterKnife.bind(this);

        String aboutDnzTitle = "\u5173\u4e8e\u5e26\u4f60\u88c5";
        tvCenter.setText(aboutDnzTitle);
    }

    @OnClick(R.id.lv_left)
    public void goBack(View view) {
        finish();
    }
}
