/*
 * Looks up every view that AddCheckDetailActivity uses, by resource id, casts each one to the type
 * of its field and assigns it straight to the activity's package-private fields. Six of those
 * views are also wired to the activity's one click handler, onViewClicked, which tells them apart
 * by view id. bind has to run after the activity's content view is set, because every lookup is
 * required. unbind sets the same fields back to null, so the activity keeps no references to
 * views.
 */
package com.talrodex.supervisor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

/**
 * T is bounded by the activity type, so the same binder can fill the fields of any subclass of
 * AddCheckDetailActivity.
 */
public class AddCheckDetailActivity$$ViewBinder<T extends com.talrodex.supervisor.view.AddCheckDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It holds the raw View between finding and casting, and
    // it is also the view that receives any click listener.
    View view;
    // findRequiredView throws when the id is not in source, and its message includes the quoted
    // description. A layout that lacks any of these ids therefore stops bind at that lookup, and
    // every field after it stays unset.
    view = finder.findRequiredView(source, R.id.tv_check_item, "field 'tvCheckItem'");
    // castView converts the found View to the field's declared type. If the widget class in the
    // layout does not match the field (for example a TextView bound to a Button field), the
    // failure shows up here with the same description.
    target.tvCheckItem = finder.castView(view, R.id.tv_check_item, "field 'tvCheckItem'");
    view = finder.findRequiredView(source, R.id.tv_add_photo, "field 'tvAddPhoto'");
    target.tvAddPhoto = finder.castView(view, R.id.tv_add_photo, "field 'tvAddPhoto'");
    view = finder.findRequiredView(source, R.id.tv_photo_text, "field 'tvPhotoText'");
    target.tvPhotoText = finder.castView(view, R.id.tv_photo_text, "field 'tvPhotoText'");
    view = finder.findRequiredView(source, R.id.rl_check_result, "field 'rlCheckResult'");
    target.rlCheckResult = finder.castView(view, R.id.rl_check_result, "field 'rlCheckResult'");
    // The description names both the field and the method because this view is stored in
    // rlToAddPhoto and also gets the click listener below. Both use the same view instance.
    view = finder.findRequiredView(source, R.id.rl_to_add_photo, "field 'rlToAddPhoto' and method 'onViewClicked'");
    target.rlToAddPhoto = finder.castView(view, R.id.rl_to_add_photo, "field 'rlToAddPhoto'");
    // DebouncingOnClickListener ignores a second click until the first has been handled on the
    // main thread. A quick double tap therefore reaches onViewClicked only once. Each listener
    // passes along the clicked view, and the activity switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xrv_log_photo, "field 'xrvLogPhoto'");
    target.xrvLogPhoto = finder.castView(view, R.id.xrv_log_photo, "field 'xrvLogPhoto'");
    view = finder.findRequiredView(source, R.id.tv_passed, "field 'tvPassed' and method 'onViewClicked'");
    target.tvPassed = finder.castView(view, R.id.tv_passed, "field 'tvPassed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_checked, "field 'ivChecked'");
    target.ivChecked = finder.castView(view, R.id.iv_checked, "field 'ivChecked'");
    view = finder.findRequiredView(source, R.id.tv_find_trouble, "field 'tvFindTrouble' and method 'onViewClicked'");
    target.tvFindTrouble = finder.castView(view, R.id.tv_find_trouble, "field 'tvFindTrouble'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_findTrouble_checked, "field 'ivFindTroubleChecked'");
    target.ivFindTroubleChecked = finder.castView(view, R.id.iv_findTrouble_checked, "field 'ivFindTroubleChecked'");
    view = finder.findRequiredView(source, R.id.tv_unResolved, "field 'tvUnResolved' and method 'onViewClicked'");
    target.tvUnResolved = finder.castView(view, R.id.tv_unResolved, "field 'tvUnResolved'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_Trouble_unResolved, "field 'ivTroubleUnResolved'");
    target.ivTroubleUnResolved = finder.castView(view, R.id.iv_Trouble_unResolved, "field 'ivTroubleUnResolved'");
    view = finder.findRequiredView(source, R.id.tv_trouble_done, "field 'tvTroubleDone' and method 'onViewClicked'");
    target.tvTroubleDone = finder.castView(view, R.id.tv_trouble_done, "field 'tvTroubleDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_Trouble_fix_checked, "field 'ivTroubleFixChecked'");
    target.ivTroubleFixChecked = finder.castView(view, R.id.iv_Trouble_fix_checked, "field 'ivTroubleFixChecked'");
    // The submit button is also debounced. A double tap cannot build and return the result twice
    // before finish takes effect.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pass_layout, "field 'rlPassLayout'");
    target.rlPassLayout = finder.castView(view, R.id.rl_pass_layout, "field 'rlPassLayout'");
    view = finder.findRequiredView(source, R.id.rl_find_trouble_layout, "field 'rlFindTroubleLayout'");
    target.rlFindTroubleLayout = finder.castView(view, R.id.rl_find_trouble_layout, "field 'rlFindTroubleLayout'");
    view = finder.findRequiredView(source, R.id.rl_unresolved_layout, "field 'rlUnresolvedLayout'");
    target.rlUnresolvedLayout = finder.castView(view, R.id.rl_unresolved_layout, "field 'rlUnresolvedLayout'");
    view = finder.findRequiredView(source, R.id.rl_trouble_resolved, "field 'rlTroubleResolved'");
    target.rlTroubleResolved = finder.castView(view, R.id.rl_trouble_resolved, "field 'rlTroubleResolved'");
    view = finder.findRequiredView(source, R.id.tv_trouble_description, "field 'tvTroubleDescription'");
    target.tvTroubleDescription = finder.castView(view, R.id.tv_trouble_description, "field 'tvTroubleDescription'");
    // The three TagFlowLayout fields (trouble, effect and suggest) are only bound here. The
    // activity gives them their adapters later, once the tag lists are ready.
    view = finder.findRequiredView(source, R.id.fl_trouble_tagFlowlayout, "field 'flTroubleTagFlowlayout'");
    target.flTroubleTagFlowlayout = finder.castView(view, R.id.fl_trouble_tagFlowlayout, "field 'flTroubleTagFlowlayout'");
    view = finder.findRequiredView(source, R.id.et_trouble_content, "field 'etTroubleContent'");
    target.etTroubleContent = finder.castView(view, R.id.et_trouble_content, "field 'etTroubleContent'");
    view = finder.findRequiredView(source, R.id.ll_layout_description, "field 'llLayoutDescription'");
    target.llLayoutDescription = finder.castView(view, R.id.ll_layout_description, "field 'llLayoutDescription'");
    view = finder.findRequiredView(source, R.id.tv_trouble_effect, "field 'tvTroubleEffect'");
    target.tvTroubleEffect = finder.castView(view, R.id.tv_trouble_effect, "field 'tvTroubleEffect'");
    view = finder.findRequiredView(source, R.id.fl_effect_tagFlowlayout, "field 'flEffectTagFlowlayout'");
    target.flEffectTagFlowlayout = finder.castView(view, R.id.fl_effect_tagFlowlayout, "field 'flEffectTagFlowlayout'");
    view = finder.findRequiredView(source, R.id.et_effect_content, "field 'etEffectContent'");
    target.etEffectContent = finder.castView(view, R.id.et_effect_content, "field 'etEffectContent'");
    view = finder.findRequiredView(source, R.id.ll_layout_effect, "field 'llLayoutEffect'");
    target.llLayoutEffect = finder.castView(view, R.id.ll_layout_effect, "field 'llLayoutEffect'");
    view = finder.findRequiredView(source, R.id.tv_trouble_suggest, "field 'tvTroubleSuggest'");
    target.tvTroubleSuggest = finder.castView(view, R.id.tv_trouble_suggest, "field 'tvTroubleSuggest'");
    view = finder.findRequiredView(source, R.id.fl_suggest_tagFlowlayout, "field 'flSuggestTagFlowlayout'");
    target.flSuggestTagFlowlayout = finder.castView(view, R.id.fl_suggest_tagFlowlayout, "field 'flSuggestTagFlowlayout'");
    view = finder.findRequiredView(source, R.id.et_suggest_content, "field 'etSuggestContent'");
    target.etSuggestContent = finder.castView(view, R.id.et_suggest_content, "field 'etSuggestContent'");
    view = finder.findRequiredView(source, R.id.ll_layout_suggest, "field 'llLayoutSuggest'");
    target.llLayoutSuggest = finder.castView(view, R.id.ll_layout_suggest, "field 'llLayoutSuggest'");
    view = finder.findRequiredView(source, R.id.tv_check_standard, "field 'tvCheckStandard'");
    target.tvCheckStandard = finder.castView(view, R.id.tv_check_standard, "field 'tvCheckStandard'");
  }

  /**
   * Clears each field that bind assigned, in the same order. It does not remove the click
   * listeners, which stay on the views themselves. Once this has run, any activity code that still
   * touches these fields, such as a late network callback, finds them null.
   */
  @Override
  public void unbind(T target) {
    target.tvCheckItem = null;
    target.tvAddPhoto = null;
    target.tvPhotoText = null;
    target.rlCheckResult = null;
    target.rlToAddPhoto = null;
    target.xrvLogPhoto = null;
    target.tvPassed = null;
    target.ivChecked = null;
    target.tvFindTrouble = null;
    target.ivFindTroubleChecked = null;
    target.tvUnResolved = null;
    target.ivTroubleUnResolved = null;
    target.tvTroubleDone = null;
    target.ivTroubleFixChecked = null;
    target.btnSubmit = null;
    target.rlPassLayout = null;
    target.rlFindTroubleLayout = null;
    target.rlUnresolvedLayout = null;
    target.rlTroubleResolved = null;
    target.tvTroubleDescription = null;
    target.flTroubleTagFlowlayout = null;
    target.etTroubleContent = null;
    target.llLayoutDescription = null;
    target.tvTroubleEffect = null;
    target.flEffectTagFlowlayout = null;
    target.etEffectContent = null;
    target.llLayoutEffect = null;
    target.tvTroubleSuggest = null;
    target.flSuggestTagFlowlayout = null;
    target.etSuggestContent = null;
    target.llLayoutSuggest = null;
    target.tvCheckStandard = null;
  }
}
