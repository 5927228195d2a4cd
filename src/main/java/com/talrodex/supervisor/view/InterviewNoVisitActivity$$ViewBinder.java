/*
 * Connects InterviewNoVisitActivity's five view fields to the inflated layout through Butter
 * Knife: bind looks each view up by resource ID, casts it to the field's declared type and assigns
 * it, and unbind clears the same fields. The appointment-time row also gets a click listener that
 * calls the activity's onViewClicked.
 */
package com.talrodex.supervisor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

public class InterviewNoVisitActivity$$ViewBinder<T extends com.talrodex.supervisor.view.InterviewNoVisitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_appoint_time, "field 'tvAppointTime'");
    target.tvAppointTime = finder.castView(view, R.id.tv_appoint_time, "field 'tvAppointTime'");
    view = finder.findRequiredView(source, R.id.img_arrow_right, "field 'imgArrowRight'");
    target.imgArrowRight = finder.castView(view, R.id.img_arrow_right, "field 'imgArrowRight'");
    // findRequiredView fails when the ID is absent from the layout, and this description string
    // names both the field and the click method for that failure message.
    view = finder.findRequiredView(source, R.id.rl_appoint_layout, "field 'rlAppointLayout' and method 'onViewClicked'");
    target.rlAppointLayout = finder.castView(view, R.id.rl_appoint_layout, "field 'rlAppointLayout'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap does not open the date picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etAddress = null;
    target.tvLeft = null;
    target.tvAppointTime = null;
    target.imgArrowRight = null;
    target.rlAppointLayout = null;
  }
}
