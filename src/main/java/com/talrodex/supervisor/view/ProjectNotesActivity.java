/*
 * Shows one project-notes detail and lets the user either save and share it or share it again.
 * onCreate binds the views, attaches an AttentionDetailPresenter and reads the record id from the
 * intent. The presenter answers through setData with the detail, and through postAndShareAttention
 * after a share request; it reads the three edited texts through the getters. A shared state,
 * taken from the intent or from the loaded detail, locks the editors and switches the right button
 * from save-and-share to share-again.
 */
package com.talrodex.supervisor.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrodex.container.activity.BaseActivity;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.model.AttentionDetailModel;
import com.talrodex.supervisor.model.ShareDetailModel;
import com.talrodex.supervisor.presenter.AttentionDetailPresenter;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.UmengShareUtil;
import com.talrodex.utils.api.APIResponse;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.simple.eventbus.EventBus;

public class ProjectNotesActivity extends BaseActivity implements AttentionView {

    @Bind(R.id.tv_owner_name)
    TextView tvOwnerName;
    @Bind(R.id.tv_attention)
    TextView tvAttention;
    @Bind(R.id.et_attention)
    EditText etAttention;
    @Bind(R.id.et_parallel_work)
    EditText etParallelWork;
    @Bind(R.id.et_purchase_work)
    EditText etPurchaseWork;
    @Bind(R.id.tv_supervise_name)
    TextView tvSuperviseName;
    @Bind(R.id.tv_share_time)
    TextView tvShareTime;

    /**
     * Sent together with id in all three presenter requests made here.
     */
    private String accessToken;
    private String id;
    private AttentionDetailPresenter detailPresenter;
    private AttentionDetailModel data;
    private UmengShareUtil  shareUtil;
    /**
     * Set only by hasSharedView; onRightClick uses it to choose between the share-again request
     * and the save-and-share request.
     */
    private boolean isShare;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_layout);
        // Must follow setContentView so the @Bind fields resolve, and must precede getH5Data,
        // which may disable those fields.
        ButterKnife.bind(this);
        setRightView(R.drawable.image_share);
        detailPresenter = new AttentionDetailPresenter();
        // Attached before getH5Data because that method may already issue the detail request.
        detailPresenter.attachView(this);
        getH5Data();
    }

    /**
     * 获取h5传递的值
     */
    private void getH5Data() {
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        // Extra "id1" carries the record id and "id2" its share status. With no id, no detail
        // request is made and the page stays unfilled.
        id = getIntent().getStringExtra("id1");
        String shareStatus = getIntent().getStringExtra("id2");
        if (!TextUtils.isEmpty(id)) {
            // Status "2" marks the record as already shared, so editing is locked even before the
            // detail loads.
            if ("2".equals(shareStatus)){
                hasSharedView();
            }
            // 根据id 查询详情
            detailPresenter.getAttentionDetail(accessToken, id);
        }

    }

    /**
     * 展示已分享状态
     */
    private void hasSharedView() {
        // Can run several times (from the intent, from setToView and after a share), and each run
        // leaves the three editors read-only.
        isShare = true;
        etAttention.setEnabled(false);
        etParallelWork.setEnabled(false);
        etPurchaseWork.setEnabled(false);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (isShare) { //已分享过了  点击右上角分享进行再次分享
            detailPresenter.shareAttentionAgain(accessToken, id);
        } else {
            //不是已分享，保存并分享
            detailPresenter.saveAndShareAttention(accessToken, id);
        }
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        // Posts "1" on Constant.EVENTBUS_TAG before closing; a successful share makes the same
        // post.
        EventBus.getDefault().post("1", Constant.EVENTBUS_TAG);
        finish();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 详情
     */
    @Override
    public void setData(APIResponse<AttentionDetailModel> result) {
        data = result.getData();
        setToView();
    }

    /**
     * 保存并分享   分享再次分享
     */
    @Override
    public void postAndShareAttention(ShareDetailModel shareDetailModel) {
        // Locks the page even when the model is null, so the next right click shares again instead
        // of saving.
        hasSharedView();
        if (shareDetailModel !=null){
            shareWechat(shareDetailModel.getTitle(), shareDetailModel.getContent(), shareDetailModel.getUrl());
        }
    }

    @Override
    public String getAttentionContent() {
        // An empty field is filled with "暂无" and that text is returned, so the presenter never
        // receives an empty string and the user sees the placeholder. The two getters below follow
        // the same rule.
        String attention = etAttention.getText().toString();
        if (TextUtils.isEmpty(attention)){
            etAttention.setText("暂无");
        }
        return etAttention.getText().toString();
    }
    @Override
    public String getPrepareContent() {
        String attention = etParallelWork.getText().toString();
        if (TextUtils.isEmpty(attention)){
            etParallelWork.setText("暂无");
        }
        return etParallelWork.getText().toString();
    }
    @Override
    public String getBuyContent() {
        String attention = etPurchaseWork.getText().toString();
        if (TextUtils.isEmpty(attention)){
            etPurchaseWork.setText("暂无");
        }
        return etPurchaseWork.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so it stops calling back into a destroyed view.
        detailPresenter.detachView();
    }

    //  page data to view
    private void setToView() {
        if (data != null) {
            initTitle(data.getTitle());
            String itemName = data.getItemName();
            String userName = data.getUserName();
            String surname = "";
            // surname is the first character of userName, so "张三" gives "张". An empty name leaves
            // surname as "", and owner_text is formatted with that.
            if (userName.length()>0){
                surname = userName.substring(0, 1);
            }
            // A share status of 2 from the server also locks the page, which covers the case where
            // the intent had no "id2".
            if (data.getShareStatus() ==2){
            hasSharedView();
            }
           tvOwnerName.setText(String.format( getResources().getString(R.string.owner_text),surname));
            // Builds HTML that shows the item name in green between the two attention strings;
            // Html.fromHtml turns the font tag into styled text.
            String attention = getResources().getString(R.string.attention_text)+"<font color='#18BB5d'>"+itemName+"</font>"+getResources().getString(R.string.attention_text2);
            tvAttention.setText(Html.fromHtml(attention));
            etAttention.setText(data.getAttentionItems());
            etParallelWork.setText(data.getPrepareItems());
            etPurchaseWork.setText(data.getBuyItems());
            tvSuperviseName.setText(String.format(getResources().getString(R.string.text_supervisor_name), data.getSuperviseName()));
            // A share time of 0 clears the label. Any other value is formatted with
            // CommonUtils.getFormatDateDay into text_share_time.
            if(data.getShareTime() == 0){
                tvShareTime.setText("");
            }else{
                tvShareTime.setText(String.format(getResources().getString(R.string.text_share_time), CommonUtils.getFormatDateDay(data.getShareTime())));
            }
        }
    }

    private void shareWechat(String title,String content,String shareUrl) {
        if (shareUtil==null){
            shareUtil = new UmengShareUtil(this);
        }
        shareUtil.share(title, content, shareUrl, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            /**
             * @desrciption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // On success the page posts to the event bus and closes, as the back button does.
                // Errors and cancels only show a toast and leave the page open.
                Toast.makeText(ProjectNotesActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("1", Constant.EVENTBUS_TAG);
                ProjectNotesActivity.this.finish();
            }

            /**
             * @desrciption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(ProjectNotesActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            /**
             * @desrciption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(ProjectNotesActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
