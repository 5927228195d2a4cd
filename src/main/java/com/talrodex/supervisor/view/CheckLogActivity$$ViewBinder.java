/*
 * View contract for an attention screen: it supplies three content strings and accepts a share
 * detail model to post and share.
 */
package com.talrodex.supervisor.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

public class CheckLogActivity$$ViewBinder<T extends CheckLogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_check_item, "field 'tvCheckItem'");
    target.tvCheckItem = finder.castView(view, R.id.tv_check_item, "field 'tvCheckItem'");
    view = finder.findRequiredView(source, R.id.xrv_check_process, "field 'xrvCheckProcess'");
    target.xrvCheckProcess = finder.castView(view, R.id.xrv_check_process, "field 'xrvCheckProcess'");
    view = finder.findRequiredView(source, R.id.btn_add_check_note, "field 'btnAddCheckNote' and method 'onViewClicked'");
    target.btnAddCheckNote = finder.castView(view, R.id.btn_add_check_note, "field 'btnAddCheckNote'");
    // A debouncing listener, so rapid repeated taps on the add button reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_standard, "field 'tvCheckStandard'");
    target.tvCheckStandard = finder.castView(view, R.id.tv_check_standard, "field 'tvCheckStandard'");
  }

  /**
   * Nulls each field that bind set, releasing the view references.
   */
  @Override public void unbind(T target) {
    target.tvCheckItem = null;
    target.xrvCheckProcess = null;
    target.btnAddCheckNote = null;
    target.tvCheckStandard = null;
  }
}
