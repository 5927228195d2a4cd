/*
 * Shows the registration agreement layout under a title bar that takes its text from the
 * agreement_title string resource.
 */
package com.talrodex.customer.view.activity;

import android.os.Bundle;

import com.talrodex.container.activity.BaseActivity;
import com.talrodex.dnz.R;

/**
 * 注册协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initTitle(getResources().getString(R.string.agreement_title));
    }

    /**
     * The title bar's left button only finishes, returning to whatever screen opened this one.
     */
    @Override
    protected void onLeftClick() {
        finish();
    }
}
