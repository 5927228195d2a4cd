/*
 * Finds the five views WorkPlanActivity needs by id in the source, casts each into its matching
 * activity field, and sends clicks on the storage and submit buttons to onViewClicked; unbind
 * later clears those fields.
 */
package com.talrodex.supervisor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class WorkPlanActivity$$ViewBinder<T extends WorkPlanActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// If the id is not in the layout, findRequiredView fails with a message naming the field.
		view = finder.findRequiredView(source, R.id.rv_work_plan, "field 'rvWorkPlan'");
		target.rvWorkPlan = finder.castView(view, R.id.rv_work_plan, "field 'rvWorkPlan'");
		view = finder.findRequiredView(source, R.id.tv_total_days, "field 'tvTotalDays'");
		target.tvTotalDays = finder.castView(view, R.id.tv_total_days, "field 'tvTotalDays'");
		view = finder.findRequiredView(source, R.id.btn_storage, "field 'btnStorage' and method 'onViewClicked'");
		target.btnStorage = finder.castView(view, R.id.btn_storage, "field 'btnStorage'");
		// The debouncing wrapper ignores clicks that come in quick succession, so one fast double
		// tap reaches onViewClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
		target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_supervisor_layout, "field 'btnLayout'");
		target.btnLayout = finder.castView(view, R.id.rl_supervisor_layout, "field 'btnLayout'");
	}

	/**
	 * Only the field references are dropped; the click listeners stay set on the views.
	 */
	@Override public void unbind(T target) {
		target.rvWorkPlan = null;
		target.tvTotalDays = null;
		target.btnStorage = null;
		target.btnSubmit = null;
		target.btnLayout = null;
	}
}
