/*
 * Binds RestPasswordActivity's two password fields and routes clicks on the back area and the
 * submit button to onViewClicked. The back area and button are looked up only to attach listeners
 * and are not kept in fields, so unbind clears just the two EditText references.
 */
package com.talrodex.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class RestPasswordActivity$$ViewBinder<T extends com.talrodex.customer.view.activity.RestPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'et_new_password'");
    target.et_new_password = finder.castView(view, R.id.et_new_password, "field 'et_new_password'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'et_confirm_password'");
    target.et_confirm_password = finder.castView(view, R.id.et_confirm_password, "field 'et_confirm_password'");
    // If a view is missing, findRequiredView fails with the quoted description rather than
    // returning null, so the layout must contain both clickable ids.
    view = finder.findRequiredView(source, R.id.rl_rigist_goback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_new_password = null;
    target.et_confirm_password = null;
  }
}
