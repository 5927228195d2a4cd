package com.talrodex.supervisor.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrodex.dnz.R;
import com.talrodex.utils.customview.FlowLayout;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

public class SupervisorLogActivity$$ViewBinder<T extends SupervisorLogActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout. This class binds every field
   * with findRequiredView, so each bound id must exist in activity_supervisor_log.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_adress, "field 'ivAdress'");
    target.ivAdress = (ImageView) finder.castView(view, R.id.iv_adress, "field 'ivAdress'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = (TextView) finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_time_location, "field 'tvTimeLocation'");
    target.tvTimeLocation = (TextView) finder.castView(view, R.id.tv_time_location, "field 'tvTimeLocation'");
    view = finder.findRequiredView(source, R.id.ll_label, "field 'llLabel'");
    target.llLabel = (LinearLayout) finder.castView(view, R.id.ll_label, "field 'llLabel'");
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'tvComments'");
    target.tvComments = (TextView) finder.castView(view, R.id.tv_comments, "field 'tvComments'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = (TextView) finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tvHistory' and method 'onViewClicked'");
    target.tvHistory = (TextView) finder.castView(view, R.id.tv_history, "field 'tvHistory'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the first one, so a double tap on submit runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_time, "field 'rlSelectTime' and method 'onViewClicked'");
    target.rlSelectTime = (RelativeLayout) finder.castView(view, R.id.rl_select_time, "field 'rlSelectTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_photo, "field 'tvAddPhoto' and method 'onViewClicked'");
    target.tvAddPhoto = (TextView) finder.castView(view, R.id.tv_add_photo, "field 'tvAddPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xrv_log_photo, "field 'xrvLogPhoto'");
    target.xrvLogPhoto = (XRecyclerView) finder.castView(view, R.id.xrv_log_photo, "field 'xrvLogPhoto'");
    view = finder.findRequiredView(source, R.id.xrv_check_detail, "field 'xrvCheckDetail'");
    target.xrvCheckDetail = (XRecyclerView) finder.castView(view, R.id.xrv_check_detail, "field 'xrvCheckDetail'");
    view = finder.findRequiredView(source, R.id.btn_storage, "field 'btnStorage' and method 'onViewClicked'");
    target.btnStorage = (Button) finder.castView(view, R.id.btn_storage, "field 'btnStorage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name differs from the id: ivApproval is bound to R.id.iv_check_photo.
    view = finder.findRequiredView(source, R.id.iv_check_photo, "field 'ivApproval'");
    target.ivApproval = (ImageView) finder.castView(view, R.id.iv_check_photo, "field 'ivApproval'");
    view = finder.findRequiredView(source, R.id.ll_adress, "field 'llAdress'");
    target.llAdress = (LinearLayout) finder.castView(view, R.id.ll_adress, "field 'llAdress'");
    view = finder.findRequiredView(source, R.id.ll_reason_layout, "field 'llReasonLayout'");
    target.llReasonLayout = (LinearLayout) finder.castView(view, R.id.ll_reason_layout, "field 'llReasonLayout'");
    view = finder.findRequiredView(source, R.id.ll_customer_layout, "field 'llCustomerLayout'");
    target.llCustomerLayout = (LinearLayout) finder.castView(view, R.id.ll_customer_layout, "field 'llCustomerLayout'");
    view = finder.findRequiredView(source, R.id.tv_in_door_time, "field 'tvInDoorTime'");
    target.tvInDoorTime = (TextView) finder.castView(view, R.id.tv_in_door_time, "field 'tvInDoorTime'");
    view = finder.findRequiredView(source, R.id.ll_history_layout, "field 'llHistoryLayout'");
    target.llHistoryLayout = (LinearLayout) finder.castView(view, R.id.ll_history_layout, "field 'llHistoryLayout'");
    view = finder.findRequiredView(source, R.id.iv_face_time, "field 'ivDownFaceTime'");
    target.ivDownFaceTime = (ImageView) finder.castView(view, R.id.iv_face_time, "field 'ivDownFaceTime'");
    view = finder.findRequiredView(source, R.id.rl_supervisor_layout, "field 'rlSupervisorLayout'");
    target.rlSupervisorLayout = (LinearLayout) finder.castView(view, R.id.rl_supervisor_layout, "field 'rlSupervisorLayout'");
    view = finder.findRequiredView(source, R.id.rl_supervisor_master, "field 'rlSupervisorMaster'");
    target.rlSupervisorMaster = (LinearLayout) finder.castView(view, R.id.rl_supervisor_master, "field 'rlSupervisorMaster'");
    view = finder.findRequiredView(source, R.id.btn_servicesTime, "field 'btnServicesTime'");
    target.btnServicesTime = (Button) finder.castView(view, R.id.btn_servicesTime, "field 'btnServicesTime'");
    view = finder.findRequiredView(source, R.id.btn_status, "field 'btnStatus'");
    target.btnStatus = (Button) finder.castView(view, R.id.btn_status, "field 'btnStatus'");
    view = finder.findRequiredView(source, R.id.rl_project_info, "field 'rlProjectInfo'");
    target.rlProjectInfo = (RelativeLayout) finder.castView(view, R.id.rl_project_info, "field 'rlProjectInfo'");
    view = finder.findRequiredView(source, R.id.rl_photo_layout, "field 'rlPhotoLayout'");
    target.rlPhotoLayout = (RelativeLayout) finder.castView(view, R.id.rl_photo_layout, "field 'rlPhotoLayout'");
    view = finder.findRequiredView(source, R.id.ll_all_loyout, "field 'llAllLayout'");
    target.llAllLayout = (LinearLayout) finder.castView(view, R.id.ll_all_loyout, "field 'llAllLayout'");
    view = finder.findRequiredView(source, R.id.ll_project_type, "field 'llProjectType'");
    target.llProjectType = (FlowLayout) finder.castView(view, R.id.ll_project_type, "field 'llProjectType'");
    view = finder.findRequiredView(source, R.id.et_work_done_content, "field 'etWorkDoneContent'");
    target.etWorkDoneContent = (EditText) finder.castView(view, R.id.et_work_done_content, "field 'etWorkDoneContent'");
    view = finder.findRequiredView(source, R.id.et_no_work_content, "field 'etNoWorkContent'");
    target.etNoWorkContent = (EditText) finder.castView(view, R.id.et_no_work_content, "field 'etNoWorkContent'");
    view = finder.findRequiredView(source, R.id.et_else_content, "field 'etElseContent'");
    target.etElseContent = (EditText) finder.castView(view, R.id.et_else_content, "field 'etElseContent'");
    // The approve and reject buttons have no fields; only their click handlers are set. Both ids
    // must still be in the layout.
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
   * Clears only the fields. The click listeners stay on the views.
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
