/*
 * Connects the views of AddBookTimeActivity's layout to that activity's fields and routes their
 * clicks, following ButterKnife's binding pattern for the @Bind and @OnClick annotations in that
 * class. bind runs against a Finder that resolves IDs inside the given source. Every lookup is
 * required, so a missing ID makes findRequiredView throw, and the quoted description goes into the
 * error message. unbind clears the fields again.
 */
package com.talrodex.supervisor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

/**
 * T is bounded to AddBookTimeActivity, so the binder can write that class's package-private fields
 * directly; this only works because both classes sit in the same package.
 */
public class AddBookTimeActivity$$ViewBinder<T extends com.talrodex.supervisor.view.AddBookTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls finds one view and casts it to the field's declared type. The string only
    // labels the error when the ID is absent or the type does not match.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_dateTime, "field 'tvDateTime'");
    target.tvDateTime = finder.castView(view, R.id.tv_dateTime, "field 'tvDateTime'");
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onViewClicked'");
    target.ivPhone = finder.castView(view, R.id.iv_phone, "field 'ivPhone'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has posted its re-enable, so a quick double tap does not run onViewClicked twice. All six
    // clickable views forward to that one method, which switches on the view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_supervisor_type, "field 'tvSupervisorType'");
    target.tvSupervisorType = finder.castView(view, R.id.tv_supervisor_type, "field 'tvSupervisorType'");
    view = finder.findRequiredView(source, R.id.ll_project_type, "field 'llProjectType'");
    target.llProjectType = finder.castView(view, R.id.ll_project_type, "field 'llProjectType'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.monthCalendar, "field 'monthCalendar'");
    target.monthCalendar = finder.castView(view, R.id.monthCalendar, "field 'monthCalendar'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tvTop'");
    target.tvTop = finder.castView(view, R.id.tv_top, "field 'tvTop'");
    view = finder.findRequiredView(source, R.id.tv_begin_time, "field 'tvBeginTime' and method 'onViewClicked'");
    target.tvBeginTime = finder.castView(view, R.id.tv_begin_time, "field 'tvBeginTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The field is declared as a plain View, so it is assigned without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlv_today_plan, "field 'rlvTodayPlan'");
    target.rlvTodayPlan = finder.castView(view, R.id.rlv_today_plan, "field 'rlvTodayPlan'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_plan_num, "field 'tvPlanNum'");
    target.tvPlanNum = finder.castView(view, R.id.tv_plan_num, "field 'tvPlanNum'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.no_data, "field 'tvNoData'");
    // The month arrows get only a listener and no field, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.iv_nextmonth, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_lastMonth, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references into the view tree. The click listeners set in bind
    // stay attached to the views.
    target.tvName = null;
    target.tvDateTime = null;
    target.ivPhone = null;
    target.tvSupervisorType = null;
    target.llProjectType = null;
    target.tvAddress = null;
    target.monthCalendar = null;
    target.tvTop = null;
    target.tvBeginTime = null;
    target.line = null;
    target.tvEndTime = null;
    target.rlvTodayPlan = null;
    target.btnSure = null;
    target.tvPlanNum = null;
    target.tvNoData = null;
  }
}
