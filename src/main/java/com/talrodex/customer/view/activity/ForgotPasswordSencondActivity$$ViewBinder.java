/*
 * Wires the password-recovery second screen to its layout. bind looks up each required view by id
 * in source and casts it into the matching public field of target. It attaches debouncing click
 * listeners that all lead to the target's single onViewClicked. unbind clears the four field
 * references.
 */
package com.talrodex.customer.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class ForgotPasswordSencondActivity$$ViewBinder<T extends com.talrodex.customer.view.activity.ForgotPasswordSencondActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from the layout, and the quoted text
    // names the binding in that error.
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
    target.tv_notice = finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
    view = finder.findRequiredView(source, R.id.btn_get_verify_code, "field 'btn_get_verify_code' and method 'onViewClicked'");
    target.btn_get_verify_code = finder.castView(view, R.id.btn_get_verify_code, "field 'btn_get_verify_code'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap on this button calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'btn_next_step' and method 'onViewClicked'");
    target.btn_next_step = finder.castView(view, R.id.btn_next_step, "field 'btn_next_step'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_message_code, "field 'et_message_code'");
    target.et_message_code = finder.castView(view, R.id.et_message_code, "field 'et_message_code'");
    // The back container is bound only for its click, so no field receives it and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_rigist_goback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_notice = null;
    target.btn_get_verify_code = null;
    target.btn_next_step = null;
    target.et_message_code = null;
  }
}
