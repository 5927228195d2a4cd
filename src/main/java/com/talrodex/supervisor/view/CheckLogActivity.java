/*
 * Shows one check item's name and standard, plus a paged list of its check records, and opens an
 * editor screen to add or edit records. initData reads ids from the intent, decides whether adding
 * is allowed, and starts two requests: one for the item detail, one for the first page of records.
 * Each response is handled by its own callback, which writes into shared activity fields
 * (itemDetailModel, checkList, pageNum, ishaveMore). The record callback merges an item cached in
 * ImageStoreUtils.checkProcessMap into the first page before refreshing the adapter. Records the
 * editor returns through onActivityResult are appended to the list or copied onto its first row.
 */
package com.talrodex.supervisor.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.dnz.R;
import com.talrodex.image.ImageStoreUtils;
import com.talrodex.supervisor.model.CheckItemDetailModel;
import com.talrodex.supervisor.model.CheckLogImage;
import com.talrodex.supervisor.model.CheckProcessItem;
import com.talrodex.supervisor.model.CheckProcessModel;
import com.talrodex.supervisor.model.Checks;
import com.talrodex.supervisor.model.DailyRecordDetail;
import com.talrodex.supervisor.view.adapter.CheckProcessAdapter;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckLogActivity extends BaseActivity {

    /**
     * Request code for the add flow; onActivityResult appends the returned record when it sees
     * this code.
     */
    private static final int CHECK_REQUEST_CODE = 100;

    private String accessToken;
    @Bind(R.id.tv_check_item)
    TextView tvCheckItem;
    @Bind(R.id.xrv_check_process)
    XRecyclerView xrvCheckProcess;
    private DailyRecordDetail recordData;
    @Bind(R.id.btn_add_check_note)
    Button btnAddCheckNote;
    @Bind(R.id.tv_check_standard)
    TextView tvCheckStandard;

    private CheckItemDetailModel itemDetailModel;
    /**
     * Set when the screen is opened from trouble tracking; it hides the add button in
     * initViewShow.
     */
    private boolean noEdit;

    CheckProcessAdapter checkProcessAdapter;
    /**
     * Backing list shared with the adapter; the callbacks and onActivityResult change it in place,
     * then notify the adapter.
     */
    List<CheckProcessItem> checkList = new ArrayList<>();

    private String projectId;  //项目ID
    private String dailyRecordId;  //每日进场日志ID
    private String checkItemId;  //检查项ID
    /**
     * One-based page to fetch next; it only advances after a full page arrives.
     */
    private int pageNum = 1;
    private int pageSize = 50;
    /**
     * Written by the record callback and read by onLoadMore to choose between fetching again and
     * ending paging.
     */
    private boolean ishaveMore;
    private boolean canClick = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_log);
        // Binding has to come before initData, because initViewShow changes btnAddCheckNote's
        // visibility.
        ButterKnife.bind(this);
        initTitle(getResources().getString(R.string.check_log));
        initData();
        initRecycleView();
    }

    private void initData() {
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        projectId = getIntent().getStringExtra(Constant.PROJECT_ID);
        dailyRecordId = getIntent().getStringExtra(Constant.DAILY_RECORD_ID);
        checkItemId = getIntent().getStringExtra(Constant.CHECK_ITEM_ID);
        recordData = (DailyRecordDetail) getIntent().getSerializableExtra(Constant.DAILY_RECORD_DETAIL_DATA);
        //safety danger=>trouble tracking
        getDataFromTroubleTrack();
        initViewShow();
        getCheckItemDetail();
        getCheckProcess();
    }

    private void getDataFromTroubleTrack() {
        // The same keys may carry String arrays instead of strings. Only index 1 is used, and only
        // if the array has at least two elements; for {"p", "q"} the id becomes "q".
        String[] checkItemIdArray = getIntent().getStringArrayExtra(Constant.CHECK_ITEM_ID);
        String[] projectIdArray = getIntent().getStringArrayExtra(Constant.PROJECT_ID);
        String where = getIntent().getStringExtra(Constant.WHERE);
        if(Constant.TROUBLE_TRACK.equals(where)){
            noEdit = true;
        }
        if(checkItemIdArray != null && checkItemIdArray.length >= 2){
            checkItemId = checkItemIdArray[1];
        }
        if(projectIdArray != null && projectIdArray.length >= 2){
            projectId = projectIdArray[1];
        }
    }

    private void initViewShow() {
        if(recordData != null){
            int dailyStatus = recordData.getDailyStatus();
            // Daily statuses 0 and 2 hide the add button. Other statuses leave the decision to the
            // role check below.
            if(dailyStatus == 0 || dailyStatus == 2) {
                btnAddCheckNote.setVisibility(View.GONE);
                canClick = false;
            }
        }
        // The customer and master roles, and the trouble-tracking entry, hide the button whatever
        // the record status.
        if(PreferenceUtils.getInstance(this).getRole() == Constant.ROLE_CUSTOMER ||
                PreferenceUtils.getInstance(this).getRole() == Constant.MASTER || noEdit){
            btnAddCheckNote.setVisibility(View.GONE);
            canClick = false;
        }
    }

    private void getCheckItemDetail() {
        Map<String, String> detailMap = new HashMap<>();
        // The detail response fills itemDetailModel, which the add button needs before it will
        // open the editor.
        detailMap.put("checkItemId", checkItemId);
        detailMap.put("accessToken", accessToken);

        OkHttpUtils.get().url(ApiConfig.GET_CHECK_ITEM_DETAIL).params(detailMap).build()
                .execute(new CheckDetailCallBack(this, new TypeReference<APIResponse<CheckItemDetailModel>>() {
                }));
    }

    private void getCheckProcess() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("projectId", projectId);
        // The daily record id is sent only when it is non-empty; the other parameters are always
        // sent.
        if (!TextUtils.isEmpty(dailyRecordId)) {
            map.put("dailyRecordId", dailyRecordId);
        }
        map.put("checkItemId", checkItemId);
        // pageNum is read when the request is built, so each load-more call asks for the page that
        // the last full response moved to.
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        // Customers query a different endpoint, but both responses go to CheckProcessCallBack.
        if (PreferenceUtils.getInstance(this).getRole() == Constant.ROLE_CUSTOMER){
            OkHttpUtils.get().url(ApiConfig.CUSTOMER_CHECK_PROCESS).params(map).build()
                    .execute(new CheckProcessCallBack(this, new TypeReference<APIResponse<CheckProcessModel>>() {
                    }));
        }else {
            OkHttpUtils.get().url(ApiConfig.CHECK_PROCESS).params(map).build()
                    .execute(new CheckProcessCallBack(this, new TypeReference<APIResponse<CheckProcessModel>>() {
                    }));
        }

    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xrvCheckProcess.setLayoutManager(linearLayoutManager);
        // Only load-more paging is used; with pull-refresh disabled, onRefresh is left empty.
        xrvCheckProcess.setPullRefreshEnabled(false);
        xrvCheckProcess.setLoadingMoreEnabled(true);

        checkProcessAdapter = new CheckProcessAdapter(this, checkList);
        xrvCheckProcess.setAdapter(checkProcessAdapter);
        xrvCheckProcess.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // ishaveMore is true only after the previous response returned a full page.
                if (ishaveMore) {
                    getCheckProcess();
                } else {
                    xrvCheckProcess.noMoreLoading();
                }
            }
        });

        checkProcessAdapter.setOnItemClickListener(new CheckProcessAdapter.OnItemViewClickListener() {
            @Override
            public void itemClick(int position) {
                // Opens the editor for the tapped row. It passes the row, the item detail, the
                // whole list and the position. checkList is an ArrayList, so the Serializable cast
                // holds.
                Intent intent = editorIntent();
                CheckProcessItem checkProcessItem = checkList.get(position);
                intent.putExtra(Constant.CHECK_PROCESS_ITEM, checkProcessItem);
                intent.putExtra(Constant.CHECK_PROCESS_NAME, itemDetailModel);
                intent.putExtra(Constant.CHECK_LIST, (Serializable)checkList);
                intent.putExtra(Constant.POSITION, position);
                startActivity(intent);
            }
        });
    }


    // The editor reads the item, project and record it edits from these extras.
    private Intent editorIntent() {
        Intent intent = new Intent(CheckLogActivity.this, AddCheckDetailActivity.class);
        intent.putExtra(Constant.PROJECT_ID, projectId);
        intent.putExtra(Constant.CHECK_ITEM_ID, checkItemId);
        intent.putExtra(Constant.DAILY_RECORD_ID, dailyRecordId);
        intent.putExtra(Constant.DAILY_RECORD_DETAIL_DATA, recordData);
        return intent;
    }

    @OnClick(R.id.btn_add_check_note)
    public void onViewClicked() {
        // Does nothing until the detail response has set itemDetailModel. The editor is started
        // for a result under CHECK_REQUEST_CODE so that onActivityResult appends the new record.
        if (itemDetailModel != null) {
            Intent addCheckIntent = editorIntent();
            addCheckIntent.putExtra(Constant.CHECK_PROCESS_NAME, itemDetailModel);
            startActivityForResult(addCheckIntent, CHECK_REQUEST_CODE);
        }
    }

    /**
     * Handles the item detail response, running the base callback first. Name and standard are
     * shown only for the success code and a non-null payload.
     */
    private class CheckDetailCallBack extends ResponseCallback {

        public CheckDetailCallBack(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<CheckItemDetailModel> checkItemResponse = (APIResponse) response;
            if (checkItemResponse != null
                    && Constant.successCode.equals(checkItemResponse.getErrorCode())) {
                itemDetailModel = checkItemResponse.getData();
                if (itemDetailModel != null) {
                    tvCheckItem.setText(itemDetailModel.getName());
                    tvCheckStandard.setText(itemDetailModel.getDescription());
                }
            }
        }
    }

    /**
     * Handles each page of records, updates the paging state, and passes the page to
     * setCheckProcessAdapter.
     */
    private class CheckProcessCallBack extends ResponseCallback {

        public CheckProcessCallBack(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<CheckProcessModel> checkItemResponse = (APIResponse) response;
            if (checkItemResponse != null
                    && Constant.successCode.equals(checkItemResponse.getErrorCode())) {
                List<CheckProcessItem> checkData = checkItemResponse.getData().getData();
                // Sampled before the increment below, so firstPage describes the page this
                // response answers. Example with pageSize 50: a first response of 50 items gives
                // firstPage true and pageNum 2. A second response of 12 items gives firstPage
                // false, ends paging, and is appended.
                boolean firstPage = pageNum == 1;
                if(!CollectionUtil.isEmpty(checkData)){
                    // A full page of pageSize items moves pageNum on and keeps paging open. Fewer
                    // items end paging, and so does an empty page.
                    if (checkData.size() == pageSize) {
                        pageNum++;
                        ishaveMore = true;
                        xrvCheckProcess.loadMoreComplete();
                    } else {
                        ishaveMore = false;
                        xrvCheckProcess.noMoreLoading();
                    }
                } else {
                    ishaveMore = false;
                    xrvCheckProcess.noMoreLoading();
                }
                setCheckProcessAdapter(checkData, firstPage);
            }
        }
    }

    // 设置进程Adapter
    private void setCheckProcessAdapter(List<CheckProcessItem> data, boolean firstPage){
        // Cached record for this check item, or null. It is merged into the first page only, so
        // later pages do not add it again.
        CheckProcessItem checkProcessItem = firstPage ? ImageStoreUtils.checkProcessMap.get(checkItemId) : null;
        if(!CollectionUtil.isEmpty(data)){
            // The first page replaces the whole list; later pages are appended to it.
            if (firstPage) {
                checkList.clear();
            }
            checkList.addAll(data);
            // With a daily record id and a cached item, each row whose editFlag is 1 is replaced
            // by the cached item, and the other rows are counted. With flags 0,1,0 the middle row
            // is replaced, the count is 2 against 3, and nothing is inserted.
            if(!TextUtils.isEmpty(dailyRecordId)){
                int numNoEditFlag = 0;
                for (int i = 0; i < checkList.size(); i ++) {
                    int editFlag = checkList.get(i).getEditFlag();
                    if (checkProcessItem != null) {
                        if(editFlag == 1){
                            checkList.set(i, checkProcessItem);
                        }else {
                            numNoEditFlag++;
                        }
                    }
                }

                // When no row had editFlag 1 (flags 0,0,0 gives a count of 3), the cached item
                // goes to the top, making 4 rows. With nothing cached the count stays 0, which
                // never equals the non-empty list's size, so nothing is inserted.
                if(numNoEditFlag == checkList.size()){
                    checkList.add(0, checkProcessItem);
                }
            }else {
                // Without a daily record id, any cached item always goes first, ahead of the
                // fetched rows.
                if (checkProcessItem != null) {
                    checkList.add(0, checkProcessItem);
                }
            }

        }else {
            // An empty page leaves the existing rows in place. Only on the first page can a cached
            // item be appended at the end.
            if (checkProcessItem != null) {
                checkList.add(checkProcessItem);
            }
        }
        checkProcessAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    // 添加检查项活动回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with data is handled; the editor returns the record under
        // CHECK_PROCESS_ITEM.
        if(resultCode == RESULT_OK && data != null){
            CheckProcessItem checkItem = (CheckProcessItem) data.getSerializableExtra(Constant.CHECK_PROCESS_ITEM);
            Checks check = new Checks();
            check.setStatus(checkItem.getStatus());
            check.setContent(checkItem.getContent());
            check.setCheckItemId(Integer.parseInt(checkItemId));
            List<CheckLogImage> images = checkItem.getImages();
            List<String> imagePhotoList = new ArrayList<>();
            if(!CollectionUtil.isEmpty(images)){
                for (int i = 0; i < images.size(); i++) {
                    imagePhotoList.add(images.get(i).getPath());
                }
            }
            check.setImages(imagePhotoList);

            // The check time comes from the daily record when one was passed in; otherwise it is
            // the current time in milliseconds.
            if(recordData != null){
                checkItem.setCheckTime(recordData.getCheckTime());
            }else {
                checkItem.setCheckTime(new Date().getTime());
            }

            int UPDATE_CHECK_ITEM = 0;
            if(requestCode == CHECK_REQUEST_CODE){
                // A new record from the add flow goes to the end of the list.
                checkList.add(checkItem);
                checkProcessAdapter.notifyDataSetChanged();
            }else if(requestCode == UPDATE_CHECK_ITEM){
                CheckProcessItem checkProcessItem = checkList.get(UPDATE_CHECK_ITEM);
                checkProcessItem.setStatus(checkItem.getStatus());
                checkProcessItem.setContent(checkItem.getContent());
                checkProcessItem.setImages(checkItem.getImages());
                checkProcessAdapter.notifyDataSetChanged();
            }
        }
    }
}
