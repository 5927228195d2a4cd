/*
 * Wires ProjectNotesActivity's seven annotated view fields to the widgets in its layout, and
 * clears them again. bind looks up each id in source through the ButterKnife Finder and casts the
 * result into the matching field on target. unbind nulls the same seven fields. The activity
 * triggers bind with ButterKnife.bind(this) after setContentView, so each id must already exist in
 * the inflated layout.
 */
package com.talrodex.supervisor.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrodex.dnz.R;

public class ProjectNotesActivity$$ViewBinder<T extends ProjectNotesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, quoting the field description, when an id is absent, so each of these
   * ids must stay in activity_attention_layout. castView assigns the view to the field's declared
   * TextView or EditText type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_owner_name, "field 'tvOwnerName'");
    target.tvOwnerName = finder.castView(view, R.id.tv_owner_name, "field 'tvOwnerName'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'");
    target.tvAttention = finder.castView(view, R.id.tv_attention, "field 'tvAttention'");
    view = finder.findRequiredView(source, R.id.et_attention, "field 'etAttention'");
    target.etAttention = finder.castView(view, R.id.et_attention, "field 'etAttention'");
    view = finder.findRequiredView(source, R.id.et_parallel_work, "field 'etParallelWork'");
    target.etParallelWork = finder.castView(view, R.id.et_parallel_work, "field 'etParallelWork'");
    view = finder.findRequiredView(source, R.id.et_purchase_work, "field 'etPurchaseWork'");
    target.etPurchaseWork = finder.castView(view, R.id.et_purchase_work, "field 'etPurchaseWork'");
    view = finder.findRequiredView(source, R.id.tv_supervise_name, "field 'tvSuperviseName'");
    target.tvSuperviseName = finder.castView(view, R.id.tv_supervise_name, "field 'tvSuperviseName'");
    view = finder.findRequiredView(source, R.id.tv_share_time, "field 'tvShareTime'");
    target.tvShareTime = finder.castView(view, R.id.tv_share_time, "field 'tvShareTime'");
  }

  /**
   * Drops the activity's references to the seven views so they are not held after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvOwnerName = null;
    target.tvAttention = null;
    target.etAttention = null;
    target.etParallelWork = null;
    target.etPurchaseWork = null;
    target.tvSuperviseName = null;
    target.tvShareTime = null;
  }
}
