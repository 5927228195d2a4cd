/*
 * Binds the eleven views of one check-log row into the fields of CheckProcessAdapter.MyViewHolder,
 * and clears those fields again. For each field, bind looks up its id in source through the
 * finder, casts the view to the field's declared type and assigns it. unbind sets the same eleven
 * fields back to null. When a field is added, it needs a matching pair in both methods.
 */
package com.talrodex.supervisor.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrodex.dnz.R;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

/**
 * The type bound T lets the binder write straight into the holder's package-private fields, so no
 * reflection is used.
 */
public class CheckProcessAdapter$MyViewHolder$$ViewBinder<T extends CheckProcessAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated row. The quoted text names
    // the field that could not be bound, which is what shows up in the error.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // The id textview is bound to the field named view. The adapter toggles this field's
    // visibility by row position.
    view = finder.findRequiredView(source, R.id.textview, "field 'view'");
    target.view = finder.castView(view, R.id.textview, "field 'view'");
    view = finder.findRequiredView(source, R.id.rl_edit_log, "field 'rlEditLog'");
    target.rlEditLog = finder.castView(view, R.id.rl_edit_log, "field 'rlEditLog'");
    view = finder.findRequiredView(source, R.id.tv_result_state, "field 'tvResultState'");
    target.tvResultState = finder.castView(view, R.id.tv_result_state, "field 'tvResultState'");
    view = finder.findRequiredView(source, R.id.xrv_check_log_photo, "field 'xRecyclerViewCheckLog'");
    target.xRecyclerViewCheckLog = finder.castView(view, R.id.xrv_check_log_photo, "field 'xRecyclerViewCheckLog'");
    view = finder.findRequiredView(source, R.id.ll_advise_layout, "field 'adviceLayout'");
    target.adviceLayout = finder.castView(view, R.id.ll_advise_layout, "field 'adviceLayout'");
    view = finder.findRequiredView(source, R.id.ll_description_layout, "field 'descriptionLayout'");
    target.descriptionLayout = finder.castView(view, R.id.ll_description_layout, "field 'descriptionLayout'");
    view = finder.findRequiredView(source, R.id.ll_effect_layout, "field 'effectLayout'");
    target.effectLayout = finder.castView(view, R.id.ll_effect_layout, "field 'effectLayout'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_advise, "field 'tvAdvice'");
    target.tvAdvice = finder.castView(view, R.id.tv_advise, "field 'tvAdvice'");
    view = finder.findRequiredView(source, R.id.tv_effect, "field 'tvEffect'");
    target.tvEffect = finder.castView(view, R.id.tv_effect, "field 'tvEffect'");
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here, so the holder no longer keeps references to the
    // row's views after unbinding.
    target.tvTime = null;
    target.view = null;
    target.rlEditLog = null;
    target.tvResultState = null;
    target.xRecyclerViewCheckLog = null;
    target.adviceLayout = null;
    target.descriptionLayout = null;
    target.effectLayout = null;
    target.tvDescription = null;
    target.tvAdvice = null;
    target.tvEffect = null;
  }
}
