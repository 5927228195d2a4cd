/*
 * Attaches NodeFollowUpActivity's sixteen view fields to its layout with Butter Knife: bind finds
 * each view by resource ID, casts it to the field's declared type and stores it in the activity,
 * and unbind sets every one of those fields back to null. The actual-start date text, the
 * save-draft button and the submit button share one click method, onViewClicked(View), which
 * receives the clicked view so the activity can branch on its ID.
 */
package com.talrodex.supervisor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class NodeFollowUpActivity$$ViewBinder<T extends com.talrodex.supervisor.view.NodeFollowUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time_start, "field 'tvTimeStart'");
    target.tvTimeStart = finder.castView(view, R.id.tv_time_start, "field 'tvTimeStart'");
    // Each required lookup fails at bind time if the layout lacks the ID; the description text
    // names the field and, where one is attached, the click method for that failure message.
    view = finder.findRequiredView(source, R.id.tv_time_acture_start, "field 'tvTimeActureStart' and method 'onViewClicked'");
    target.tvTimeActureStart = finder.castView(view, R.id.tv_time_acture_start, "field 'tvTimeActureStart'");
    // Passing the clicked view lets the shared handler tell the date text from the two buttons;
    // the debouncing listener drops a repeat click that arrives before the previous one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd'");
    target.tvTimeEnd = finder.castView(view, R.id.tv_time_end, "field 'tvTimeEnd'");
    view = finder.findRequiredView(source, R.id.et_total_percent, "field 'etTotalPercent'");
    target.etTotalPercent = finder.castView(view, R.id.et_total_percent, "field 'etTotalPercent'");
    view = finder.findRequiredView(source, R.id.et_estimate_percent, "field 'etEstimatePercent'");
    target.etEstimatePercent = finder.castView(view, R.id.et_estimate_percent, "field 'etEstimatePercent'");
    view = finder.findRequiredView(source, R.id.et_acture_percent, "field 'etActurePercent'");
    target.etActurePercent = finder.castView(view, R.id.et_acture_percent, "field 'etActurePercent'");
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch'");
    target.btnSwitch = finder.castView(view, R.id.btn_switch, "field 'btnSwitch'");
    view = finder.findRequiredView(source, R.id.ll_follow_up, "field 'llFollowUp'");
    target.llFollowUp = finder.castView(view, R.id.ll_follow_up, "field 'llFollowUp'");
    view = finder.findRequiredView(source, R.id.ll_postpone, "field 'llPostpone'");
    target.llPostpone = finder.castView(view, R.id.ll_postpone, "field 'llPostpone'");
    view = finder.findRequiredView(source, R.id.ll_control_advise, "field 'llControlAdvise'");
    target.llControlAdvise = finder.castView(view, R.id.ll_control_advise, "field 'llControlAdvise'");
    view = finder.findRequiredView(source, R.id.btn_storage, "field 'btnStorage' and method 'onViewClicked'");
    target.btnStorage = finder.castView(view, R.id.btn_storage, "field 'btnStorage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // btn_submit is bound to the same method, and the activity routes this ID to its validation
    // step.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // rl_supervisor_layout is cast to whatever type the field declares, so the layout element must
    // be compatible with that field's type or castView fails.
    view = finder.findRequiredView(source, R.id.rl_supervisor_layout, "field 'rlSupervisorLayout'");
    target.rlSupervisorLayout = finder.castView(view, R.id.rl_supervisor_layout, "field 'rlSupervisorLayout'");
    view = finder.findRequiredView(source, R.id.et_summary, "field 'etSummary'");
    target.etSummary = finder.castView(view, R.id.et_summary, "field 'etSummary'");
    view = finder.findRequiredView(source, R.id.et_effect, "field 'etEffect'");
    target.etEffect = finder.castView(view, R.id.et_effect, "field 'etEffect'");
    view = finder.findRequiredView(source, R.id.et_advise, "field 'etAdvise'");
    target.etAdvise = finder.castView(view, R.id.et_advise, "field 'etAdvise'");
  }

  /**
   * unbind mirrors bind: it nulls exactly the sixteen fields bind set, so any field added to bind
   * needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.tvTimeStart = null;
    target.tvTimeActureStart = null;
    target.tvTimeEnd = null;
    target.etTotalPercent = null;
    target.etEstimatePercent = null;
    target.etActurePercent = null;
    target.btnSwitch = null;
    target.llFollowUp = null;
    target.llPostpone = null;
    target.llControlAdvise = null;
    target.btnStorage = null;
    target.btnSubmit = null;
    target.rlSupervisorLayout = null;
    target.etSummary = null;
    target.etEffect = null;
    target.etAdvise = null;
  }
}
