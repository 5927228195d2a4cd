/*
 * Login screen that checks the phone number and password, posts them, and then walks a fixed chain
 * of requests that fills the shared preferences. A successful login stores the token and mobile
 * and sends message 0 to mHandler. Each later callback sends the next message, so the steps run as
 * account info (0), device binding (3), book info (1) and interview info (2), each starting only
 * after the one before has answered. Failures in the account, book and interview steps, and the
 * end of the last step, call DNZApplication.exitloginActivities. A rejected login or device
 * binding only shows the server message.
 */
package com.talrodex.customer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.AccountInfo;
import com.talrodex.customer.model.BookModel;
import com.talrodex.customer.model.CustomerInterviewDetail;
import com.talrodex.customer.model.RegisterInfoModel;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class LoginActivity extends Activity {

	/**
	 * These fields are public because LoginActivity$$ViewBinder assigns them directly; they are
	 * null until ButterKnife.bind runs in onCreate.
	 */
	@Bind(R.id.tv_go_to_regist)
	public TextView tv_go_to_regist;
	@Bind(R.id.et_phone_number)
	public EditText et_phone_number;
	@Bind(R.id.et_password)
	public EditText et_password;
	@Bind(R.id.btn_login)
	public Button btn_login;
	@Bind(R.id.tv_forget_password)
	public TextView tv_forget_password;
	@Bind(R.id.btn_number_right)
	public Button btn_number_right;
	@Bind(R.id.tv_show_hide_password)
	public TextView tv_show_hide_password;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Binding must follow setContentView so the ids resolve in the inflated layout; the
		// listener setup below uses the bound fields.
		ButterKnife.bind(this);

		tv_go_to_regist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		et_phone_number.addTextChangedListener(mTextWatcher);
		// The activity is registered with both DNZApplication lists, and the request chain below
		// ends through DNZApplication.exitloginActivities instead of a finish() call here.
		DNZApplication.addForgotPasswordActivity(this);
		DNZApplication.addLoginTasksActivity(this);
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		// Runs on every edit with the whole current text, so btn_number_right is shown exactly
		// while CommonUtils.verifyNumber accepts what has been typed so far.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (CommonUtils.verifyNumber(s.toString())) {
				btn_number_right.setVisibility(View.VISIBLE);
			} else {
				btn_number_right.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * All five ids share this handler; the click listeners themselves are attached by
	 * LoginActivity$$ViewBinder, which calls this method with the clicked view.
	 */
	@OnClick({R.id.rl_goto_back, R.id.rl_goto_regist, R.id.tv_show_hide_password, R.id.btn_login, R.id.tv_forget_password})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.rl_goto_back:
				finish();
				break;
			case R.id.rl_goto_regist:
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_show_hide_password:
				// The label doubles as the toggle state: when it reads the hide_password string,
				// the field is masked and the label switches to show_password, and the other way
				// round. The cursor is read before setInputType and set again after it, so
				// changing the input type leaves the caret where it was.
				if (tv_show_hide_password.getText().toString().equals(getResources().getString(R.string.hide_password))) {
					tv_show_hide_password.setText(getResources().getString(R.string.show_password));
					int pos = et_password.getSelectionStart();//获取存在光标位置
					et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置为隐藏密码
					et_password.setSelection(pos); //设置光标位置
				} else {
					int pos = et_password.getSelectionStart();//获取存在光标位置
					tv_show_hide_password.setText(getResources().getString(R.string.hide_password));
					et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置为显示密码
					et_password.setSelection(pos); //设置光标位置
				}
				break;
			case R.id.btn_login:
				gotoLogin();
				break;
			case R.id.tv_forget_password:
				Intent intentForget = new Intent();
				intentForget.setClass(LoginActivity.this, ForgotPasswordActivity.class);
				startActivity(intentForget);
				break;
		}
	}

	/**
	 * Checks run in order, and the first failure shows its toast and returns without a request:
	 * empty phone, phone rejected by CommonUtils.verifyNumber, empty password, then length, where
	 * a 5-character password fails, 6 and 24 pass and 25 fails.
	 */
	private void gotoLogin() {
		String phoneNumber = et_phone_number.getText().toString();
		String password = et_password.getText().toString();
		if (phoneNumber.equals("")) {
			ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.phone_number_not_null));
			return;
		} else if (!CommonUtils.verifyNumber(phoneNumber)) {
			ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.input_correct_phone_number));
			return;
		} else if (password.equals("")) {
			ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.password_not_null));
			return;
		} else if (password.length() < 6 || password.length() > 24) {
			ToastUtils.showToast(LoginActivity.this, "请输入6到24位的密码");
			return;
		}

		requesetLogin();
	}

	/**
	 * The phone text is sent as typed under the key credential; the reply is parsed as
	 * APIResponse<RegisterInfoModel> and handled by LoginCallBack.
	 */
	private void requesetLogin() {
		Map<String, String> map = new HashMap<>();
		map.put("credential", et_phone_number.getText().toString());
		map.put("password", et_password.getText().toString());
		OkHttpUtils
				.post()
				.url(ApiConfig.LOGIN)
				.params(map)
				.headers(Tools.getHeader())
				.build()
				.execute(new LoginCallBack(this, new TypeReference<APIResponse<RegisterInfoModel>>() {
				}));
	}


	class LoginCallBack extends ResponseCallback {

		public LoginCallBack(Activity activity, TypeReference c) {
			super(activity, c);
		}

		@Override
		public void onResponse(Object object) {
			super.onResponse(object);
			APIResponse<RegisterInfoModel> model = (APIResponse<RegisterInfoModel>) object;
			// On the success code, the token and mobile are saved before message 0 is sent,
			// because the next step reads the token back from preferences. A null model shows
			// nothing; any other code shows the server's error message.
			if (model != null && model.getErrorCode().equals(Constant.successCode)) {
				RegisterInfoModel infoModel = model.getData();
				PreferenceUtils.getInstance(DNZApplication.getGlobalContext()).setAccessToken(infoModel.getAccess_token());
				PreferenceUtils.getInstance(DNZApplication.getGlobalContext()).setMobile(et_phone_number.getText().toString());
				if (mHandler != null) mHandler.sendEmptyMessage(0);
				ToastUtils.showToast(LoginActivity.this, infoModel.getMsg());

			} else if (model != null) {
				ToastUtils.showToast(LoginActivity.this, model.getErrorMsg());
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			super.onError(request, e);
		}
	}

	/**
	 * The no-argument Handler is tied to the thread that builds the activity, so every step starts
	 * there; the what values select the request, and each callback posts the next one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					gotoGetAccountInfo();
					break;
				case 1:
					attainBookId();
					break;
				case 2:
					interViewInfo();
					break;
				case 3:
					bindDevice();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Sends the token saved by LoginCallBack together with the device token kept in preferences,
	 * and parses a plain APIResponse.
	 */
	private void bindDevice() {
		Map<String, String> bindmap = new HashMap<String, String>();
		bindmap.put("accessToken", PreferenceUtils.getInstance(getApplicationContext()).getAccessToken());
		bindmap.put("deviceType", Constant.ANDROID_DEVICE);
		bindmap.put("deviceNo", PreferenceUtils.getInstance(getApplicationContext()).getDeviceToken());
		OkHttpUtils
				.post()
				.url(ApiConfig.BIND_DEVICE)
				.params(bindmap)
				.headers(Tools.getHeader())
				.build()
				.execute(new BindDeviceCallBack(this, new TypeReference<APIResponse>() {
				}));
	}

	private class BindDeviceCallBack extends ResponseCallback {

		public BindDeviceCallBack(Activity activity, TypeReference c) {
			super(activity, c);
		}

		@Override
		public void onResponse(Object object) {
			super.onResponse(object);
			APIResponse model = (APIResponse) object;
			if (model != null && model.getErrorCode().equals(Constant.successCode)) {

				Log.d("bind11", model.getErrorMsg());
				// The role compared here was stored by AccountInfoCallBack just before message 3;
				// only a role equal to Constant.CURRENT_ROLE goes on to the book step, and any
				// other role ends the flow.
				if (PreferenceUtils.getInstance(getApplicationContext()).getRole() == Constant.CURRENT_ROLE) {
					if (mHandler != null) mHandler.sendEmptyMessage(1);
				} else {
					//添加退出代码
					DNZApplication.exitloginActivities();
				}
			} else if (model != null) {
				ToastUtils.showToast(LoginActivity.this, model.getErrorMsg());
			}
		}
	}

	/**
	 * Unlike the login and binding posts, this GET sends no Tools.getHeader() headers, only the
	 * token as a parameter.
	 */
	private void attainBookId() {
		Map<String, String> map = new HashMap<>();
		map.put("accessToken", PreferenceUtils.getInstance(LoginActivity.this).getAccessToken());
		OkHttpUtils
				.get()
				.url(ApiConfig.SUPERVISE_BOOK_INFO)
				.params(map)
				.build()
				.execute(new BookCallBack(this, new TypeReference<APIResponse<BookModel>>() {
				}));
	}


	class BookCallBack extends ResponseCallback {

		public BookCallBack(Activity activity, TypeReference c) {
			super(activity, c);
		}

		@Override
		public void onResponse(Object object) {
			super.onResponse(object);
			APIResponse<BookModel> model = (APIResponse<BookModel>) object;
			// A success with data saves the book fields and moves to message 2. Success without
			// data, a null or non-success reply, or a transport error ends the flow, and only the
			// null or non-success reply also clears the stored book id to an empty string.
			if (model != null && model.getErrorCode().equals(Constant.successCode)) {

				BookModel models = model.getData();
				if (models != null) {
					// Appending an empty string turns the id into the text form the preference
					// setter takes.
					PreferenceUtils.getInstance(LoginActivity.this).setBookId(models.getId() + "");
					PreferenceUtils.getInstance(LoginActivity.this).setBookStatus(models.getBookFlag());
					PreferenceUtils.getInstance(LoginActivity.this).setBookAssignStatus(models.getAssignStatus());
					PreferenceUtils.getInstance(LoginActivity.this).setCTime(models.getcTime());
					if (mHandler != null) mHandler.sendEmptyMessage(2);
				} else {
					DNZApplication.exitloginActivities();
				}

			} else {
				PreferenceUtils.getInstance(LoginActivity.this).setBookId("");
				DNZApplication.exitloginActivities();
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			super.onError(request, e);
			DNZApplication.exitloginActivities();
		}
	}

	private void interViewInfo() {
		Map<String, String> map = new HashMap<>();
		map.put("accessToken", PreferenceUtils.getInstance(LoginActivity.this).getAccessToken());
		// The book id is read back from preferences, where BookCallBack stored it just before
		// sending message 2.
		map.put("bookId", PreferenceUtils.getInstance(LoginActivity.this).getBookId() + "");
		OkHttpUtils
				.get()
				.url(ApiConfig.INTERVIEW_INFO)
				.params(map)
				.build()
				.execute(new InterviewInfoCallback(this,
						new TypeReference<APIResponse<CustomerInterviewDetail>>() {
						}));
	}

	private class InterviewInfoCallback extends ResponseCallback {

		public InterviewInfoCallback(Activity activity, TypeReference c) {
			super(activity, c);
		}

		@Override
		public void onResponse(Object response) {
			super.onResponse(response);
			APIResponse<CustomerInterviewDetail> infoResponse = (APIResponse<CustomerInterviewDetail>) response;
			// The constant is on the left so a null error code fails the check instead of
			// throwing.
			if (infoResponse != null && Constant.successCode.equals(infoResponse.getErrorCode())) {
				CustomerInterviewDetail infoData = infoResponse.getData();
				if (infoData != null) {
					int examineStatus = infoData.getExamineStatus();
					int interviewStatus = infoData.getInterviewStatus();
					PreferenceUtils.getInstance(LoginActivity.this).setHeaderStatus(examineStatus);
					PreferenceUtils.getInstance(LoginActivity.this).setInterviewStatus(interviewStatus);
					PreferenceUtils.getInstance(LoginActivity.this).setProjectId(infoData.getProjectId());
				}
			}
			// This is the last step, so the flow ends whether or not the reply carried data.
			DNZApplication.exitloginActivities();
		}

		@Override
		public void onError(Request request, Exception e) {
			super.onError(request, e);
			DNZApplication.exitloginActivities();
		}
	}


	private void gotoGetAccountInfo() {
		Map<String, String> map = new HashMap<>();
		map.put("accessToken", PreferenceUtils.getInstance(this).getAccessToken());
		OkHttpUtils
				.get()
				.url(ApiConfig.ACCOUNT_INFO)
				.params(map)
				.build()
				.execute(new AccountInfoCallBack(this, new TypeReference<APIResponse<AccountInfo>>() {
				}));
	}

	class AccountInfoCallBack extends ResponseCallback {

		public AccountInfoCallBack(Activity activity, TypeReference c) {
			super(activity, c);
		}

		@Override
		public void onResponse(Object object) {
			super.onResponse(object);
			APIResponse<AccountInfo> model = (APIResponse<AccountInfo>) object;
			if (model != null && model.getErrorCode().equals(Constant.successCode)) {
				AccountInfo infoModel = model.getData();
				// The role must be saved before message 3, since BindDeviceCallBack reads it from
				// preferences to choose the next step; it is also posted on the EventBus under the
				// tag role.
				PreferenceUtils.getInstance(LoginActivity.this).setRole(infoModel.getRole());
				//添加绑定代码
				mHandler.sendEmptyMessage(3);
				EventBus.getDefault().post(infoModel.getRole(), "role");
			} else {
				DNZApplication.exitloginActivities();
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			super.onError(request, e);
			DNZApplication.exitloginActivities();
		}
	}
}
