/*
 * Binds ForgotPasswordActivity's views for ButterKnife. bind looks up each required view in the
 * source and casts it into the matching field. The captcha image, refresh button, next-step button
 * and back layout each get a debouncing click listener. All four listeners call the same
 * onViewClicked, which then tells them apart by view id. unbind clears the fields again.
 */
package com.talrodex.customer.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'et_phone_number'");
    target.et_phone_number = finder.castView(view, R.id.et_phone_number, "field 'et_phone_number'");
    view = finder.findRequiredView(source, R.id.btn_number_right, "field 'btn_number_right'");
    target.btn_number_right = finder.castView(view, R.id.btn_number_right, "field 'btn_number_right'");
    // The captcha image is both a field and a click target: tapping it asks for a new captcha
    // through onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_verify_code, "field 'iv_verify_code' and method 'onViewClicked'");
    target.iv_verify_code = finder.castView(view, R.id.iv_verify_code, "field 'iv_verify_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_code_image, "field 'rl_code_image'");
    target.rl_code_image = finder.castView(view, R.id.rl_code_image, "field 'rl_code_image'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'onViewClicked'");
    target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pb_verify_code, "field 'pb_verify_code'");
    target.pb_verify_code = finder.castView(view, R.id.pb_verify_code, "field 'pb_verify_code'");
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
    // The back layout is looked up only to attach a click listener; no field holds it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_rigist_goback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls all eight bound fields; the listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.et_phone_number = null;
    target.btn_number_right = null;
    target.iv_verify_code = null;
    target.rl_code_image = null;
    target.btn_refresh = null;
    target.pb_verify_code = null;
    target.btn_next_step = null;
    target.et_message_code = null;
  }
}
