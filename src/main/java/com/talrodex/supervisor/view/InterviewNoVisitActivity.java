/*
 * Lets the user book a face-to-face interview: it reads a booking id and an address from the
 * launching intent, shows the current minute as the default appointment time and lets a date
 * picker replace it. The submit button in the title bar calls postToServer, which parses the shown
 * time back into milliseconds and posts it with the id, the access token and the edited address.
 * On a success code the response callback opens InterViewListActivity, and errors go to
 * ResponseCallback's own handling.
 */
package com.talrodex.supervisor.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.activity.BaseActivity;
import com.talrodex.dnz.R;
import com.talrodex.supervisor.model.InterviewDetail;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.talrodex.utils.customview.timespicker.CustomDatePicker;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.DateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 * 功能描述 新增面访预约
 */
public class InterviewNoVisitActivity extends BaseActivity {
    /**
     * Flag passed to datePicker.show; the result handler built in initData ignores it.
     */
    private static final int APPOINTTIME = 0;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    /**
     * 预约时间
     */
    @Bind(R.id.tv_appoint_time)
    TextView tvAppointTime;
    /**
     * 向右箭头
     */
    @Bind(R.id.img_arrow_right)
    ImageView imgArrowRight;
    /**
     * 预约时间布局
     */
    @Bind(R.id.rl_appoint_layout)
    RelativeLayout rlAppointLayout;

    private CustomDatePicker datePicker;

    /**
     * accessToken
     */
    private String accessToken;

    /**
     * Second element of the ID array extra; stays null if the extra is missing or has fewer than
     * two elements.
     */
    private String bookId;
    private String address;
    private InterviewDetail infoData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_no_visit);
        ButterKnife.bind(this);
        initTitle(getResources().getString(R.string.title_interview));
        setRightView(getResources().getString(R.string.btn_submit));
        initData();
        // tvRight is inherited from BaseActivity and is wired only after setRightView has given it
        // the submit label.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postToServer();
            }
        });
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    /***
     * 处理所有初始化的数据
     */
    private void initData() {
        //获取从H5页面传来的参数
        getBookIdFromH5();
        accessToken = PreferenceUtils.getInstance(this).getAccessToken();
        // The default appointment is the current minute in "yyyy-MM-dd HH:mm", and postToServer
        // later parses the text back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        tvAppointTime.setText(now);
        // The picker's range runs between the two DateUtils dates, and its chosen string
        // overwrites tvAppointTime, the only place postToServer reads the time from.
        datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int flag) {
                tvAppointTime.setText(time);
            }
        }, DateUtils.formatDate(DateUtils.getCurrYearFirst()), DateUtils.formatDate(DateUtils.getCurrYearLast()));
        datePicker.showSpecificTime(false);
        datePicker.setIsLoop(false);
    }

    /**
     * id字段获取方式
     */
    private void getBookIdFromH5() {
        String[] id = getIntent().getStringArrayExtra(Constant.ID);
        String[] addr = getIntent().getStringArrayExtra(Constant.ADDRESS);
        // Only index 1 of each array is used, e.g. {"a", "42"} gives bookId "42"; a missing or
        // one-element array leaves the field null.
        if (id != null && id.length >= 2) {
            bookId = id[1];
        }
        if (addr != null && addr.length >= 2) {
            try {
                // URLDecoder turns percent escapes and '+' back into characters, e.g. "Room%20301"
                // becomes "Room 301"; if decoding throws, address stays null.
                address = URLDecoder.decode(addr[1], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        etAddress.setText(address);
    }

    /***
     * 上传数据到服务器
     */
    private void postToServer() {
        Map<String, String> map = new HashMap<>();
        // String concatenation makes a null bookId travel as the text "null".
        map.put("bookId", "" + bookId);
        map.put("accessToken", accessToken);
        // The displayed yyyy-MM-dd HH:mm text is turned into a Date and sent as epoch
        // milliseconds, so any text written to tvAppointTime has to stay parseable by
        // CommonUtils.toDate.
        map.put("dTime", "" + CommonUtils.toDate(tvAppointTime.getText().toString()).getTime());
        map.put("address", etAddress.getText().toString());
        OkHttpUtils.post().url(ApiConfig.CREAT_INTERVIEW)
                .params(map)
                .build()
                .execute(new CreaterInterViewInfo(this, new TypeReference<APIResponse>() {
                }));
    }

    private class CreaterInterViewInfo extends ResponseCallback {
        public CreaterInterViewInfo(Activity context, TypeReference modelClass) {
            super(context, modelClass);
        }

        @Override
        public void onResponse(Object o) {
            APIResponse submitResponse = (APIResponse) o;
            // Calling equals on the constant keeps a null error code from throwing; any other code
            // leaves the user on this screen with no action taken here.
            if (Constant.successCode.equals(submitResponse.getErrorCode())) {
                Intent intent = new Intent(InterviewNoVisitActivity.this, InterViewListActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
        }
    }

    @OnClick(R.id.rl_appoint_layout)
    public void onViewClicked() {
        // The picker opens preset to whatever time is currently shown.
        datePicker.show(tvAppointTime.getText().toString(), APPOINTTIME);

    }
}
