/*
 * Wires ModifyPasswordActivity's views and clicks at bind time. bind looks up each view by
 * resource id and casts it into the matching field of the target. For the back icon, the submit
 * text and the two show/hide toggles it also installs a listener that forwards the click to
 * target.onViewClicked. unbind later releases the view references.
 */
package com.talrodex.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class ModifyPasswordActivity$$ViewBinder<T extends com.talrodex.customer.view.activity.ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon's id is lv_left, but it is stored in the field iv_left. The quoted description
    // is only used in ButterKnife's error message: findRequiredView fails with it when the view is
    // absent, rather than returning null.
    view = finder.findRequiredView(source, R.id.lv_left, "field 'iv_left' and method 'onViewClicked'");
    target.iv_left = finder.castView(view, R.id.lv_left, "field 'iv_left'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap on submit does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onViewClicked'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_current_password, "field 'et_current_password'");
    target.et_current_password = finder.castView(view, R.id.et_current_password, "field 'et_current_password'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'et_new_password'");
    target.et_new_password = finder.castView(view, R.id.et_new_password, "field 'et_new_password'");
    view = finder.findRequiredView(source, R.id.tv_hide_current_password, "field 'tv_hide_current_password' and method 'onViewClicked'");
    target.tv_hide_current_password = finder.castView(view, R.id.tv_hide_current_password, "field 'tv_hide_current_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hide_new_password, "field 'tv_hide_new_password' and method 'onViewClicked'");
    target.tv_hide_new_password = finder.castView(view, R.id.tv_hide_new_password, "field 'tv_hide_new_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay on the
    // views.
    target.iv_left = null;
    target.tv_center = null;
    target.tv_right = null;
    target.et_current_password = null;
    target.et_new_password = null;
    target.tv_hide_current_password = null;
    target.tv_hide_new_password = null;
  }
}
