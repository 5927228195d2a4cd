/*
 * Wires a ContentFragment to its inflated layout. bind looks up each required view by id in
 * source, casts it to the target field's type and stores it. It also puts debouncing click
 * listeners on the four tab layouts, and these call the fragment's tab handlers. unbind clears the
 * same fields, so fields are valid only between bind and unbind.
 */
package com.talrodex.container.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class ContentFragment$$ViewBinder<T extends ContentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its quoted description when the id is absent from
   * source, so a layout missing one of these ids stops binding at that step, and the fields
   * assigned before it stay set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_container, "field 'mCurrentViewPager'");
    target.mCurrentViewPager = finder.castView(view, R.id.main_container, "field 'mCurrentViewPager'");
    // The tab layouts are stored as plain View, so no cast is needed, and the same view then gets
    // the click listener.
    view = finder.findRequiredView(source, R.id.homepage_layout, "field 'homepage_layout' and method 'setHomeClick'");
    target.homepage_layout = view;
    // The debouncing listener drops further taps on any debounced view until the main thread runs
    // its next queued task, so one press switches the tab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.setHomeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.supervisor_layout, "field 'supervisor_layout' and method 'setSupervisorClick'");
    target.supervisor_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.setSupervisorClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_layout, "field 'mine_layout' and method 'setMineClick'");
    target.mine_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.setMineClick();
      }
    });
    view = finder.findRequiredView(source, R.id.homepage_image, "field 'homepage_image'");
    target.homepage_image = finder.castView(view, R.id.homepage_image, "field 'homepage_image'");
    view = finder.findRequiredView(source, R.id.supervisor_image, "field 'supervisor_image'");
    target.supervisor_image = finder.castView(view, R.id.supervisor_image, "field 'supervisor_image'");
    view = finder.findRequiredView(source, R.id.mine_image, "field 'mine_image'");
    target.mine_image = finder.castView(view, R.id.mine_image, "field 'mine_image'");
    view = finder.findRequiredView(source, R.id.homepage_textview, "field 'homepage_textview'");
    target.homepage_textview = finder.castView(view, R.id.homepage_textview, "field 'homepage_textview'");
    view = finder.findRequiredView(source, R.id.supervisor_textview, "field 'supervisor_textview'");
    target.supervisor_textview = finder.castView(view, R.id.supervisor_textview, "field 'supervisor_textview'");
    view = finder.findRequiredView(source, R.id.mine_textview, "field 'mine_textview'");
    target.mine_textview = finder.castView(view, R.id.mine_textview, "field 'mine_textview'");
    view = finder.findRequiredView(source, R.id.schedule_image, "field 'scheduleImage'");
    target.scheduleImage = finder.castView(view, R.id.schedule_image, "field 'scheduleImage'");
    view = finder.findRequiredView(source, R.id.schedule_textview, "field 'scheduleTextview'");
    target.scheduleTextview = finder.castView(view, R.id.schedule_textview, "field 'scheduleTextview'");
    // scheduleLayout is a LinearLayout field, so unlike the other tab layouts it is cast, and its
    // click goes to onViewClicked.
    view = finder.findRequiredView(source, R.id.schedule_layout, "field 'scheduleLayout' and method 'onViewClicked'");
    target.scheduleLayout = finder.castView(view, R.id.schedule_layout, "field 'scheduleLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the fragment keeps no reference to a destroyed view
   * tree; the click listeners remain set on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mCurrentViewPager = null;
    target.homepage_layout = null;
    target.supervisor_layout = null;
    target.mine_layout = null;
    target.homepage_image = null;
    target.supervisor_image = null;
    target.mine_image = null;
    target.homepage_textview = null;
    target.supervisor_textview = null;
    target.mine_textview = null;
    target.scheduleImage = null;
    target.scheduleTextview = null;
    target.scheduleLayout = null;
  }
}
