/*
 * Generated ButterKnife binder that fills each view field of a level-three diary row holder from
 * its inflated row, and clears those fields again. bind runs when the holder's constructor calls
 * ButterKnife.bind and looks up nine ids in turn. Each lookup is required, so a row layout that
 * lacks one of these ids fails at bind time with the quoted field name rather than leaving that
 * field null. unbind sets the same nine fields back to null.
 */
package com.talrodex.customer.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrodex.dnz.R;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

public class DiaryDetailAdapter$LevelThreeHolder$$ViewBinder<T extends DiaryDetailAdapter.LevelThreeHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView locates the view under source, and castView converts it to the field's
    // declared type. The quoted text only labels the field in any failure message.
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvThirdItemName'");
    target.tvThirdItemName = finder.castView(view, R.id.tv_item_name, "field 'tvThirdItemName'");
    view = finder.findRequiredView(source, R.id.tv_item_state, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_item_state, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_advise, "field 'tvAdvise'");
    target.tvAdvise = finder.castView(view, R.id.tv_advise, "field 'tvAdvise'");
    view = finder.findRequiredView(source, R.id.tv_effect, "field 'tvEffect'");
    target.tvEffect = finder.castView(view, R.id.tv_effect, "field 'tvEffect'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.ll_description_layout, "field 'descriptLayout'");
    target.descriptLayout = finder.castView(view, R.id.ll_description_layout, "field 'descriptLayout'");
    view = finder.findRequiredView(source, R.id.ll_effect_layout, "field 'effectLayout'");
    target.effectLayout = finder.castView(view, R.id.ll_effect_layout, "field 'effectLayout'");
    view = finder.findRequiredView(source, R.id.ll_advise_layout, "field 'adviceLayout'");
    target.adviceLayout = finder.castView(view, R.id.ll_advise_layout, "field 'adviceLayout'");
    view = finder.findRequiredView(source, R.id.xrv_check_log_photo, "field 'xRecyclerViewCheckLog'");
    target.xRecyclerViewCheckLog = finder.castView(view, R.id.xrv_check_log_photo, "field 'xRecyclerViewCheckLog'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the nine fields that bind assigned, so the holder keeps no references to the
    // row's views.
    target.tvThirdItemName = null;
    target.tvStatus = null;
    target.tvAdvise = null;
    target.tvEffect = null;
    target.tvDescription = null;
    target.descriptLayout = null;
    target.effectLayout = null;
    target.adviceLayout = null;
    target.xRecyclerViewCheckLog = null;
  }
}
