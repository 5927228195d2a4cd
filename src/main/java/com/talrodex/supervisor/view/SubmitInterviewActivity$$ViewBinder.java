/*
 * Attaches each widget field of a SubmitInterviewActivity to the view with the matching resource
 * id, and sends clicks on eleven of those views to the activity's one onViewClicked method. bind
 * looks every id up in source through the ButterKnife Finder, casts the result to the field's
 * declared type and assigns it on target. unbind sets the same 42 fields back to null. Every
 * lookup is required, so bind must run after the activity's content view is set. A layout missing
 * any of these ids makes binding fail instead of leaving that field null.
 */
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

/**
 * T is bounded by SubmitInterviewActivity so this binder can write the activity's package-visible
 * fields and call onViewClicked on it directly; a field or handler made private there could not be
 * reached from here.
 */
public class SubmitInterviewActivity$$ViewBinder<T extends SubmitInterviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree the Finder searches; when an activity is bound with
   * ButterKnife.bind(this), that is the activity itself. Fields are filled in the listed order,
   * and one failed lookup stops binding, so every field after it stays unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each step overwrites it, so a click listener has to
    // be attached right after its own lookup, before the next assignment.
    View view;
    // The quoted description does not affect the lookup; it only names the field in the error
    // raised when the id is missing or the view has a different type.
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'llLayout'");
    target.llLayout = finder.castView(view, R.id.ll_layout, "field 'llLayout'");
    view = finder.findRequiredView(source, R.id.ll_reason_layout, "field 'llReasonLayout'");
    target.llReasonLayout = finder.castView(view, R.id.ll_reason_layout, "field 'llReasonLayout'");
    view = finder.findRequiredView(source, R.id.ll_approval_layout, "field 'llApprovalLayout'");
    target.llApprovalLayout = finder.castView(view, R.id.ll_approval_layout, "field 'llApprovalLayout'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_appoint_time, "field 'tvAppointTime'");
    target.tvAppointTime = finder.castView(view, R.id.tv_appoint_time, "field 'tvAppointTime'");
    view = finder.findRequiredView(source, R.id.img_arrow_right, "field 'imgArrowRight'");
    target.imgArrowRight = finder.castView(view, R.id.img_arrow_right, "field 'imgArrowRight'");
    view = finder.findRequiredView(source, R.id.tv_interviw_time, "field 'tvInterviwTime'");
    target.tvInterviwTime = finder.castView(view, R.id.tv_interviw_time, "field 'tvInterviwTime'");
    view = finder.findRequiredView(source, R.id.iv_face_time, "field 'ivFaceTime'");
    target.ivFaceTime = finder.castView(view, R.id.iv_face_time, "field 'ivFaceTime'");
    view = finder.findRequiredView(source, R.id.et_contract_num, "field 'etContractNum'");
    target.etContractNum = finder.castView(view, R.id.et_contract_num, "field 'etContractNum'");
    view = finder.findRequiredView(source, R.id.et_room_space, "field 'etRoomSpace'");
    target.etRoomSpace = finder.castView(view, R.id.et_room_space, "field 'etRoomSpace'");
    view = finder.findRequiredView(source, R.id.et_room_model, "field 'etRoomModel'");
    target.etRoomModel = finder.castView(view, R.id.et_room_model, "field 'etRoomModel'");
    view = finder.findRequiredView(source, R.id.et_payment, "field 'etPayment'");
    target.etPayment = finder.castView(view, R.id.et_payment, "field 'etPayment'");
    view = finder.findRequiredView(source, R.id.tv_room_upload, "field 'tvRoomUpload'");
    target.tvRoomUpload = finder.castView(view, R.id.tv_room_upload, "field 'tvRoomUpload'");
    view = finder.findRequiredView(source, R.id.iv_arrow_right_room, "field 'ivArrowRightRoom'");
    target.ivArrowRightRoom = finder.castView(view, R.id.iv_arrow_right_room, "field 'ivArrowRightRoom'");
    view = finder.findRequiredView(source, R.id.tv_contract_upload, "field 'tvContractUpload'");
    target.tvContractUpload = finder.castView(view, R.id.tv_contract_upload, "field 'tvContractUpload'");
    view = finder.findRequiredView(source, R.id.iv_arrow_right, "field 'ivArrowRight'");
    target.ivArrowRight = finder.castView(view, R.id.iv_arrow_right, "field 'ivArrowRight'");
    // When a view is both stored in a field and clickable, the description names the field and the
    // handler, so an error message points at both.
    view = finder.findRequiredView(source, R.id.rl_appoint_layout, "field 'rlAppointLayout' and method 'onViewClicked'");
    target.rlAppointLayout = finder.castView(view, R.id.rl_appoint_layout, "field 'rlAppointLayout'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so a quick double tap on this row opens the time picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view itself, so onViewClicked has to tell the eleven
        // sources apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_face_layout, "field 'rlFaceLayout' and method 'onViewClicked'");
    target.rlFaceLayout = finder.castView(view, R.id.rl_face_layout, "field 'rlFaceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_roominfo_layout, "field 'rlRoominfoLayout' and method 'onViewClicked'");
    target.rlRoominfoLayout = finder.castView(view, R.id.rl_roominfo_layout, "field 'rlRoominfoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_contract_layout, "field 'rlContractLayout' and method 'onViewClicked'");
    target.rlContractLayout = finder.castView(view, R.id.rl_contract_layout, "field 'rlContractLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit and draft buttons get the same debounced forwarding, which keeps a double tap
    // from running the submit or save path twice in a row.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_storage, "field 'btnStorage' and method 'onViewClicked'");
    target.btnStorage = finder.castView(view, R.id.btn_storage, "field 'btnStorage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field keeps its mixed-case name tvWorKState and must match the activity's field exactly
    // for this assignment to compile.
    view = finder.findRequiredView(source, R.id.tv_work_state, "field 'tvWorKState'");
    target.tvWorKState = finder.castView(view, R.id.tv_work_state, "field 'tvWorKState'");
    view = finder.findRequiredView(source, R.id.tv_interview_state, "field 'tvInterviewState'");
    target.tvInterviewState = finder.castView(view, R.id.tv_interview_state, "field 'tvInterviewState'");
    view = finder.findRequiredView(source, R.id.iv_avator, "field 'ivAvator'");
    target.ivAvator = finder.castView(view, R.id.iv_avator, "field 'ivAvator'");
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'tvCustomerName'");
    target.tvCustomerName = finder.castView(view, R.id.tv_customer_name, "field 'tvCustomerName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.iv_check_photo, "field 'ivCheckPhoto'");
    target.ivCheckPhoto = finder.castView(view, R.id.iv_check_photo, "field 'ivCheckPhoto'");
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'tvComments'");
    target.tvComments = finder.castView(view, R.id.tv_comments, "field 'tvComments'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    // tv_history is a text view, but it is wired to onViewClicked in the same way as the rows and
    // buttons.
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tvHistory' and method 'onViewClicked'");
    target.tvHistory = finder.castView(view, R.id.tv_history, "field 'tvHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_customer_layout, "field 'llCustomerLayout'");
    target.llCustomerLayout = finder.castView(view, R.id.ll_customer_layout, "field 'llCustomerLayout'");
    view = finder.findRequiredView(source, R.id.rl_work_state, "field 'rlWorkState' and method 'onViewClicked'");
    target.rlWorkState = finder.castView(view, R.id.rl_work_state, "field 'rlWorkState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id rl_Supervisor keeps its capital S; the layout must declare it with the same spelling
    // for this required lookup to succeed.
    view = finder.findRequiredView(source, R.id.rl_Supervisor, "field 'rlSupervisor'");
    target.rlSupervisor = finder.castView(view, R.id.rl_Supervisor, "field 'rlSupervisor'");
    // The reject and approve buttons forward to the same handler as the form rows; which button
    // was pressed is decided only from the view id.
    view = finder.findRequiredView(source, R.id.btn_no_pass, "field 'btnNoPass' and method 'onViewClicked'");
    target.btnNoPass = finder.castView(view, R.id.btn_no_pass, "field 'btnNoPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pass, "field 'btnPass' and method 'onViewClicked'");
    target.btnPass = finder.castView(view, R.id.btn_pass, "field 'btnPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_supervisor_master, "field 'rlSupervisorMaster'");
    target.rlSupervisorMaster = finder.castView(view, R.id.rl_supervisor_master, "field 'rlSupervisorMaster'");
    view = finder.findRequiredView(source, R.id.iv_work_state, "field 'ivWorkState'");
    target.ivWorkState = finder.castView(view, R.id.iv_work_state, "field 'ivWorkState'");
    view = finder.findRequiredView(source, R.id.iv_interview_state, "field 'ivInterviewState'");
    target.ivInterviewState = finder.castView(view, R.id.iv_interview_state, "field 'ivInterviewState'");
    // This is the last view bound, and it is also clickable, which brings the number of
    // click-forwarding views to eleven.
    view = finder.findRequiredView(source, R.id.rl_interview_state, "field 'rlInterviewState' and method 'onViewClicked'");
    target.rlInterviewState = finder.castView(view, R.id.rl_interview_state, "field 'rlInterviewState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the activity no longer holds its views after
   * unbinding. The click listeners set in bind are not removed here and stay attached to the
   * views. Any code that touches these fields afterwards sees null.
   */
  @Override
  public void unbind(T target) {
    target.llLayout = null;
    target.llReasonLayout = null;
    target.llApprovalLayout = null;
    target.etAddress = null;
    target.tvLeft = null;
    target.tvAppointTime = null;
    target.imgArrowRight = null;
    target.tvInterviwTime = null;
    target.ivFaceTime = null;
    target.etContractNum = null;
    target.etRoomSpace = null;
    target.etRoomModel = null;
    target.etPayment = null;
    target.tvRoomUpload = null;
    target.ivArrowRightRoom = null;
    target.tvContractUpload = null;
    target.ivArrowRight = null;
    target.rlAppointLayout = null;
    target.rlFaceLayout = null;
    target.rlRoominfoLayout = null;
    target.rlContractLayout = null;
    target.btnSubmit = null;
    target.btnStorage = null;
    target.tvWorKState = null;
    target.tvInterviewState = null;
    target.ivAvator = null;
    target.tvCustomerName = null;
    target.tvPhone = null;
    target.ivCheckPhoto = null;
    target.tvComments = null;
    target.tvTime = null;
    target.tvReason = null;
    target.tvHistory = null;
    target.llCustomerLayout = null;
    target.rlWorkState = null;
    target.rlSupervisor = null;
    target.btnNoPass = null;
    target.btnPass = null;
    target.rlSupervisorMaster = null;
    target.ivWorkState = null;
    target.ivInterviewState = null;
    target.rlInterviewState = null;
  }
}
