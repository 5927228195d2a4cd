package com.talrodex.customer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.customer.model.BookModel;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.talrodex.utils.customview.dialog.BookSuccessDialog;
import com.talrodex.utils.listener.BookSuccessListener;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Booking page. The book button sends an apply request when an access token is stored, and
 * otherwise opens LoginActivity for a result. A successful apply reply posts message 0 to
 * mHandler, which fetches the booking info. The info reply saves the id, status, assign status and
 * time to preferences, then shows a success dialog whose listeners dismiss it and finish the page.
 * mHandler is shared by the apply callback and onDestroy, so the callback checks it for null
 * before use.
 */
public class BookSupervisionActivity extends Activity {
    public RelativeLayout rl_goto_back;
    public Button btn_book;
    /**
     * Request code for the login screen; onActivityResult compares against it to recognise the
     * return from login.
     */
    public int SET_OK = 122;
    int flag = 0;
    /**
     * The most recently built dialog, kept so closeCurrent can dismiss it before the page
     * finishes.
     */
    BookSuccessDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_supervision);
        btn_book = (Button) findViewById(R.id.btn_book);
        rl_goto_back = (RelativeLayout) findViewById(R.id.rl_goto_back);
        rl_goto_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty stored token sends the apply at once. Otherwise the user is sent to
                // log in, and the return is handled in onActivityResult.
                if (!PreferenceUtils.getInstance(BookSupervisionActivity.this).getAccessToken().equals("")) {
                    setStatus();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(BookSupervisionActivity.this, LoginActivity.class);
                    startActivityForResult(intent, SET_OK);
                }
            }
        });
    }

    /**
     * Only delegates to the apply request; no state is changed here.
     */
    private void setStatus() {
        requestGotoBook();
    }

    private void alertNoticeDialog() {
        dialog = new BookSuccessDialog(BookSupervisionActivity.this, R.style.dialog,
                new BookSuccessListener() {
                    @Override
                    public void closeCurrentPage() {
                        closeCurrent();
                    }
                }, new BookSuccessListener() {
            @Override
            public void closeCurrentPage() {
                closeCurrent();
            }
        });
        if (dialog != null) {
            dialog.show();
        }
        dialog.setTitle("提示");
        dialog.setContent(getResources().getString(R.string.has_book_notice));
    }

    /**
     * Posts the stored token to the apply endpoint. The reply goes to BookApplyCallBack, which on
     * success starts the info fetch through mHandler.
     */
    private void requestGotoBook() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", PreferenceUtils.getInstance(BookSupervisionActivity.this).getAccessToken());
        OkHttpUtils.post().url(ApiConfig.SUPERVISE_BOOK_APPLY).params(map).build().
                execute(new BookApplyCallBack(BookSupervisionActivity.this, new TypeReference<APIResponse>() {
                }));
    }

    /**
     * Both listeners call closeCurrent, so whichever action the dialog reports, the dialog and the
     * page close together.
     */
    private void alertOkDialog() {
        dialog = new BookSuccessDialog(BookSupervisionActivity.this, R.style.dialog,
                new BookSuccessListener() {
                    @Override
                    public void closeCurrentPage() {
                        closeCurrent();
                    }
                }, new BookSuccessListener() {
            @Override
            public void closeCurrentPage() {
                closeCurrent();
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Dismisses the dialog only while it is still showing, then finishes the activity in every
     * case.
     */
    private void closeCurrent() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        finish();
    }

    /**
     * GETs the booking info with the stored token. BookInfoCallBack stores the result and opens
     * the success dialog.
     */
    public void attainBookId() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", PreferenceUtils.getInstance(BookSupervisionActivity.this).getAccessToken());
        OkHttpUtils.get().url(ApiConfig.SUPERVISE_BOOK_INFO).params(map).build().
                execute(new BookInfoCallBack(BookSupervisionActivity.this, new TypeReference<APIResponse<BookModel>>() {
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login return is handled here. A non-customer role closes the page; a customer
        // stays and has to press book again, because no apply is sent automatically.
        if (requestCode == SET_OK) {
            if (PreferenceUtils.getInstance(BookSupervisionActivity.this).getRole() != Constant.ROLE_CUSTOMER) {
                finish();
            }
        }
    }

    /**
     * Drops the messages still queued and the handler, so a reply arriving after the page has
     * closed starts no follow-up request and shows no dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    class BookInfoCallBack extends ResponseCallback {


        public BookInfoCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @Override
        public void onResponse(Object object) {
            super.onResponse(object);
            // The cast relies on the TypeReference given in attainBookId, which types the data as
            // BookModel.
            APIResponse<BookModel> model = (APIResponse<BookModel>) object;
            if (model != null) {
                // A non-success code saves nothing and shows no dialog from this method.
                if (model.getErrorCode().equals(Constant.successCode)) {
                    BookModel models = null;
                    try {
                        // If getData cannot be cast, models stays null: the preferences keep their
                        // old values, yet the dialog below still appears.
                        models = (BookModel) model.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (models != null) {
                        // The numeric id is turned into text before it is saved.
                        PreferenceUtils.getInstance(BookSupervisionActivity.this).setBookId("" + models.getId());
                        PreferenceUtils.getInstance(BookSupervisionActivity.this).setBookStatus(models.getBookFlag());
                        PreferenceUtils.getInstance(BookSupervisionActivity.this).setBookAssignStatus(models.getAssignStatus());
                        PreferenceUtils.getInstance(BookSupervisionActivity.this).setCTime(models.getcTime());
                    }

                    alertOkDialog();
                }
            }
        }


        /**
         * A failed info request still opens the success dialog, since this request is only sent
         * after the apply already succeeded.
         */
        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
            alertOkDialog();
        }
    }

    class BookApplyCallBack extends ResponseCallback {


        public BookApplyCallBack(Activity activity, TypeReference typeReference) {
            super(activity, typeReference);
        }

        @Override
        public void onResponse(Object object) {
            super.onResponse(object);
            APIResponse model = (APIResponse) object;
            // Success goes on to the info fetch. A reply with another code shows the server's
            // message, and a null reply does nothing.
            if (model != null && model.getErrorCode().equals(Constant.successCode)) {
                if (mHandler != null) {
                    // Sending through the handler runs attainBookId in a later pass of the looper
                    // rather than inside this callback.
                    mHandler.sendEmptyMessage(0);
                }
            } else if (model != null) {
                ToastUtils.showToast(BookSupervisionActivity.this, model.getErrorMsg());
            }
        }


        /**
         * Only the base handling runs; this page adds no feedback of its own for a failed apply
         * request.
         */
        @Override
        public void onError(Request request, Exception e) {
            super.onError(request, e);
        }
    }

    /**
     * Created by a field initializer with the default constructor, so it uses the activity
     * thread's looper. What 0 fetches booking info, what 1 shows the success dialog, and any other
     * value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    attainBookId();
                    break;
                case 1:
                    alertOkDialog();
                    break;
            }
        }
    };
}
