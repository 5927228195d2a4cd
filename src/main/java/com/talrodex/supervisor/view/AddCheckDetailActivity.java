/*
 * Edits one item of a supervision log. The user picks a result status tab, fills in description,
 * effect and suggestion text by typing or tapping tag chips, attaches photos, and submits the
 * result to the calling screen. In onCreate the views are bound and the photo grid is set up, then
 * getIntentData reads the extras. It starts the item-detail request, restores earlier state from
 * the intent or from the cache in ImageStoreUtils, and finally requests the tags, whose reply
 * fills six tag lists and binds them through initFlowLayout. Each status tab sets flag and the tag
 * types, so initFlowLayout must run again after a tab change to rebind the chips. Submitting
 * stores a CheckProcessItem in ImageStoreUtils.checkProcessMap under checkItemId and returns it,
 * together with a Checks, as the activity result.
 */
package com.talrodex.supervisor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.dnz.R;
import com.talrodex.image.ImageStoreUtils;
import com.talrodex.image.activity.PreviewDelActivity;
import com.talrodex.image.activity.UploadPicturesActivity;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.supervisor.model.CheckItemDetailModel;
import com.talrodex.supervisor.model.CheckLogImage;
import com.talrodex.supervisor.model.CheckProcessItem;
import com.talrodex.supervisor.model.Checks;
import com.talrodex.supervisor.model.ChecksTagInfoModel;
import com.talrodex.supervisor.model.DailyRecordDetail;
import com.talrodex.supervisor.model.TotalCheckItemModel;
import com.talrodex.supervisor.view.adapter.DescriptionAdapter;
import com.talrodex.supervisor.view.adapter.EffectAdapter;
import com.talrodex.supervisor.view.adapter.LogPhotoAdapter;
import com.talrodex.supervisor.view.adapter.SuggestAdapter;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.talrodex.utils.customview.BaseDialog;
import com.talrodex.utils.customview.FlowLayout;
import com.talrodex.utils.customview.TagFlowLayout;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：监理日志添加分项页
 */

public class AddCheckDetailActivity extends BaseActivity {

    @Bind(R.id.tv_check_item)
    TextView tvCheckItem;
    @Bind(R.id.tv_add_photo)
    TextView tvAddPhoto;
    @Bind(R.id.tv_photo_text)
    TextView tvPhotoText;
    @Bind(R.id.rl_check_result)
    LinearLayout rlCheckResult;
    @Bind(R.id.rl_to_add_photo)
    RelativeLayout rlToAddPhoto;
    @Bind(R.id.xrv_log_photo)
    XRecyclerView xrvLogPhoto;
    @Bind(R.id.tv_passed)
    TextView tvPassed;
    @Bind(R.id.iv_checked)
    ImageView ivChecked;
    @Bind(R.id.tv_find_trouble)
    TextView tvFindTrouble;
    @Bind(R.id.iv_findTrouble_checked)
    ImageView ivFindTroubleChecked;
    @Bind(R.id.tv_unResolved)
    TextView tvUnResolved;
    @Bind(R.id.iv_Trouble_unResolved)
    ImageView ivTroubleUnResolved;
    @Bind(R.id.tv_trouble_done)
    TextView tvTroubleDone;
    @Bind(R.id.iv_Trouble_fix_checked)
    ImageView ivTroubleFixChecked;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.rl_pass_layout)
    RelativeLayout rlPassLayout;
    @Bind(R.id.rl_find_trouble_layout)
    RelativeLayout rlFindTroubleLayout;
    @Bind(R.id.rl_unresolved_layout)
    RelativeLayout rlUnresolvedLayout;
    @Bind(R.id.rl_trouble_resolved)
    RelativeLayout rlTroubleResolved;
    @Bind(R.id.tv_trouble_description)
    TextView tvTroubleDescription;
    @Bind(R.id.fl_trouble_tagFlowlayout)
    TagFlowLayout flTroubleTagFlowlayout;
    @Bind(R.id.et_trouble_content)
    EditText etTroubleContent;
    @Bind(R.id.ll_layout_description)
    LinearLayout llLayoutDescription;
    @Bind(R.id.tv_trouble_effect)
    TextView tvTroubleEffect;
    @Bind(R.id.fl_effect_tagFlowlayout)
    TagFlowLayout flEffectTagFlowlayout;
    @Bind(R.id.et_effect_content)
    EditText etEffectContent;
    @Bind(R.id.ll_layout_effect)
    LinearLayout llLayoutEffect;
    @Bind(R.id.tv_trouble_suggest)
    TextView tvTroubleSuggest;
    @Bind(R.id.fl_suggest_tagFlowlayout)
    TagFlowLayout flSuggestTagFlowlayout;
    @Bind(R.id.et_suggest_content)
    EditText etSuggestContent;
    @Bind(R.id.ll_layout_suggest)
    LinearLayout llLayoutSuggest;
    @Bind(R.id.tv_check_standard)
    TextView tvCheckStandard;

    /**
     * Holds one of the status constants below and is sent as the status on submit. The *ViewShow
     * methods set it. If getIntentData finds neither a stored item nor an item bean, no tab is
     * selected and it stays 0, which is UN_CHECK.
     */
    private int flag;//检查状态
    private LogPhotoAdapter logPhotoAdapter;
    /**
     * Together with tagContent, it records the last save-tag request. addToTagLayout runs from the
     * async reply and uses them to know which list gets the new tag.
     */
    private int type;//标签类型
    private String tagContent;
    private String checkItemId;
    private DailyRecordDetail recordData;
    private String projectId;//工程id
    private DescriptionAdapter descriptionAdapter;

    private List<CheckLogImage> checkImageList = new ArrayList<>();
    /**
     * Image URLs only. This list is the data of LogPhotoAdapter, so it must be changed in place
     * and never reassigned. Index i here matches index i in logPhotoList and checkImageList.
     */
    private List<String> imageList = new ArrayList<>();//网址
    private List<ImageInfo> logPhotoList = new ArrayList<>();

    /**
     * Tag lists by server tag type: descriptionList 2, checkDescriptionList 1, FixDescriptionList
     * 5, fixEffectList 4, effectList 3, suggestList 6. Once initFlowLayout has run, each list ends
     * with the create-tag entry.
     */
    private List<String> descriptionList = new ArrayList<>();//标签列表
    private List<String> checkDescriptionList = new ArrayList<>();//检查描述标签
    private List<String> FixDescriptionList = new ArrayList<>();//整改描述标签
    private List<String> fixEffectList = new ArrayList<>();//整改建议标签
    private EffectAdapter effectAdapter;
    private List<String> effectList = new ArrayList<>();
    private SuggestAdapter suggestAdapter;
    private List<String> suggestList = new ArrayList<>();//跟进措施标签

    private String accessToken;
    private String dailyRecordId;
    private int position;
    /**
     * Either 1, 2 or 5. It decides which description list the trouble flow layout shows and which
     * list its chip clicks index.
     */
    private int tagDescriptionType;    //描述标签类型
    /**
     * Section titles by index. Indexes 0–3 are used for find-trouble, 4, 5 and 8 for passed and
     * unresolved, and 6 and 7 for resolved.
     */
    private String[] tabTitle = {"隐患描述", "隐患影响", "整改建议", "隐患照片", "检查描述", "检查照片", "整改描述", "整改照片", "跟进措施"};
    /**
     * These are compared against status values from the intent or a stored item in selectStatus.
     * Note that UNRESOLVE is 3 and RESOLVED is 4. Any value not listed, UN_CHECK included, falls
     * back to the passed view.
     */
    private final int UN_CHECK = 0; //未检查
    private final int CHECK_PASSED = 1;   //合格
    private final int FIND_TROUBLE = 2;//发现隐患
    private final int RESOLVED = 4;//已整改
    private final int UNRESOLVE = 3;//未解决
    private final int REQUEST_CODE_LOG_PHOTO = 10;
    /**
     * Starts at 4 (fix suggestion). Only the find-trouble tab (4) and the unresolved tab (6)
     * change it. The passed and resolved tabs leave it as it was and hide the suggest section
     * instead.
     */
    private int tagSuggestType = 4;
    /**
     * Fixed at 3. The effect chips always use effectList.
     */
    private int tagEffectType = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView so the views exist. initPhotoRecleView
        // must come before getIntentData, because restoring a stored item calls
        // logPhotoAdapter.notifyDataSetChanged.
        setContentView(R.layout.activity_add_check_log);
        ButterKnife.bind(this);
        initTitle(getResources().getString(R.string.check_log));
        setRightView(R.drawable.image_common_title_right);
        initPhotoRecleView();
        getIntentData();
    }

    /**
     * Builds the three chip groups from the tag lists. The contains check keeps the create entry
     * to a single copy however often this runs. The description and suggest adapters are built
     * fresh each time from whichever list the current tag types select. Because of that,
     * addToTagLayout notifies whichever adapter is current.
     */
    private void initFlowLayout() {

        String endTag = "+新建标签";
        if (!checkDescriptionList.contains(endTag)) {
            checkDescriptionList.add(endTag);
        }
        if (!descriptionList.contains(endTag)) {
            descriptionList.add(endTag);
        }
        if (!effectList.contains(endTag)) {
            effectList.add(endTag);
        }
        if (!FixDescriptionList.contains(endTag)) {
            FixDescriptionList.add(endTag);
        }
        if (!fixEffectList.contains(endTag)) {
            fixEffectList.add(endTag);
        }
        if (!suggestList.contains(endTag)) {
            suggestList.add(endTag);
        }

        // If tagDescriptionType is none of 1, 2 or 5, descriptionAdapter keeps whatever was built
        // before.
        if (tagDescriptionType == 1) {
            descriptionAdapter = new DescriptionAdapter(this, checkDescriptionList);
        } else if (tagDescriptionType == 2) {
            descriptionAdapter = new DescriptionAdapter(this, descriptionList);
        } else if (tagDescriptionType == 5) {
            descriptionAdapter = new DescriptionAdapter(this, FixDescriptionList);
        }

        flTroubleTagFlowlayout.setAdapter(
                descriptionAdapter);
        flTroubleTagFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The type is read when the click happens. The list indexed here therefore matches
                // the shown chips only if the tab has not changed since initFlowLayout last ran.
                if (tagDescriptionType == 1) {
                    return dealTagClickShow(position, checkDescriptionList, tagDescriptionType, etTroubleContent);
                } else if (tagDescriptionType == 2) {
                    return dealTagClickShow(position, descriptionList, tagDescriptionType, etTroubleContent);
                } else if (tagDescriptionType == 5) {
                    return dealTagClickShow(position, FixDescriptionList, tagDescriptionType, etTroubleContent);
                }
                return true;
            }
        });

        effectAdapter = new EffectAdapter(this, effectList);
        flEffectTagFlowlayout.setAdapter(
                effectAdapter);
        flEffectTagFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return dealTagClickShow(position, effectList, tagEffectType, etEffectContent);
            }
        });

        // Chooses between fix suggestion (4) and follow-up measures (6). For example, after the
        // unresolved tab the suggest chips show suggestList.
        if (tagSuggestType == 4) {
            suggestAdapter = new SuggestAdapter(this, fixEffectList);
        } else if (tagSuggestType == 6) {
            suggestAdapter = new SuggestAdapter(this, suggestList);
        }

        flSuggestTagFlowlayout.setAdapter(suggestAdapter);
        flSuggestTagFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (tagSuggestType == 4) {
                    return dealTagClickShow(position, fixEffectList, tagSuggestType, etSuggestContent);
                } else if (tagSuggestType == 6) {
                    return dealTagClickShow(position, suggestList, tagSuggestType, etSuggestContent);
                }
                return true;
            }
        });
    }

    /**
     * Treats the last position as the create-tag entry, which opens the save dialog. Any other
     * chip inserts its text plus ";" into the given EditText. For example, with [A, B, create],
     * position 0 inserts "A;" and position 2 (size − 1) opens the dialog. It always returns true,
     * which consumes the click.
     */
    private boolean dealTagClickShow(int position, List<String> tagList, int tagType, EditText content) {
        String text = tagList.get(position) + ";";
        //进入保存标签弹框
        if (position == tagList.size() - 1) {
            showSaveTagDialog(tagType);
        } else {
            dealEditCursor(text, content);
        }
        return true;
    }

    /**
     * getSelectionStart returns −1 when the field has no selection, and that case falls through to
     * append. So does a cursor at the very end (start == length), which gives the same result. For
     * example, with text "ab" and the cursor at 1, inserting "X;" gives "aX;b".
     */
    private void dealEditCursor(String text, EditText etContent) {
        Editable editable = etContent.getText();
        int start = etContent.getSelectionStart();
        if (start >= 0 && start < editable.length()) {
            editable.insert(start, text);
        } else {
            editable.append(text);
        }
    }

    /**
     * The dialog is inflated with no parent. Its save and cancel buttons each dismiss it straight
     * away. The new tag is not added to any list here; it appears only after the server confirms
     * it in saveTagCallback.
     */
    private void showSaveTagDialog(final int tagType) {
        LinearLayout layout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_save_tag,null);
        final BaseDialog dialogTip = new BaseDialog();
        dialogTip.showCustomDialog(AddCheckDetailActivity.this,layout, 0.64f, Gravity.CENTER, R.style.time_dialog);
        dialogTip.setCanceledOnTouchOutside(true);
        Button btnSave=(Button) layout.findViewById(R.id.btn_sure);
        Button btnCancel=(Button)layout.findViewById(R.id.btn_cancel);
        final EditText etTagContent=(EditText)layout.findViewById(R.id.et_tag_content);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToServer(etTagContent.getText().toString(),tagType);
                dialogTip.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
            }
        });
    }

    /**
     * type and tagContent are stored before the request is sent, so the async reply knows where to
     * insert. tagType goes to the server as a decimal string, for example "4".
     */
    private void saveToServer(String etTagContent, int tagType) {
        type = tagType;
        tagContent = etTagContent;
        Map<String, String> saveMap = new HashMap<>();
        saveMap.put("accessToken", accessToken);
        saveMap.put("checkItemId", checkItemId);
        saveMap.put("tagType", "" + tagType);
        saveMap.put("tagInfo", etTagContent);
        OkHttpUtils.post().url(ApiConfig.SAVE_CHECK_TAG).params(saveMap).build().execute(new saveTagCallback(this, new TypeReference<APIResponse>() {
        }));
    }

    private class saveTagCallback extends ResponseCallback {

        public saveTagCallback(Activity activity, TypeReference modelClass) {
            super(activity, modelClass);
        }

        /**
         * A success code shows a toast and inserts the tag. A failure code shows the server's
         * message. A null response, or any other code, changes nothing.
         */
        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse saveTagResponse = (APIResponse) response;
            if (saveTagResponse != null) {
                if (Constant.successCode.equals(saveTagResponse.getErrorCode())) {
                    ToastUtils.showToast(AddCheckDetailActivity.this, "保存成功");
                    addToTagLayout();
                } else if (Constant.failtureCode.equals(saveTagResponse.getErrorCode())) {
                    ToastUtils.showToast(AddCheckDetailActivity.this, saveTagResponse.getErrorMsg());
                }
            }
        }
    }

    /**
     * Inserts at size − 1, just before the create entry, so that entry stays last. For example,
     * [A, create] has size 2, the insert goes at index 1, and the result is [A, new, create]. The
     * list is never empty here, because the dialog can only open from a chip that initFlowLayout
     * created.
     */
    private void addToTagLayout() {
        if (type == 1) {
            checkDescriptionList.add(checkDescriptionList.size() - 1, tagContent);
            descriptionAdapter.notifyDataChanged();
        } else if (type == 2) {
            descriptionList.add(descriptionList.size() - 1, tagContent);
            descriptionAdapter.notifyDataChanged();
        } else if (type == 5) {
            FixDescriptionList.add(FixDescriptionList.size() - 1, tagContent);
            descriptionAdapter.notifyDataChanged();
        } else if (type == 4) {
            fixEffectList.add(fixEffectList.size() - 1, tagContent);
            suggestAdapter.notifyDataChanged();
        } else if (type == 6) {
            suggestList.add(suggestList.size() - 1, tagContent);
            suggestAdapter.notifyDataChanged();
        } else if (type == 3) {
            effectList.add(effectList.size() - 1, tagContent);
            effectAdapter.notifyDataChanged();
        }
    }

    /**
     * Shows only the pass and find-trouble tabs and selects pass. Unlike selectStatus, it ignores
     * serverCheckedMap.
     */
    private void initCheckResultTabview() {
        rlPassLayout.setVisibility(View.VISIBLE);
        rlFindTroubleLayout.setVisibility(View.VISIBLE);
        rlTroubleResolved.setVisibility(View.GONE);
        rlUnresolvedLayout.setVisibility(View.GONE);
        checkPassViewShow();
    }

    private void initPhotoRecleView() {

        // A grid with three columns. Pull-to-refresh and load-more are both turned off, because
        // the grid only displays imageList.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        logPhotoAdapter = new LogPhotoAdapter(this, imageList);
        xrvLogPhoto.setLayoutManager(gridLayoutManager);
        xrvLogPhoto.setPullRefreshEnabled(false);
        xrvLogPhoto.setLoadingMoreEnabled(false);
        xrvLogPhoto.setAdapter(logPhotoAdapter);
        // Opening a preview passes the whole logPhotoList and the tapped index.
        logPhotoAdapter.setOnImageClickListener(new LogPhotoAdapter.OnImageClickListener() {
            @Override
            public void clickImage(int position) {
                Intent intent = new Intent(AddCheckDetailActivity.this, PreviewDelActivity.class);
                intent.putExtra("images", (Serializable) logPhotoList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        // Opens the upload page with editing and the log option off, using startActivity. Anything
        // done there does not come back through onActivityResult.
        logPhotoAdapter.setOnLoadMore(new LogPhotoAdapter.OnLoadMore() {
            @Override
            public void goToPhotoList() {
                Intent intent = new Intent(AddCheckDetailActivity.this, UploadPicturesActivity.class);
                intent.putExtra(Constant.IS_SHOW_LOG, false);
                intent.putExtra(Constant.IS_EDIT, false);
                intent.putExtra(Constant.IMAGE_LIST, (Serializable) logPhotoList);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs when a new intent reaches this existing instance. It applies that intent's
     * CheckProcessItem to the status, texts and photos. It does not call initFlowLayout, so the
     * chips keep the adapters they had before. setToView does nothing when the item is missing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CheckProcessItem checkProcessItem = (CheckProcessItem) intent.getSerializableExtra(Constant.CHECK_PROCESS_ITEM);
        position = intent.getIntExtra(Constant.POSITION, 0);
        setToView(checkProcessItem);
    }

    /**
     * Order matters here. A CheckProcessItem passed by the check log, else one cached locally for
     * this item, wins over the status passed in the intent. The item-detail request is async, and
     * its reply replaces the name taken from THIRD_ITEM_NAME. Tags load last, after selectStatus
     * has set the tag types that initFlowLayout reads.
     */
    private void getIntentData() {
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        projectId = getIntent().getStringExtra(Constant.PROJECT_ID);
        dailyRecordId = getIntent().getStringExtra(Constant.DAILY_RECORD_ID);
        checkItemId = getIntent().getStringExtra(Constant.CHECK_ITEM_ID);
        String thirdCheckItemName = getIntent().getStringExtra(Constant.THIRD_ITEM_NAME);
        recordData = (DailyRecordDetail) getIntent().getSerializableExtra(Constant.DAILY_RECORD_DETAIL_DATA);
        TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData thirdCheckData = (TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData) getIntent().getSerializableExtra(Constant.THIRD_ITEM_BEAN);
        // This is only the first name shown. If the item-detail reply succeeds, it overwrites this
        // text.
        tvCheckItem.setText(thirdCheckItemName);

        getCheckItemDetail();
        // An explicit extra takes precedence over the copy that postDataToTopPage stored in
        // checkProcessMap. With neither, the item bean is used only for its status, and its texts
        // and images are not applied.
        CheckProcessItem checkProcessItem = getIntent().hasExtra(Constant.CHECK_PROCESS_ITEM)
                ? (CheckProcessItem) getIntent().getSerializableExtra(Constant.CHECK_PROCESS_ITEM)
                : ImageStoreUtils.checkProcessMap.get(checkItemId);
        if (checkProcessItem != null) {
            setToView(checkProcessItem);
        } else if (thirdCheckData != null) {
            selectStatus(thirdCheckData.getStatus());
        }

        getTagInfo();
    }

    private void getTagInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("checkItemId", checkItemId);
        OkHttpUtils.get().url(ApiConfig.GET_CHECK_TAG).params(map).build().execute(new checkTagInfoCallBack(this, new TypeReference<APIResponse<ChecksTagInfoModel>>() {
        }));
    }

    private class checkTagInfoCallBack extends ResponseCallback {

        public checkTagInfoCallBack(Activity activity, TypeReference modelClass) {
            super(activity, modelClass);
        }

        /**
         * A successful reply always ends in initFlowLayout, either through makeTagListData or
         * directly when there are no tags. A null reply or a non-success code skips it, so the
         * three flow layouts get no adapter.
         */
        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<ChecksTagInfoModel> checksTagResponse = (APIResponse) response;
            if (checksTagResponse != null) {
                if (Constant.successCode.equals(checksTagResponse.getErrorCode())) {
                    ChecksTagInfoModel data = checksTagResponse.getData();
                    if (data != null && !CollectionUtil.isEmpty(data.getTagInfo())) {
                        List<ChecksTagInfoModel.TagInfo> tagInfo = data.getTagInfo();
                        makeTagListData(tagInfo);
                    } else {
                        initFlowLayout();
                    }
                }
            }
        }
    }

    /**
     * Server tags are appended per type 1 to 6, each list followed by the create entry (moved to
     * the end when a status tab already added it). Types with an empty tag list are skipped here
     * and get the entry later in initFlowLayout. Unknown types are ignored.
     */
    private void makeTagListData(List<ChecksTagInfoModel.TagInfo> tagInfo) {
        int size = tagInfo.size();
        for (int i = 0; i < size; i++) {
            int type = tagInfo.get(i).getType();
            List<String> tags = tagInfo.get(i).getTags();
            if (!CollectionUtil.isEmpty(tags)) {
                if (type == 1) {
                    // remove drops only the first match. For example, with descriptionList
                    // [create] and server tags of type 2 [A, B], the result is [A, B, create].
                    checkDescriptionList.remove("+新建标签");
                    checkDescriptionList.addAll(tags);
                    checkDescriptionList.add("+新建标签");
                } else if (type == 2) {
                    descriptionList.remove("+新建标签");
                    descriptionList.addAll(tags);
                    descriptionList.add("+新建标签");
                } else if (type == 5) {
                    FixDescriptionList.remove("+新建标签");
                    FixDescriptionList.addAll(tags);
                    FixDescriptionList.add("+新建标签");
                } else if (type == 4) {
                    fixEffectList.remove("+新建标签");
                    fixEffectList.addAll(tags);
                    fixEffectList.add("+新建标签");
                } else if (type == 6) {
                    suggestList.remove("+新建标签");
                    suggestList.addAll(tags);
                    suggestList.add("+新建标签");
                } else if (type == 3) {
                    effectList.remove("+新建标签");
                    effectList.addAll(tags);
                    effectList.add("+新建标签");
                }
            }
        }
        initFlowLayout();
    }

    private void getCheckItemDetail() {
        Map<String, String> detailMap = new HashMap<>();
        detailMap.put("checkItemId", checkItemId);
        detailMap.put("accessToken", accessToken);
        OkHttpUtils.get().url(ApiConfig.GET_CHECK_ITEM_DETAIL).params(detailMap).build().execute(new CheckDetailCallBack(this, new TypeReference<APIResponse<CheckItemDetailModel>>() {
        }));
    }

    private class CheckDetailCallBack extends ResponseCallback {

        public CheckDetailCallBack(Activity activity, TypeReference modelClass) {
            super(activity, modelClass);
        }

        /**
         * A successful reply with data replaces the item name and fills in the check standard. Any
         * other reply leaves the name taken from the intent.
         */
        @Override
        public void onResponse(Object response) {
            super.onResponse(response);
            APIResponse<CheckItemDetailModel> checkItemResponse = (APIResponse) response;
            if (checkItemResponse != null) {
                if (Constant.successCode.equals(checkItemResponse.getErrorCode())) {
                    CheckItemDetailModel itemDetailModel = checkItemResponse.getData();
                    if (itemDetailModel != null) {
                        tvCheckItem.setText(itemDetailModel.getName());
                        tvCheckStandard.setText(itemDetailModel.getDescription());
                    }
                }
            }
        }
    }

    /**
     * Applies an item bean in the same order as setToView. selectStatus has to come first, because
     * setEditContent fills only the sections that status makes visible.
     */
    private void setDataToView(TotalCheckItemModel.DataBean.SubCheckData.ThirdCheckData dataToView) {
        selectStatus(dataToView.getStatus());
        setEditContent(dataToView.getDescription(), dataToView.getAdvice(), dataToView.getEffect());
        List<CheckLogImage> images = dataToView.getImages();
        initPhotoList(images);
    }

    /**
     * A null or empty list leaves the three lists and the button label as they were. Otherwise all
     * three are rebuilt in parallel, so entry i describes the same image in each, and the label
     * changes to the edit text.
     */
    private void initPhotoList(List<CheckLogImage> images) {
        if (!CollectionUtil.isEmpty(images)) {
            imageList.clear();
            logPhotoList.clear();
            checkImageList.clear();
            for (int i = 0; i < images.size(); i++) {
                ImageInfo imageInfo = new ImageInfo();
                String url = images.get(i).getUrl();
                String path = images.get(i).getPath();
                imageInfo.setUrl(url);
                imageInfo.setFilePath(path);
                checkImageList.add(images.get(i));
                logPhotoList.add(imageInfo);
                imageList.add(images.get(i).getUrl());
            }
            logPhotoAdapter.notifyDataSetChanged();
            tvAddPhoto.setText(getResources().getString(R.string.text_edit));
        }
    }

    /**
     * Hidden sections are not filled. For example, a stored item with status passed loses its
     * advice and effect here. The hidden EditTexts keep their old text, and postDataToTopPage
     * still reads them.
     */
    private void setEditContent(String description, String advice, String effect) {
        if (llLayoutDescription.getVisibility() == View.VISIBLE) {
            etTroubleContent.setText(description);
        }
        if (llLayoutSuggest.getVisibility() == View.VISIBLE) {
            etSuggestContent.setText(advice);
        }
        if (llLayoutEffect.getVisibility() == View.VISIBLE) {
            etEffectContent.setText(effect);
        }
    }

    private void setToView(CheckProcessItem checkProcessItem) {
        if (checkProcessItem != null) {
            selectStatus(checkProcessItem.getStatus());
            setEditContent(checkProcessItem.getDescription(), checkProcessItem.getAdvice(), checkProcessItem.getEffect());
            List<CheckLogImage> images = checkProcessItem.getImages();
            initPhotoList(images);
        }
    }

    /**
     * When serverCheckedMap reports true for this item, all four tabs are shown. Otherwise only
     * pass and find-trouble are shown. The switch then selects a tab, and unknown statuses fall
     * back to passed.
     */
    private void selectStatus(int status) {
        boolean serverHasChecked;
        serverHasChecked=ImageStoreUtils.serverCheckedMap.get(checkItemId);
        if(serverHasChecked){
            rlPassLayout.setVisibility(View.VISIBLE);
            rlFindTroubleLayout.setVisibility(View.VISIBLE);
            rlTroubleResolved.setVisibility(View.VISIBLE);
            rlUnresolvedLayout.setVisibility(View.VISIBLE);
        }else {
            rlPassLayout.setVisibility(View.VISIBLE);
            rlFindTroubleLayout.setVisibility(View.VISIBLE);
            rlTroubleResolved.setVisibility(View.GONE);
            rlUnresolvedLayout.setVisibility(View.GONE);
        }

        switch (status) {
            case CHECK_PASSED:
                checkPassViewShow();
                break;
            case FIND_TROUBLE:
                findTroubleVIewShow();
                break;
            case UNRESOLVE:
                troubleUnResolvedViewShow();
                break;
            case RESOLVED:
                troubleResolvedViewShow();
                break;
            default:
                checkPassViewShow();
                break;
        }
    }

    /**
     * The unresolved tab shows description and follow-up sections. It reuses the check-description
     * tags (type 1), and its suggest chips use type 6.
     */
    private void troubleUnResolvedViewShow() {
        resetState();
        flag = UNRESOLVE;
        tvUnResolved.setSelected(true);
        ivTroubleUnResolved.setVisibility(View.VISIBLE);
        llLayoutDescription.setVisibility(View.VISIBLE);
        llLayoutEffect.setVisibility(View.GONE);
        llLayoutSuggest.setVisibility(View.VISIBLE);
        tagDescriptionType = 1;
        tagSuggestType = 6;
        tvTroubleDescription.setText(tabTitle[4]);
        tvTroubleSuggest.setText(tabTitle[8]);
        tvPhotoText.setText(tabTitle[5]);
    }

    /**
     * The resolved tab shows only the description section, with fix-description tags (type 5).
     * tagSuggestType and the suggest title are left unchanged.
     */
    private void troubleResolvedViewShow() {
        resetState();
        flag = RESOLVED;
        tvTroubleDone.setSelected(true);
        ivTroubleFixChecked.setVisibility(View.VISIBLE);
        llLayoutDescription.setVisibility(View.VISIBLE);
        llLayoutEffect.setVisibility(View.GONE);
        llLayoutSuggest.setVisibility(View.GONE);
        tagDescriptionType = 5;
        tvTroubleDescription.setText(tabTitle[6]);
        tvPhotoText.setText(tabTitle[7]);
    }

    /**
     * The only tab that shows all three sections. It selects trouble-description tags (2) and
     * fix-suggestion tags (4).
     */
    private void findTroubleVIewShow() {
        resetState();
        flag = FIND_TROUBLE;
        tvFindTrouble.setSelected(true);
        ivFindTroubleChecked.setVisibility(View.VISIBLE);
        llLayoutDescription.setVisibility(View.VISIBLE);
        llLayoutEffect.setVisibility(View.VISIBLE);
        llLayoutSuggest.setVisibility(View.VISIBLE);
        tvTroubleDescription.setText(tabTitle[0]);
        tagDescriptionType = 2;
        tagSuggestType = 4;
        tvTroubleEffect.setText(tabTitle[1]);
        tvTroubleSuggest.setText(tabTitle[2]);
        tvPhotoText.setText(tabTitle[3]);
    }

    /**
     * Hides the effect and suggest sections and uses check-description tags (1). tagSuggestType
     * keeps its previous value.
     */
    private void checkPassViewShow() {
        resetState();
        flag = CHECK_PASSED;
        tvPassed.setSelected(true);
        ivChecked.setVisibility(View.VISIBLE);
        llLayoutDescription.setVisibility(View.VISIBLE);
        llLayoutEffect.setVisibility(View.GONE);
        llLayoutSuggest.setVisibility(View.GONE);
        tagDescriptionType = 1;
        tvTroubleDescription.setText(tabTitle[4]);
        tvPhotoText.setText(tabTitle[5]);
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        closeKb();
        finish();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // "" + checkItemId turns a null id into the string "null".
        Intent intent = new Intent(this, CheckLogActivity.class);
        intent.putExtra(Constant.PROJECT_ID, projectId);
        intent.putExtra(Constant.CHECK_ITEM_ID, "" + checkItemId);
        intent.putExtra(Constant.DAILY_RECORD_DETAIL_DATA, recordData);
        intent.putExtra(Constant.DAILY_RECORD_ID, dailyRecordId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOG_PHOTO) {
            logPhotoList.clear();
            ArrayList<ImageInfo> uploadPath = ImageStoreUtils.uploadPath;
            logPhotoList.addAll(uploadPath);

            // ImageStoreUtils.setLogImageList is also rebuilt, keeping only the entries flagged
            // isLog. An empty selection clears everything and sets the button label back to the
            // add text.
            if (!CollectionUtil.isEmpty(logPhotoList)) {
                checkImageList.clear();
                imageList.clear();
                ImageStoreUtils.setLogImageList.clear();
                for (int i = 0; i < logPhotoList.size(); i++) {
                    CheckLogImage checkLogImage = new CheckLogImage();
                    checkLogImage.setUrl(logPhotoList.get(i).getUrl());
                    checkLogImage.setPath(logPhotoList.get(i).getFilePath());
                    checkImageList.add(checkLogImage);
                    imageList.add(logPhotoList.get(i).getUrl());
                    if (logPhotoList.get(i).isLog()) {
                        ImageStoreUtils.setLogImageList.add(logPhotoList.get(i));
                    }
                }
                logPhotoAdapter.notifyDataSetChanged();
                tvAddPhoto.setText(getResources().getString(R.string.text_edit));
            } else {
                checkImageList.clear();
                imageList.clear();
                ImageStoreUtils.setLogImageList.clear();
                logPhotoAdapter.notifyDataSetChanged();
                tvAddPhoto.setText(getResources().getString(R.string.text_add));
            }
        }
    }


    /**
     * Each status tab also calls initFlowLayout, so the chip groups switch to the lists chosen by
     * the new tag types. The photo button uses startActivityForResult with REQUEST_CODE_LOG_PHOTO,
     * and its picks come back through onActivityResult.
     */
    @OnClick({R.id.tv_passed, R.id.tv_find_trouble, R.id.tv_unResolved, R.id.tv_trouble_done, R.id.rl_to_add_photo, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_passed:
                checkPassViewShow();
                initFlowLayout();
                break;
            case R.id.tv_find_trouble:
                findTroubleVIewShow();
                initFlowLayout();
                break;
            case R.id.tv_unResolved:
                troubleUnResolvedViewShow();
                initFlowLayout();
                break;
            case R.id.tv_trouble_done:
                troubleResolvedViewShow();
                initFlowLayout();
                break;
            case R.id.rl_to_add_photo:
                Intent intent = new Intent(AddCheckDetailActivity.this, UploadPicturesActivity.class);
                intent.putExtra(Constant.IS_EDIT, true);
                intent.putExtra(Constant.IS_SHOW_LOG, true);
                intent.putExtra(Constant.IMAGE_LIST, (Serializable) logPhotoList);
                startActivityForResult(intent, REQUEST_CODE_LOG_PHOTO);
                break;
            case R.id.btn_submit:

                postDataToTopPage();

                break;
            default:
                break;
        }
    }

    /**
     * Builds two results from the same inputs. CheckProcessItem keeps both URLs and paths and is
     * also stored in checkProcessMap, so reopening this item restores it. Checks carries only the
     * paths and the id parsed as an integer. Integer.valueOf therefore requires checkItemId to be
     * a numeric string. Only the extras reach the caller through setResult; the target class on
     * the intent is not used.
     */
    private void postDataToTopPage() {
        Intent intent = new Intent(this, SupervisorLogActivity.class);

        CheckProcessItem newCheckProcessItem = new CheckProcessItem();

        newCheckProcessItem.setImages(checkImageList);
        newCheckProcessItem.setStatus(flag);
        newCheckProcessItem.setEditFlag(1);
        newCheckProcessItem.setDescription(etTroubleContent.getText().toString());
        newCheckProcessItem.setEffect(etEffectContent.getText().toString());
        newCheckProcessItem.setAdvice(etSuggestContent.getText().toString());
        // The check time comes from the daily record when there is one. Otherwise it is the
        // current time in milliseconds.
        if (recordData != null) {
            newCheckProcessItem.setCheckTime(recordData.getCheckTime());
        } else {
            Date date = new Date();
            newCheckProcessItem.setCheckTime(date.getTime());
        }
        ImageStoreUtils.checkProcessMap.put(checkItemId, newCheckProcessItem);

        Checks check = new Checks();
        check.setStatus(flag);
        check.setDescription(etTroubleContent.getText().toString());
        check.setEffect(etEffectContent.getText().toString());
        check.setAdvice(etSuggestContent.getText().toString());
        check.setCheckItemId(Integer.valueOf(checkItemId));

        List<String> imagePhotoList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(checkImageList)) {
            for (int i = 0; i < checkImageList.size(); i++) {
                imagePhotoList.add(checkImageList.get(i).getPath());
            }
        }
        check.setImages(imagePhotoList);
        intent.putExtra(Constant.CHECK_BEAN, check);
        intent.putExtra(Constant.CHECK_PROCESS_ITEM, newCheckProcessItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Clears the selection and marker of every tab, so each *ViewShow ends with exactly one tab
     * marked. It does not touch flag or the section visibility.
     */
    private void resetState() {
        tvPassed.setSelected(false);
        tvFindTrouble.setSelected(false);
        tvUnResolved.setSelected(false);
        tvTroubleDone.setSelected(false);
        ivChecked.setVisibility(View.GONE);
        ivFindTroubleChecked.setVisibility(View.GONE);
        ivTroubleFixChecked.setVisibility(View.GONE);
        ivTroubleUnResolved.setVisibility(View.GONE);
    }

    /**
     * toggleSoftInput flips the keyboard between shown and hidden, so the outcome depends on its
     * current state.
     */
    private void hintKbElse() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard only when some view has focus and that view has a window token. Otherwise
     * it does nothing.
     */
    private void closeKb() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // From here on the tag and photo lists are null, so nothing may use them after destroy.
        super.onDestroy();
        descriptionList.clear();
        descriptionList = null;
        checkDescriptionList.clear();
        checkDescriptionList = null;
        FixDescriptionList.clear();
        FixDescriptionList = null;

        fixEffectList.clear();
        fixEffectList = null;

        effectList.clear();
        effectList = null;
        suggestList.clear();
        suggestList = null;
        logPhotoList.clear();
        logPhotoList = null;
        imageList.clear();
        imageList = null;
    }
}
