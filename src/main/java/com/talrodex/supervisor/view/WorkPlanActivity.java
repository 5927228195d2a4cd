/*
 * Shows a project's work plan as a list in which each item has a days value and a preparation-days
 * value, keeps a running total, and sends the entered values through WorkPlanPresenter. onCreate
 * binds the views and attaches the presenter. getH5Data then reads the intent extras, picks one of
 * two modes, builds the adapter and requests the plan. The presenter answers through setData,
 * which seeds the total, fills the adapter's day lists and adds the items. Edits come back through
 * the adapter listener, which adjusts the total; a successful submit ends in postWorkPlan.
 */
package com.talrodex.supervisor.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrodex.container.activity.BaseActivity;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.model.PlanDetailModel;
import com.talrodex.supervisor.model.PlanItemDetailModel;
import com.talrodex.supervisor.model.WorkPlanModel;
import com.talrodex.supervisor.presenter.WorkPlanPresenter;
import com.talrodex.supervisor.view.adapter.WorkPlanAdapter;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 工作计划
 */
public class WorkPlanActivity extends BaseActivity implements WorkPlanView {

	@Bind(R.id.rv_work_plan)
	XRecyclerView rvWorkPlan;
	@Bind(R.id.tv_total_days)
	TextView tvTotalDays;
	@Bind(R.id.btn_storage)
	Button btnStorage;
	@Bind(R.id.btn_submit)
	Button btnSubmit;
	@Bind(R.id.rl_supervisor_layout)
	LinearLayout btnLayout;

	/**
	 * Running sum shown in tvTotalDays. It starts at the server total and is changed only by the
	 * adapter listener.
	 */
	private int totalDays;
	private List<WorkPlanModel> dataList = new ArrayList<>();
	private WorkPlanAdapter adapter;
	private List<PlanItemDetailModel> planDetailList;
	/**
	 * True when planFlag is anything but "0", for example "1". Then the day fields are prefilled
	 * from the server and the button row is hidden.
	 */
	private boolean isAddPlan = false;
	private String projectId;
	private List<WorkPlanModel> planModelList;
	private WorkPlanPresenter planPresenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_plan);
		ButterKnife.bind(this);
		initTitle("添加项目计划");
		planPresenter = new WorkPlanPresenter();
		planPresenter.attachView(this);
		getH5Data();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		planPresenter.detachView();
	}

	private void getH5Data() {
		String accessToken = PreferenceUtils.getInstance(this).getAccessToken();
		projectId = getIntent().getStringExtra("id1");
		String planFlag = getIntent().getStringExtra("id2");
		// With either extra missing, no mode is set, no adapter is built and no plan is requested.
		if(TextUtils.isEmpty(projectId)||TextUtils.isEmpty(planFlag))
			return;
		isAddPlan = !"0".equals(planFlag);
		if(isAddPlan){
			setRightView(R.drawable.image_share);
			btnLayout.setVisibility(View.GONE);
		} else {
			ivRight.setVisibility(View.GONE);
			btnLayout.setVisibility(View.VISIBLE);
		}
		initView();
		planPresenter.getPlanDetail(accessToken,projectId);
	}

	@Override
	protected void onLeftClick() {
		super.onLeftClick();
		// Posts "event" under the shared tag before closing; a successful submit posts "1" under
		// the same tag instead.
		EventBus.getDefault().post("event", Constant.EVENTBUS_TAG);
		finish();
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		/**获取分享信息**/
		planPresenter.getShareDetai(projectId);
	}

	private void initView() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		rvWorkPlan.setLayoutManager(linearLayoutManager);
		rvWorkPlan.setPullRefreshEnabled(false);
		rvWorkPlan.setLoadingMoreEnabled(false);
		// The adapter gets dataList itself, so setData can append to it and call
		// notifyDataSetChanged to show the rows.
		adapter = new WorkPlanAdapter(this, dataList, isAddPlan);
		rvWorkPlan.setAdapter(adapter);
		adapter.setTotalDays(new WorkPlanAdapter.AddTotalDaysListener() {

			@Override
			public void setToView(String days, String before, int position,boolean isRemoved) {
				days = "".equals(days) ? "0" : days;
				before = "".equals(before) ? "0" : before;
				totalDays = totalDays - Integer.valueOf(before);
				totalDays = totalDays + Integer.valueOf(days);
				if(isRemoved){
					List<String> daysList = adapter.getPlanDaysList();
					List<String> preDaysList = adapter.getPreDaysList();
					// Returns before the label is refreshed, so the displayed total can lag behind
					// totalDays.
					if(CollectionUtil.isEmpty(daysList)||CollectionUtil.isEmpty(preDaysList)){
						return;
					}
					String d = daysList.get(position);
					String p = preDaysList.get(position);
					d = TextUtils.isEmpty(d)?"0":d;
					p = TextUtils.isEmpty(p)?"0":p;
					int removeDays = Integer.valueOf(d) + Integer.valueOf(p);
					totalDays = totalDays  - removeDays ;
					daysList.remove(position);
					preDaysList.remove(position);
					adapter.setDaysList(daysList,preDaysList);
				}
				String textTotalDays = String.format(getResources().getString(R.string.total_days), String.valueOf(totalDays));
				tvTotalDays.setText(textTotalDays);
			}
		});
	}

	@OnClick({R.id.btn_submit, R.id.btn_storage})
	public void onViewClicked(View view) {
		// Storage only closes the screen; it neither sends data nor posts an event.
		switch (view.getId()) {
			case R.id.btn_submit:
				/**提交工期记录**/
				postWorkPlanToServer();
				break;
			case R.id.btn_storage:
				finish();
				break;
		}
	}

	/**提交工期调整计划**/
	private void postWorkPlanToServer() {
		// Accepts "0" or a number of 1 to 3 digits with no leading zero, so 0 to 999; "05" and
		// "1000" fail.
		String pattern = "^0$|^[1-9][0-9]{0,2}$";
		List<String> daysList = adapter.getPlanDaysList();
		List<String> predaysList = adapter.getPreDaysList();
		List<WorkPlanModel> totalList = adapter.getTotalList();
		if(CollectionUtil.isEmpty(daysList)||CollectionUtil.isEmpty(predaysList)){
			ToastUtils.showToast(this,"请完成全部工期的填写");
			return;
		}
		// Every row must have both values filled before the format check runs.
		if(daysList.contains("")||daysList.contains(null)||predaysList.contains("")||predaysList.contains(null)){
			ToastUtils.showToast(this,"请完成全部工期的填写");
			return;
		}
		if(!judgeDaysMatches(pattern,daysList)||!judgeDaysMatches(pattern,predaysList)) {
			ToastUtils.showToast(this,"输入的工期信息格式有误，请检查后提交");
			return;
		}
		int size = daysList.size();
		List<PlanItemDetailModel> planDetaiList = new ArrayList<>();
		// Loops over daysList and reads predaysList and totalList at the same index, so the three
		// lists must line up in order and be at least that long.
		for(int i = 0;i < size;i++){
			PlanItemDetailModel itemDetailModel = new PlanItemDetailModel();
			itemDetailModel.setItemId(totalList.get(i).getItemId());
			// Each value has already passed the pattern, so the parse sees 0 to 999 only.
			itemDetailModel.setDays(Integer.valueOf(daysList.get(i)));
			itemDetailModel.setPreDays(Integer.valueOf(predaysList.get(i)));
			planDetaiList.add(itemDetailModel);
		}
		planPresenter.postPlanData(planDetaiList);
	}

	/**
	 * Stops at the first entry that does not match. An empty list passes.
	 */
	private boolean judgeDaysMatches(String pattern, List<String> daysList) {
		int dSize = daysList.size();
		for(int i = 0;i < dSize; i++){
			if(!daysList.get(i).matches(pattern)){
				return false;
			}
		}
		return true;
	}

	@Override
	public Context getMyContext() {
		return this;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void setData(APIResponse<PlanDetailModel> result) {
		PlanDetailModel planDetailData = result.getData();
		totalDays = planDetailData.getTotalDays();
		tvTotalDays.setText(String.format(getResources().getString(R.string.total_days),String.valueOf(totalDays)));
		planModelList = planDetailData.getPlan();
		initListData();
		if (planModelList != null) {
			dataList.addAll(planModelList);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void postWorkPlan(APIResponse apiResponse) {
		ToastUtils.showToast(this,"上传成功");
		EventBus.getDefault().post("1",Constant.EVENTBUS_TAG);
		finish();
	}
	/**
	 * Builds one days entry and one preparation entry per plan item. When isAddPlan is true they
	 * are the server values as text; otherwise they are empty strings, which submit rejects until
	 * filled. With a null or empty plan both lists are empty, so submit asks the user to fill them
	 * in.
	 */
	private void initListData() {
		List<String> daysList = new ArrayList<>();
		List<String> predaysList = new ArrayList<>();
		if(!CollectionUtil.isEmpty(planModelList)){
			int size = planModelList.size();
			for(int i = 0;i < size;i++){
				if(isAddPlan){
					daysList.add(String.valueOf(planModelList.get(i).getDays()));
					predaysList.add(String.valueOf(planModelList.get(i).getPrepareDays()));
				}else {
					daysList.add("");
					predaysList.add("");
				}
			}
		}
		adapter.setDaysList(daysList,predaysList);
	}


}
