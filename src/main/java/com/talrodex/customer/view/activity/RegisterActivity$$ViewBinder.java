/*
 * Connects the views of the register layout to RegisterActivity for ButterKnife. bind looks up
 * each required view by id in source and casts it into the matching public field of the target.
 * For the five clickable ids it also attaches a DebouncingOnClickListener that forwards to
 * target.onViewClicked, which then tells the clicks apart by view id. unbind nulls the seven
 * fields again.
 */
package com.talrodex.customer.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with its description text when an id is absent from source, so the
   * inflated layout must contain all nine ids used here; the description strings only feed that
   * error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'et_phone_number'");
    target.et_phone_number = finder.castView(view, R.id.et_phone_number, "field 'et_phone_number'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.btn_number_right, "field 'btn_number_right'");
    target.btn_number_right = finder.castView(view, R.id.btn_number_right, "field 'btn_number_right'");
    // This id is needed both as a field and as a click source, so the same looked-up view gets a
    // cast into the field and a listener.
    view = finder.findRequiredView(source, R.id.btn_get_verify_code, "field 'btn_get_verify_code' and method 'onViewClicked'");
    target.btn_get_verify_code = finder.castView(view, R.id.btn_get_verify_code, "field 'btn_get_verify_code'");
    // The debouncing listener ignores clicks that follow too closely on one just handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agree_agreement, "field 'tv_agree_agreement' and method 'onViewClicked'");
    target.tv_agree_agreement = finder.castView(view, R.id.tv_agree_agreement, "field 'tv_agree_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_show_hide_password, "field 'tv_show_hide_password' and method 'onViewClicked'");
    target.tv_show_hide_password = finder.castView(view, R.id.tv_show_hide_password, "field 'tv_show_hide_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_message_code, "field 'et_message_code'");
    target.et_message_code = finder.castView(view, R.id.et_message_code, "field 'et_message_code'");
    // The back area and the register button are bound for clicks only; the activity keeps no field
    // for them.
    view = finder.findRequiredView(source, R.id.rl_rigist_goback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_regist, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners attached in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.et_phone_number = null;
    target.et_password = null;
    target.btn_number_right = null;
    target.btn_get_verify_code = null;
    target.tv_agree_agreement = null;
    target.tv_show_hide_password = null;
    target.et_message_code = null;
  }
}
