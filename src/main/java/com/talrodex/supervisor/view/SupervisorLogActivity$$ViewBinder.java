/*
 * Connects SupervisorLogActivity to the views of its inflated layout through ButterKnife. bind
 * looks up each view by its resource id through the Finder and casts it to the type of the
 * matching field. For seven ids it also attaches a debouncing click listener that forwards to the
 * activity's single onViewClicked handler. unbind sets the same 32 fields back to null, so views
 * bound in one bind call are reachable only until the next unbind.
 */
package com.talrodex.supervisor.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;

/**
 * The generic bound T accepts SupervisorLogActivity or a subclass, so every field assigned below
 * must be visible to this class in the same package, which rules out private fields.
 */
public class SupervisorLogActivity$$ViewBinder<T extends SupervisorLogActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches (for an activity, its content view), so the layout must
   * already be set before bind runs. findRequiredView fails when an id is missing, and castView
   * fails when the view's type doesn't match the field. Both use the quoted description in the
   * error, and bind stops at the first failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_adress, "field 'ivAdress'");
    target.ivAdress = finder.castView(view, R.id.iv_adress, "field 'ivAdress'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_time_location, "field 'tvTimeLocation'");
    target.tvTimeLocation = finder.castView(view, R.id.tv_time_location, "field 'tvTimeLocation'");
    view = finder.findRequiredView(source, R.id.ll_label, "field 'llLabel'");
    target.llLabel = finder.castView(view, R.id.ll_label, "field 'llLabel'");
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'tvComments'");
    target.tvComments = finder.castView(view, R.id.tv_comments, "field 'tvComments'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    // The description names both the field and the handler because this id feeds a field and a
    // click listener. Any error then points at both uses.
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tvHistory' and method 'onViewClicked'");
    target.tvHistory = finder.castView(view, R.id.tv_history, "field 'tvHistory'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable post has run. A fast double tap on this view therefore reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener forwards to the same method, which picks its action by switching on the
        // clicked view's id. A new clickable id needs a case there as well as a listener here.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_time, "field 'rlSelectTime' and method 'onViewClicked'");
    target.rlSelectTime = finder.castView(view, R.id.rl_select_time, "field 'rlSelectTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_photo, "field 'tvAddPhoto' and method 'onViewClicked'");
    target.tvAddPhoto = finder.castView(view, R.id.tv_add_photo, "field 'tvAddPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xrv_log_photo, "field 'xrvLogPhoto'");
    target.xrvLogPhoto = finder.castView(view, R.id.xrv_log_photo, "field 'xrvLogPhoto'");
    view = finder.findRequiredView(source, R.id.xrv_check_detail, "field 'xrvCheckDetail'");
    target.xrvCheckDetail = finder.castView(view, R.id.xrv_check_detail, "field 'xrvCheckDetail'");
    view = finder.findRequiredView(source, R.id.btn_storage, "field 'btnStorage' and method 'onViewClicked'");
    target.btnStorage = finder.castView(view, R.id.btn_storage, "field 'btnStorage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name differs from the id name (iv_check_photo goes to ivApproval). The description
    // string reports the field name, so an error message will not match a search for the id.
    view = finder.findRequiredView(source, R.id.iv_check_photo, "field 'ivApproval'");
    target.ivApproval = finder.castView(view, R.id.iv_check_photo, "field 'ivApproval'");
    view = finder.findRequiredView(source, R.id.ll_adress, "field 'llAdress'");
    target.llAdress = finder.castView(view, R.id.ll_adress, "field 'llAdress'");
    view = finder.findRequiredView(source, R.id.ll_reason_layout, "field 'llReasonLayout'");
    target.llReasonLayout = finder.castView(view, R.id.ll_reason_layout, "field 'llReasonLayout'");
    view = finder.findRequiredView(source, R.id.ll_customer_layout, "field 'llCustomerLayout'");
    target.llCustomerLayout = finder.castView(view, R.id.ll_customer_layout, "field 'llCustomerLayout'");
    view = finder.findRequiredView(source, R.id.tv_in_door_time, "field 'tvInDoorTime'");
    target.tvInDoorTime = finder.castView(view, R.id.tv_in_door_time, "field 'tvInDoorTime'");
    view = finder.findRequiredView(source, R.id.ll_history_layout, "field 'llHistoryLayout'");
    target.llHistoryLayout = finder.castView(view, R.id.ll_history_layout, "field 'llHistoryLayout'");
    // The id iv_face_time is stored in the field ivDownFaceTime. Renaming either side means
    // keeping this pair in sync.
    view = finder.findRequiredView(source, R.id.iv_face_time, "field 'ivDownFaceTime'");
    target.ivDownFaceTime = finder.castView(view, R.id.iv_face_time, "field 'ivDownFaceTime'");
    view = finder.findRequiredView(source, R.id.rl_supervisor_layout, "field 'rlSupervisorLayout'");
    target.rlSupervisorLayout = finder.castView(view, R.id.rl_supervisor_layout, "field 'rlSupervisorLayout'");
    view = finder.findRequiredView(source, R.id.rl_supervisor_master, "field 'rlSupervisorMaster'");
    target.rlSupervisorMaster = finder.castView(view, R.id.rl_supervisor_master, "field 'rlSupervisorMaster'");
    view = finder.findRequiredView(source, R.id.btn_servicesTime, "field 'btnServicesTime'");
    target.btnServicesTime = finder.castView(view, R.id.btn_servicesTime, "field 'btnServicesTime'");
    view = finder.findRequiredView(source, R.id.btn_status, "field 'btnStatus'");
    target.btnStatus = finder.castView(view, R.id.btn_status, "field 'btnStatus'");
    view = finder.findRequiredView(source, R.id.rl_project_info, "field 'rlProjectInfo'");
    target.rlProjectInfo = finder.castView(view, R.id.rl_project_info, "field 'rlProjectInfo'");
    view = finder.findRequiredView(source, R.id.rl_photo_layout, "field 'rlPhotoLayout'");
    target.rlPhotoLayout = finder.castView(view, R.id.rl_photo_layout, "field 'rlPhotoLayout'");
    // The id is spelled ll_all_loyout while the field is llAllLayout. The activity hides and shows
    // this container while its network requests finish.
    view = finder.findRequiredView(source, R.id.ll_all_loyout, "field 'llAllLayout'");
    target.llAllLayout = finder.castView(view, R.id.ll_all_loyout, "field 'llAllLayout'");
    view = finder.findRequiredView(source, R.id.ll_project_type, "field 'llProjectType'");
    target.llProjectType = finder.castView(view, R.id.ll_project_type, "field 'llProjectType'");
    view = finder.findRequiredView(source, R.id.et_work_done_content, "field 'etWorkDoneContent'");
    target.etWorkDoneContent = finder.castView(view, R.id.et_work_done_content, "field 'etWorkDoneContent'");
    view = finder.findRequiredView(source, R.id.et_no_work_content, "field 'etNoWorkContent'");
    target.etNoWorkContent = finder.castView(view, R.id.et_no_work_content, "field 'etNoWorkContent'");
    view = finder.findRequiredView(source, R.id.et_else_content, "field 'etElseContent'");
    target.etElseContent = finder.castView(view, R.id.et_else_content, "field 'etElseContent'");
    // btn_no_pass and btn_pass only get click listeners and have no fields, so unbind below has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_no_pass, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pass, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, one null per bound field. The click listeners set in
   * bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ivAdress = null;
    target.tvLocation = null;
    target.tvTimeLocation = null;
    target.llLabel = null;
    target.tvComments = null;
    target.tvTime = null;
    target.tvReason = null;
    target.tvHistory = null;
    target.rlSelectTime = null;
    target.tvAddPhoto = null;
    target.xrvLogPhoto = null;
    target.xrvCheckDetail = null;
    target.btnStorage = null;
    target.btnSubmit = null;
    target.ivApproval = null;
    target.llAdress = null;
    target.llReasonLayout = null;
    target.llCustomerLayout = null;
    target.tvInDoorTime = null;
    target.llHistoryLayout = null;
    target.ivDownFaceTime = null;
    target.rlSupervisorLayout = null;
    target.rlSupervisorMaster = null;
    target.btnServicesTime = null;
    target.btnStatus = null;
    target.rlProjectInfo = null;
    target.rlPhotoLayout = null;
    target.llAllLayout = null;
    target.llProjectType = null;
    target.etWorkDoneContent = null;
    target.etNoWorkContent = null;
    target.etElseContent = null;
  }
}
