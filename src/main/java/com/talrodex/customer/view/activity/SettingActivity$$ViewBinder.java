/*
 * Binds SettingActivity's back icon, title, logout row and modify-password row. Each clickable
 * view forwards to target.onViewClicked through a debouncing listener, and unbind clears the four
 * field references.
 */
package com.talrodex.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class SettingActivity$$ViewBinder<T extends com.talrodex.customer.view.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon is found by the id lv_left and stored in iv_left, the same pairing used by the
    // modify-password screen's binder.
    view = finder.findRequiredView(source, R.id.lv_left, "field 'iv_left' and method 'onViewClicked'");
    target.iv_left = finder.castView(view, R.id.lv_left, "field 'iv_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    // The logout row and the modify-password row each keep a field and a click handler; the title
    // view only gets a field.
    view = finder.findRequiredView(source, R.id.rl_quite, "field 'rl_quite' and method 'onViewClicked'");
    target.rl_quite = finder.castView(view, R.id.rl_quite, "field 'rl_quite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_password, "field 'rl_modify_password' and method 'onViewClicked'");
    target.rl_modify_password = finder.castView(view, R.id.rl_modify_password, "field 'rl_modify_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_left = null;
    target.tv_center = null;
    target.rl_quite = null;
    target.rl_modify_password = null;
  }
}
