/*
 * Connects the views of SupervisionDiaryActivity's layout to its ten annotated fields and clears
 * them again. bind looks up each view by resource id in source, fails with the quoted field name
 * when the view is absent, and casts it to the field's type. unbind nulls the same fields, so it
 * belongs after bind, once the views are no longer used.
 */
package com.talrodex.customer.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrodex.dnz.R;

public class SupervisionDiaryActivity$$ViewBinder<T extends SupervisionDiaryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id is used only in the error raised when lookup or cast fails,
   * naming the field that could not be filled.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The image field iv_left is filled from the view with id lv_left, matching the @Bind
    // annotation on that field.
    view = (View) finder.findRequiredView(source, R.id.lv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.lv_left, "field 'iv_left'");
    view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
    target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    view = (View) finder.findRequiredView(source, R.id.tv_check, "field 'tv_check'");
    target.tv_check = finder.castView(view, R.id.tv_check, "field 'tv_check'");
    view = (View) finder.findRequiredView(source, R.id.tv_trouble, "field 'tv_trouble'");
    target.tv_trouble = finder.castView(view, R.id.tv_trouble, "field 'tv_trouble'");
    view = (View) finder.findRequiredView(source, R.id.tv_trace_trouble, "field 'tv_trace_trouble'");
    target.tv_trace_trouble = finder.castView(view, R.id.tv_trace_trouble, "field 'tv_trace_trouble'");
    view = (View) finder.findRequiredView(source, R.id.tv_profile, "field 'tv_profile'");
    target.tv_profile = finder.castView(view, R.id.tv_profile, "field 'tv_profile'");
    view = (View) finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    view = (View) finder.findRequiredView(source, R.id.ll_all_layout, "field 'llAllLayout'");
    target.llAllLayout = finder.castView(view, R.id.ll_all_layout, "field 'llAllLayout'");
    view = (View) finder.findRequiredView(source, R.id.xrv_log_photo, "field 'xrvLogPhoto'");
    target.xrvLogPhoto = finder.castView(view, R.id.xrv_log_photo, "field 'xrvLogPhoto'");
    view = (View) finder.findRequiredView(source, R.id.xrv_check_detail, "field 'xrvCheckDetail'");
    target.xrvCheckDetail = finder.castView(view, R.id.xrv_check_detail, "field 'xrvCheckDetail'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds
   * references to its views.
   */
  public void unbind(T target) {
    target.iv_left = null;
    target.tv_center = null;
    target.tv_check = null;
    target.tv_trouble = null;
    target.tv_trace_trouble = null;
    target.tv_profile = null;
    target.ll_layout = null;
    target.llAllLayout = null;
    target.xrvLogPhoto = null;
    target.xrvCheckDetail = null;
  }
}
