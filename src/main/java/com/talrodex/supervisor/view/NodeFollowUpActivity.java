/*
 * Shows one project node's follow-up report, built from a locally saved draft or from details
 * fetched through NodeFollowPresenter. initData reads the detail id and project id from the intent
 * and needs both; a draft stored in preferences under the detail id takes precedence over the
 * network. A switch chooses between a no-delay form (summary) and a delay form (effect and advice)
 * and records the choice in btnFlag. The save button writes the current fields as a draft, while
 * submit validates them and hands a model to the presenter, whose saveFollowReport callback clears
 * the draft, posts an EventBus event and closes the screen.
 */
package com.talrodex.supervisor.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrodex.container.activity.BaseActivity;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.model.NodeFollowDetailModel;
import com.talrodex.supervisor.model.NodeItemModel;
import com.talrodex.supervisor.presenter.NodeFollowPresenter;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.customview.SwitchButton;
import com.talrodex.utils.customview.timespicker.CustomDatePicker;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.DateUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * 功能描述  节点跟进回报
 */
public class NodeFollowUpActivity extends BaseActivity implements NodeFollowView {
    /**
     * 选择时间显示布局
     */
    @Bind(R.id.tv_time_start)
    TextView tvTimeStart;
    @Bind(R.id.tv_time_acture_start)
    TextView tvTimeActureStart;
    @Bind(R.id.tv_time_end)
    TextView tvTimeEnd;
    @Bind(R.id.et_total_percent)
    EditText etTotalPercent;
    @Bind(R.id.et_estimate_percent)
    EditText etEstimatePercent;
    @Bind(R.id.et_acture_percent)
    EditText etActurePercent;
    @Bind(R.id.btn_switch)
    SwitchButton btnSwitch;
    @Bind(R.id.ll_follow_up)
    LinearLayout llFollowUp;
    @Bind(R.id.ll_postpone)
    LinearLayout llPostpone;
    @Bind(R.id.ll_control_advise)
    LinearLayout llControlAdvise;
    @Bind(R.id.btn_storage)
    Button btnStorage;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.rl_supervisor_layout)
    LinearLayout rlSupervisorLayout;
    @Bind(R.id.et_summary)
    EditText etSummary;
    @Bind(R.id.et_effect)
    EditText etEffect;
    @Bind(R.id.et_advise)
    EditText etAdvise;

    /**
     * Project id from the "id2" extra; sent only with a submitted report, never with the draft.
     */
    private String projectId;

    /**
     * 详情编号
     */
    private String id;
    /**
     * accessToken
     */
    private String accessToken;

    private CustomDatePicker datePicker;

    /**
     * 1:延时 0:不延时
     */
    private int btnFlag;

    /**
     * Attached in onCreate and detached in onDestroy; its callbacks reach this activity through
     * the NodeFollowView methods at the end.
     */
    private NodeFollowPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_follow_up);
        ButterKnife.bind(this);
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        presenter = new NodeFollowPresenter();
        // The presenter is attached before initData runs, because initData may already ask it to
        // load the node detail.
        presenter.attachView(this);
        initClickListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        id = getIntent().getStringExtra("id1");
        projectId = getIntent().getStringExtra("id2");

        // Without both a project id and a detail id nothing is loaded and no picker is built, so
        // the form stays empty and tapping the actual-start text opens nothing.
        if (!TextUtils.isEmpty(projectId)) {
            if (!TextUtils.isEmpty(id)) {
                String startDate = DateUtils.formatDate(DateUtils.getCurrYearFirst());
                String endDate = DateUtils.formatDate(DateUtils.getCurrYearLast());
                datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time, int flag) {
                        tvTimeActureStart.setText(time);
                    }
                }, startDate, endDate);
                datePicker.showSpecificTime(false);
                datePicker.setIsLoop(true);

                //判断是否已经保存到本地,如果本地没有则网络加载，否则加载本地内容
                NodeFollowDetailModel model = PreferenceUtils.getInstance(this).getObject(id, NodeFollowDetailModel.class);
                // A draft saved earlier under the same detail id is shown as stored, and the
                // network detail is not requested.
                if (model != null) {
                    setStorageToView(model);
                } else {
                    presenter.getNodeDetail(accessToken, id);
                }
            }
        }
    }

    /**
     * 设置暂存内容到界面
     *
     * @param model
     */
    private void setStorageToView(NodeFollowDetailModel model) {
        if (model != null) {
            tvTimeStart.setText(model.getPlanStart());
            tvTimeEnd.setText(model.getPlanFinish());
            tvTimeActureStart.setText(model.getActualStart());
            etTotalPercent.setText(model.getTotalFinishRate());
            etActurePercent.setText(model.getActualFinishRate());
            etEstimatePercent.setText(model.getPlanFinishRate());
            // Draft content is kept in one field whose meaning depends on delayFlag: with 0 it is
            // the summary, otherwise the control advice, matching how saveModel fills it. Any
            // non-zero flag opens the delay form.
            if (model.getDelayFlag() == 0) {
                btnSwitch.setChecked(false);
                noDelayView();
                etSummary.setText(model.getContent());
            } else {
                btnSwitch.setChecked(true);
                hasDelayView();
                etEffect.setText(model.getDelayEffect());
                etAdvise.setText(model.getContent());
            }
        }
    }

    /**
     * 注册点击事件
     */
    private void initClickListener() {
        btnSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // btnFlag is changed only in hasDelayView and noDelayView, so it follows whichever
                // form was shown last.
                if (isChecked) {
                    hasDelayView();
                } else {
                    noDelayView();
                }
            }
        });
    }

    /**
     * 显示延时界面
     */
    private void hasDelayView() {
        // Delay form: the follow-up summary block is hidden and the postpone and control-advice
        // blocks are shown; btnFlag 1 makes save and submit read the advice field as content.
        btnFlag = 1;
        llFollowUp.setVisibility(View.GONE);
        llControlAdvise.setVisibility(View.VISIBLE);
        llPostpone.setVisibility(View.VISIBLE);
    }

    /**
     * 显示非延时界面
     */
    private void noDelayView() {
        // No-delay form, the inverse of hasDelayView; btnFlag 0 makes save and submit use the
        // summary as content.
        btnFlag = 0;
        llFollowUp.setVisibility(View.VISIBLE);
        llControlAdvise.setVisibility(View.GONE);
        llPostpone.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_storage, R.id.btn_submit, R.id.tv_time_acture_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time_acture_start:
                //选择实际开始时间 (no picker is built without both ids, see initData)
                if (datePicker != null) {
                    datePicker.show(tvTimeActureStart.getText().toString(), 0);
                }
                break;
            case R.id.btn_storage:
                //暂存到本地
                saveModel();
                break;
            case R.id.btn_submit:
                //判断当前是否已经完成全部填写，提交到服务器
                checkEmpty();
                break;
        }
    }

    /***
     * 暂时保存编辑数据
     */
    private void saveModel() {
        // A draft skips validation and stores whatever text is present, including empty fields and
        // the delay effect even when no delay is selected.
        NodeFollowDetailModel model = new NodeFollowDetailModel();
        model.setPlanStart(tvTimeStart.getText().toString());
        model.setPlanFinish(tvTimeEnd.getText().toString());
        model.setActualStart(tvTimeActureStart.getText().toString());
        model.setPlanFinishRate(etEstimatePercent.getText().toString());
        model.setActualFinishRate(etActurePercent.getText().toString());
        model.setTotalFinishRate(etTotalPercent.getText().toString());
        model.setDelayFlag(btnFlag);
        model.setContent(btnFlag == 0 ? etSummary.getText().toString() : etAdvise.getText().toString());
        model.setDelayEffect(etEffect.getText().toString());
        // Stored in preferences under the detail id, which is the key initData checks to restore
        // the draft.
        PreferenceUtils.getInstance(this).setObject(id, model);
        ToastUtils.showToast(this, "暂存成功");
    }

    /**
     * 判空检查  (百分比检查)
     */
    private void checkEmpty() {
        // Accepts only whole numbers 0 to 100 without leading zeros or signs: "0", "7", "42" and
        // "100" match, while "05", "101" and "50.5" do not.
        String regex = "^0$|^[1-9]$|^[1-9][0-9]$|^[1][0]{2}$";//0~100
        String advise = etAdvise.getText().toString();
        String effect = etEffect.getText().toString();
        String summary = etSummary.getText().toString();
        String estimatePercent = etEstimatePercent.getText().toString();
        String actualPercent = etActurePercent.getText().toString();
        String totalPercent = etTotalPercent.getText().toString();
        String actualTime = tvTimeActureStart.getText().toString();

        // Checks run in order: the content fields of the selected form, then the three percentages
        // and the actual start text, and only then the percentage format; each failure shows one
        // toast and stops.
        if (btnFlag == 0 && TextUtils.isEmpty(summary)) {
            //无延期
            ToastUtils.showToast(this, "有项目未填写，请填写后提交");
        } else if (btnFlag == 1 && (TextUtils.isEmpty(advise) || TextUtils.isEmpty(effect))) {
            //有延期
            ToastUtils.showToast(this, "有项目未填写，请填写后提交");
        } else if (TextUtils.isEmpty(estimatePercent) || TextUtils.isEmpty(actualPercent)
                || TextUtils.isEmpty(totalPercent) || TextUtils.isEmpty(actualTime)) {
            ToastUtils.showToast(this, "有项目未填写，请填写后提交");
        } else {
            //数据完整
            if (estimatePercent.matches(regex) && actualPercent.matches(regex) && totalPercent.matches(regex)) {
                NodeFollowDetailModel model = new NodeFollowDetailModel();
                model.setId(id);
                model.setProjectId(projectId);
                model.setTotalFinishRate(totalPercent);
                model.setPlanFinishRate(estimatePercent);
                model.setActualFinishRate(actualPercent);
                model.setActualStart(actualTime);
                model.setDelayFlag(btnFlag);
                model.setContent(btnFlag == 0 ? summary : advise);
                model.setDelayEffect(effect);
                presenter.saveNodeFollowInfo(accessToken, model);
            } else {
                ToastUtils.showToast(this, "百分比输入有误，请重新输入");
            }
        }
    }

    /**
     * Both accessors return this activity for the NodeFollowView interface.
     */
    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setData(APIResponse<NodeItemModel> response) {
        // A null data payload leaves the form untouched.
        NodeItemModel model = response.getData();
        if (model != null) {
            //设置标题
            initTitle(model.getItemName());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long time = new Date().getTime();
            String now = sdf.format(time);
            // A zero timestamp falls back to today's date, so a node with no planned or actual
            // start shows the current day; e.g. planStart 0 renders today, while a non-zero value
            // is formatted by CommonUtils.getFormatDateDay.
            String timeStart = model.getPlanStart() == 0 ? CommonUtils.getFormatDateDay(new Date().getTime()) : CommonUtils.getFormatDateDay(model.getPlanStart());
            tvTimeStart.setText(timeStart);
            String end = model.getPlanFinish() == 0 ? CommonUtils.getFormatDateDay(new Date().getTime()) : CommonUtils.getFormatDateDay(model.getPlanFinish());
            tvTimeEnd.setText(end);
            String actureStart = model.getActualStart() == 0 ? CommonUtils.getFormatDateDay(new Date().getTime()) : CommonUtils.getFormatDateDay(model.getActualStart());
            tvTimeActureStart.setText(actureStart);
        }
    }

    @Override
    public void saveFollowReport(APIResponse response) {
        // The draft key is overwritten with an empty string, then "2" is posted under
        // Constant.EVENTBUS_TAG for subscribers of that tag before the screen closes.
        PreferenceUtils.getInstance(this).setObject(id, "");
        EventBus.getDefault().post("2", Constant.EVENTBUS_TAG);
        finish();
    }
}
