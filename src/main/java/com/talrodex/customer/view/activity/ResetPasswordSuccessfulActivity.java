/*
 * Shows the password-reset success page. The back arrow, the back-to-login button and the system
 * back key all go through backToLogin, which clears the forgot-password screens kept by
 * DNZApplication, starts LoginActivity and closes this page.
 */
package com.talrodex.customer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrodex.container.application.DNZApplication;
import com.talrodex.dnz.R;

/**
 * 重置密码成功，返回登录
 */
public class ResetPasswordSuccessfulActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_successful);
        findViewById(R.id.rl_reset_success_goback).setOnClickListener(this);
        findViewById(R.id.btn_back_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reset_success_goback:
            case R.id.btn_back_login:
                backToLogin();
                break;
        }
    }

    /**
     * Replaces the default finish, so the back key cannot lead back to the reset screens
     * underneath.
     */
    @Override
    public void onBackPressed() {
        backToLogin();
    }

    /**
     * The password is already changed, so every way out closes the forgot-password screens
     * (the old login screen included) and opens a fresh login screen.
     */
    private void backToLogin() {
        DNZApplication.exitForgotPasswordActivities();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // This page finishes itself as well, so pressing back on the new login screen does not
        // return here.
        finish();
    }
}
