/*
 * Binds AboutDnzActivity's views for ButterKnife. bind finds each required view in the source and
 * casts it into the target's matching field. It also wires the left icon's clicks to goBack.
 * unbind sets both fields back to null.
 */
package com.talrodex.customer.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class AboutDnzActivity$$ViewBinder<T extends AboutDnzActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_left, "field 'ivLeft' and method 'goBack'");
    target.ivLeft = finder.castView(view, R.id.lv_left, "field 'ivLeft'");
    // The debouncing listener forwards a tap on the left icon to goBack, passing the tapped view
    // along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.ivLeft = null;
    target.tvCenter = null;
  }
}
