/*
 * Connects LoginActivity's layout to its fields and to its single click handler. bind looks up
 * each view by id in source, casts it into the matching field of target, and for five of the ids
 * attaches a listener that forwards the click to target.onViewClicked. unbind sets the seven
 * fields back to null. bind has to run after the layout is set, since every lookup is required,
 * and the fields stay null until it does.
 */
package com.talrodex.customer.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener call applies to the
        // view found just before it.
        View view;
        // The quoted text only describes the field or method in the error raised when the id is
        // absent from source.
        view = finder.findRequiredView(source, R.id.tv_go_to_regist, "field 'tv_go_to_regist'");
        target.tv_go_to_regist = finder.castView(view, R.id.tv_go_to_regist, "field 'tv_go_to_regist'");
        view = finder.findRequiredView(source, R.id.et_phone_number, "field 'et_phone_number'");
        target.et_phone_number = finder.castView(view, R.id.et_phone_number, "field 'et_phone_number'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
        target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onViewClicked'");
        target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
        // The debouncing listener ignores a click that lands right after another, so a quick
        // double tap on login sends one request instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tv_forget_password' and method 'onViewClicked'");
        target.tv_forget_password = finder.castView(view, R.id.tv_forget_password, "field 'tv_forget_password'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_number_right, "field 'btn_number_right'");
        target.btn_number_right = finder.castView(view, R.id.btn_number_right, "field 'btn_number_right'");
        view = finder.findRequiredView(source, R.id.tv_show_hide_password, "field 'tv_show_hide_password' and method 'onViewClicked'");
        target.tv_show_hide_password = finder.castView(view, R.id.tv_show_hide_password, "field 'tv_show_hide_password'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back and register rows are bound for clicks only, with no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_goto_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_goto_regist, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.tv_go_to_regist = null;
        target.et_phone_number = null;
        target.et_password = null;
        target.btn_login = null;
        target.tv_forget_password = null;
        target.btn_number_right = null;
        target.tv_show_hide_password = null;
    }
}
