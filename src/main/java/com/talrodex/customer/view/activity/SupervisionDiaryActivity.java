/*
 * Shows one supervision diary record: its date, the counts of checks, hazards and tracked hazards,
 * the log text, its photos in a grid, and a three-level checklist flattened into rows. onCreate
 * binds the views, starts the checklist request in initData, then builds both lists in initView.
 * When the checklist request succeeds, its callback posts message 0 so the handler starts the
 * detail request, flattens the checklist for DiaryDetailAdapter and counts itself done. The detail
 * callback fills the texts and photo lists. The page content is shown only after both requests
 * succeed, and the right title button shares a fixed link through the Umeng share utility.
 */
package com.talrodex.customer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.customer.model.CustomerTotalCheckModel;
import com.talrodex.customer.model.DairyRecordDetailModel;
import com.talrodex.customer.model.ImageInfoModel;
import com.talrodex.customer.view.adapter.DiaryDetailAdapter;
import com.talrodex.customer.view.adapter.ImageGridViewAdapter;
import com.talrodex.dnz.R;
import com.talrodex.image.activity.PreviewDelActivity;
import com.talrodex.image.activity.UploadPicturesActivity;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.supervisor.model.MasterChecksModel;
import com.talrodex.supervisor.view.adapter.LogPhotoAdapter;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.talrodex.utils.UmengShareUtil;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 监理日记
 */

public class SupervisionDiaryActivity extends BaseActivity {

    @Bind(R.id.lv_left)
    public ImageView iv_left;
    @Bind(R.id.tv_center)
    public TextView tv_center;
    @Bind(R.id.tv_check)
    public TextView tv_check;
    @Bind(R.id.tv_trouble)
    public TextView tv_trouble;
    @Bind(R.id.tv_trace_trouble)
    public TextView tv_trace_trouble;
    @Bind(R.id.tv_profile)
    public TextView tv_profile;


    @Bind(R.id.ll_layout)
    public LinearLayout ll_layout;

    @Bind(R.id.ll_all_layout)
    public LinearLayout llAllLayout;


    @Bind(R.id.xrv_log_photo)
    public XRecyclerView xrvLogPhoto;


    /**
     * Diary record id from the "diary_id" intent extra, sent as dailyRecordId in both requests.
     */
    String id;
    ImageGridViewAdapter imageAdapter;
    LogPhotoAdapter logPhotoAdapter;
    DiaryDetailAdapter diaryDetailAdapter;
    /**
     * Token cached by initData for the checklist request; requestInfo reads it from preferences
     * again.
     */
    private String accessToken;
    private List<CustomerTotalCheckModel.DataBean> checkItemData;
    /**
     * Backing list handed to DiaryDetailAdapter in initCheckDetailRecleView; createList appends
     * rows to it and then notifies the adapter.
     */
    List<MasterChecksModel> checkList = new ArrayList<>();


    @Bind(R.id.xrv_check_detail)
    XRecyclerView xrvCheckDetail;


    /**
     * URL strings shown by LogPhotoAdapter, filled from the same response and in the same order as
     * logPhotoList.
     */
    private List<String> adapterImageList = new ArrayList<>();

    /**
     * ImageInfo entries passed as a Serializable extra to the preview and upload screens; the cast
     * works because the field holds an ArrayList.
     */
    private List<ImageInfo> logPhotoList = new ArrayList<>();

    //请求网络标记
    private int requestNum = 2;
    /**
     * Number of successful responses so far; requestDone compares it with requestNum, which is 2,
     * one for the checklist request and one for the detail request.
     */
    private int netFlag;
    /**
     * Flat rows built by createList. They are cleared and rebuilt on each call, then copied into
     * checkList.
     */
    private List<MasterChecksModel> masterChecksModelList = new ArrayList<>();
    /* 分享地址数据 */
    private String shareUrl = "http://www.home-share.example/";
    /* 分享标题数据 */
    private String title = "装修助手";
    private String content = "家装监理项目";
    private UMShareListener mShareListener;
    private UmengShareUtil shareUtil;
    private ShareAction mShareAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervsion_diary);
        ButterKnife.bind(this);
        // initData issues the checklist request, and that request's callback uses
        // diaryDetailAdapter, which initView creates within this same onCreate call.
        initData();
        initView();
    }

    private void initData() {
        tv_center.setText("监理日记");
        id = getIntent().getStringExtra("diary_id");
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        getCheckTrackData();
        // Created here because shareWechat passes it to every share call.
        mShareListener = new CustomShareListener(this);

    }
    private void getCheckTrackData() {
        Map<String, String> checkMap = new HashMap<>();
        checkMap.put("accessToken", accessToken);
        checkMap.put("dailyRecordId", id);

        OkHttpUtils.get().url(ApiConfig.COSTOMER_PROJECT_DAILY)
                .params(checkMap)
                .build()
                .execute(new TotalCheckItemCallback(this, new TypeReference<CustomerTotalCheckModel>() {
                }));
    }

    /**
     * Flattens the checklist tree depth-first into masterChecksModelList. Each top item is
     * followed by its submenus, and each submenu by its check items; the first, second and third
     * flags tell the adapter which level a row belongs to. For example, one top item with two
     * submenus of three items each yields 1 + 2 × (1 + 3) = 9 rows.
     */
    private void createList(List<CustomerTotalCheckModel.DataBean> masterCheckItemData) {

        masterChecksModelList.clear();

        // Empty or null data leaves the list cleared and the adapter untouched, so checkList keeps
        // any earlier rows.
        if (CollectionUtil.isEmpty(masterCheckItemData)) {
            return;
        }
        for (int k = 0; k < masterCheckItemData.size(); k++) {
            MasterChecksModel checksModel = new MasterChecksModel();
            checksModel.setCheckItemId(masterCheckItemData.get(k).getCheckItemId());
            checksModel.setFirstCheckName(masterCheckItemData.get(k).getName());
            checksModel.setFinishCheckItem(masterCheckItemData.get(k).getFinishCheckItem());
            checksModel.setTotalCheckItem(masterCheckItemData.get(k).getTotalCheckItem());

            checksModel.setTroubles(masterCheckItemData.get(k).getTroubles());
            checksModel.setFirst(true);
            masterChecksModelList.add(checksModel);
            int secondSize = masterCheckItemData.get(k).getSubmenu().size();
            List<CustomerTotalCheckModel.DataBean.SubData> submenu = masterCheckItemData.get(k).getSubmenu();
            for (int j = 0; j < secondSize; j++) {
                MasterChecksModel checksModel1 = new MasterChecksModel();
                checksModel1.setSecondCheckItemId(submenu.get(j).getCheckItemId());
                checksModel1.setSecondCheckName(submenu.get(j).getName());
                checksModel1.setSecondFinishCheckItem(submenu.get(j).getFinishCheckItem());
                checksModel1.setSecondTotalCheckItem(submenu.get(j).getTotalCheckItem());
                checksModel1.setSecondTroubles(submenu.get(j).getTroubles());
                checksModel1.setSecond(true);
                masterChecksModelList.add(checksModel1);
                int thirdSize = submenu.get(j).getCheckItem().size();
                List<CustomerTotalCheckModel.DataBean.SubData.ThirdBean> checkItem = submenu.get(j).getCheckItem();
                for (int t = 0; t < thirdSize; t++) {
                    MasterChecksModel checksModel2 = new MasterChecksModel();
                    checksModel2.setThirdCheckItemId(checkItem.get(t).getCheckItemId());
                    checksModel2.setThirdCheckName(checkItem.get(t).getName());
                    checksModel2.setStatus(checkItem.get(t).getStatus());
                    checksModel2.setThird(true);
                    masterChecksModelList.add(checksModel2);
                }
            }
        }
        // checkList is the list the adapter holds, so the rows are copied into it rather than
        // replacing the reference.
        checkList.addAll(masterChecksModelList);
        diaryDetailAdapter.notifyDataSetChanged();
    }


    /**
     * Handler bound to the looper of the thread that constructs the activity. Message 0 starts the
     * detail request, and any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    requestInfo();
                    break;
            }
        }
    };

    /**
     * Counts one successful response and shows the page content once the count reaches requestNum.
     * With two requests, the first success gives 1 and hides llAllLayout, and the second gives 2
     * and shows it. A request that fails does not count, so after a single success the content
     * stays hidden.
     */
    private void requestDone() {
        synchronized (this) {
            netFlag++;
        }
        if (netFlag >= requestNum) {
            llAllLayout.setVisibility(View.VISIBLE);
        } else {
            llAllLayout.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The right title button shares the diary link instead of opening another screen.
        shareWechat();
    }
    /*微信分享*/
    private void shareWechat() {
        // The share utility is built on first use and reused for later shares.
        if (shareUtil == null) {
            shareUtil = new UmengShareUtil(this);
        }
        shareUtil.share(title, content, shareUrl, mShareListener);
    }

    private void initView() {
        initPhotoRecleView();

        // Tapping ll_layout closes the page, the same as the left title button.
        ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initCheckDetailRecleView();
    }

    private void initPhotoRecleView() {
        // Three photos per row. Pull-to-refresh and load-more are turned off, since the list is
        // filled only by the detail response.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        logPhotoAdapter = new LogPhotoAdapter(this, adapterImageList);


        xrvLogPhoto.setLayoutManager(gridLayoutManager);
        xrvLogPhoto.setPullRefreshEnabled(false);
        xrvLogPhoto.setLoadingMoreEnabled(false);


        xrvLogPhoto.setAdapter(logPhotoAdapter);

        // Opens the preview at the tapped photo, passing the whole ImageInfo list and its
        // position.
        logPhotoAdapter.setOnImageClickListener(new LogPhotoAdapter.OnImageClickListener() {
            @Override
            public void clickImage(int position) {
                Intent intent = new Intent(SupervisionDiaryActivity.this, PreviewDelActivity.class);
                intent.putExtra("images", (Serializable) logPhotoList);

                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        // The adapter's load-more entry opens the upload screen with the full photo list and with
        // IS_SHOW_LOG and IS_EDIT both set to false.
        logPhotoAdapter.setOnLoadMore(new LogPhotoAdapter.OnLoadMore() {
            @Override
            public void goToPhotoList() {
                Intent intent = new Intent(SupervisionDiaryActivity.this, UploadPicturesActivity.class);
                intent.putExtra(Constant.IS_SHOW_LOG, false);
                intent.putExtra(Constant.IS_EDIT, false);
                intent.putExtra(Constant.IMAGE_LIST, (Serializable) logPhotoList);
                startActivity(intent);
            }
        });
    }

    private void initCheckDetailRecleView() {
        // The project id saved in preferences is passed to the adapter together with the shared
        // checkList.
        int projectId = PreferenceUtils.getInstance(this)
                .getProjectId();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        diaryDetailAdapter = new DiaryDetailAdapter(this, checkList, projectId);

        xrvCheckDetail.setLayoutManager(linearLayoutManager);
        xrvCheckDetail.setPullRefreshEnabled(false);
        xrvCheckDetail.setLoadingMoreEnabled(false);
        xrvCheckDetail.setAdapter(diaryDetailAdapter);
    }

    /**
     * Second request, started from the handler only after the checklist request succeeds. It reads
     * the token from preferences rather than from the cached field.
     */
    private void requestInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", PreferenceUtils.getInstance(this).getAccessToken());
        map.put("dailyRecordId", id);
        OkHttpUtils.get()
                .url(ApiConfig.GET_DAILY_RECORD_DETAIL)
                .params(map)
                .build()
                .execute(new DairyRecordDeatailCallBack(this, new TypeReference<APIResponse<DairyRecordDetailModel>>() {
                }));
    }

    class DairyRecordDeatailCallBack extends ResponseCallback {

        public DairyRecordDeatailCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @Override
        public void onResponse(Object object) {

            // Unchecked cast matching the TypeReference passed to the constructor.
            final APIResponse<DairyRecordDetailModel> reponseModel = (APIResponse<DairyRecordDetailModel>) object;

            // Only a non-null response whose error code equals Constant.successCode counts toward
            // requestDone and updates the views.
            if (null != reponseModel && reponseModel.getErrorCode().equals(Constant.successCode)) {
                requestDone();
                DairyRecordDetailModel model = reponseModel.getData();
                int totalCheck = model.getTotalCheck();//检查项
                int troubles = model.getTroubles();//隐患
                String content = model.getContent();//日志
                List<ImageInfoModel> images = model.getImages();
                long dailyTime = model.getCheckTime();

                // The title gains the record's check time, formatted by Tools.getDateTime, and
                // replaces the plain title set in initData.
                tv_center.setText(Tools.getDateTime(dailyTime) + "监理日记");
                tv_check.setText("检查：" + totalCheck + "项");
                tv_trouble.setText("隐患：" + troubles + "项");
                tv_trace_trouble.setText("隐患跟踪：" + model.getTrackTroubles() + "项");
                tv_profile.setText(content);

                // Each image goes into both lists in the same order, so a position in the grid
                // also indexes logPhotoList for the preview.
                if (images != null && images.size() > 0) {
                    List<String> imageUrls = new ArrayList<>();
                    for (ImageInfoModel bean : images) {
                        imageUrls.add(bean.getUrl());
                        ImageInfo imageInfo = new ImageInfo();
                        String url = bean.getUrl();
                        imageInfo.setUrl(url);
                        if (url != null && !"".equals(url)) {
                            // The file path is the text after the first '='. For example
                            // "img?f=a.jpg" gives "a.jpg" and "a=b=c" gives "b", while a URL
                            // without '=' leaves the path unset.
                            String[] paths = url.split("=");
                            if (paths != null && paths.length >= 2) {
                                imageInfo.setFilePath(paths[1]);
                            }
                        }
                        logPhotoList.add(imageInfo);
                    }
                    // The lists are appended to, not replaced, so each successful response adds
                    // its photos after the earlier ones.
                    adapterImageList.addAll(imageUrls);
                    logPhotoAdapter.notifyDataSetChanged();

                }
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
        }
    }

    class TotalCheckItemCallback extends ResponseCallback {

        public TotalCheckItemCallback(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object response) {
            CustomerTotalCheckModel detailAPIResponse = (CustomerTotalCheckModel) response;
            // A successful checklist response triggers the detail request first, then counts
            // itself as done and rebuilds the rows.
            if (null != detailAPIResponse && detailAPIResponse.getErrorCode().equals(Constant.successCode)) {
                if (null != handler) {
                    // Posting message 0 makes the detail request start from the message loop
                    // rather than inside this callback.
                    handler.sendEmptyMessage(0);
                }

                requestDone();
                checkItemData = detailAPIResponse.getData();
                createList(checkItemData);
            }

        }
    }


    /**
     * Static class holding the activity through a weak reference, so a pending share callback does
     * not keep the activity alive.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<SupervisionDiaryActivity> mActivity;

        public CustomShareListener(SupervisionDiaryActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            Toast.makeText(mActivity.get(), share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            Toast.makeText(mActivity.get(), "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            Toast.makeText(mActivity.get(), share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Passes the result on to UMShareAPI so the share SDK can complete the share and report to
     * mShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
