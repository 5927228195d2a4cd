/*
 * First step of password reset. On creation the page registers itself with the application and
 * requests a captcha image, then shows either the image or a refresh button depending on the
 * reply. While the phone text passes CommonUtils.verifyNumber, btn_number_right is visible. Next
 * validates the phone and captcha input and posts them with the captcha token for verification. On
 * success it opens ForgotPasswordSencondActivity with the values that were sent; on failure it
 * requests a new captcha. image_token is shared between the captcha reply that sets it and the
 * requests that send it.
 */
package com.talrodex.customer.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.model.ResultInfoModel;
import com.talrodex.customer.model.VerifyImageCodeModel;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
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

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends Activity {


	/**
	 * Token of the captcha last received. It stays empty until a captcha reply succeeds, and each
	 * later successful reply overwrites it.
	 */
	String image_token = "";

	@Bind(R.id.et_phone_number) public EditText et_phone_number;
	@Bind(R.id.btn_number_right) public Button btn_number_right;
	@Bind(R.id.iv_verify_code) public ImageView iv_verify_code;
	@Bind(R.id.rl_code_image) public RelativeLayout rl_code_image;
	@Bind(R.id.btn_refresh) public Button btn_refresh;
	@Bind(R.id.pb_verify_code) public ProgressBar pb_verify_code;
	@Bind(R.id.btn_next_step) public Button btn_next_step;
	@Bind(R.id.et_message_code) public EditText et_message_code;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		ButterKnife.bind(this);

		// Added after binding, since the field is only filled by ButterKnife.bind.
		et_phone_number.addTextChangedListener(mTextWatcher);

		//保存当前activity
		DNZApplication.addForgotPasswordActivity(this);

		//请求图形验证码
		requestInfo();
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Re-checked on each change, so deleting a digit from a valid number hides the button
			// again.
			if(CommonUtils.verifyNumber(s.toString())){
				btn_number_right.setVisibility(View.VISIBLE);
			}else{
				btn_number_right.setVisibility(View.GONE);
			}
		}

		@Override public void afterTextChanged(Editable s) {

		}
	};


	@OnClick({R.id.rl_rigist_goback, R.id.iv_verify_code, R.id.btn_refresh, R.id.btn_next_step}) public void onViewClicked(
			View view) {
		switch (view.getId()) {
			case R.id.rl_rigist_goback://返回按钮
				finish();
				break;
			case R.id.iv_verify_code://验证码图片
				// The spinner shown here is hidden again by isDownloadImage, whether the captcha
				// reply succeeds or fails.
				pb_verify_code.setVisibility(View.VISIBLE);
				requestInfo();
				break;
			case R.id.btn_refresh://刷新按钮
				pb_verify_code.setVisibility(View.VISIBLE);
				requestInfo();
				break;
			case R.id.btn_next_step://点击下一步
				String phoneNumber = et_phone_number.getText().toString();
				String verifyCode = et_message_code.getText().toString();
				// Checks run in order: empty phone, then bad format, then empty captcha. Only the
				// first failure shows a toast and no request is sent.
				if(phoneNumber.equals("")){
					ToastUtils.showToast(ForgotPasswordActivity.this,getResources().getString(R.string.phone_number_not_null));
				}else if(!CommonUtils.verifyNumber(phoneNumber)){
					ToastUtils.showToast(ForgotPasswordActivity.this,getResources().getString(R.string.input_correct_phone_number));
				}else if(verifyCode.equals("")){
					ToastUtils.showToast(ForgotPasswordActivity.this,"请输入图形验证码");
				}else{
					requstSMSInfo();
				}
				break;
		}
	}

	/** The mobile and captcha of the last verify request, which the next page is given. */
	private String sentPhoneNumber, sentVerifyCode;

	/**
	 * Reads the fields again and records exactly what is sent, so the next page receives the
	 * values the server checked.
	 */
	private void requstSMSInfo() {
		String phoneNumber = et_phone_number.getText().toString();
		String verifyCode = et_message_code.getText().toString();
		sentPhoneNumber = phoneNumber;
		sentVerifyCode = verifyCode;
		Map<String, String> map = new HashMap<>();
		map.put("mobile",phoneNumber);
		map.put("token", image_token);
		map.put("captcha",verifyCode);
		OkHttpUtils.post().url(ApiConfig.IMAGE_VERIFY_RESET).params(map).headers(Tools.getHeader()).build().
				execute(new MySmsVerifyCallBack(ForgotPasswordActivity.this, new TypeReference<APIResponse<ResultInfoModel>>() {
				}));
	}

	class MySmsVerifyCallBack extends ResponseCallback {
		public MySmsVerifyCallBack(Activity activity, TypeReference type) {
			super(activity, type);
		}

		@Override
		public void onResponse(Object object) {
			super.onResponse(object);
			APIResponse<ResultInfoModel> model = (APIResponse<ResultInfoModel>) object;

			// On success the next page opens. On any other reply a new captcha is requested, and
			// the server's message is shown when there is a reply.
			if (model != null && model.getErrorCode().equals(Constant.successCode)) {

				//跳转到下一页
				Intent intent = new Intent();
				intent.setClass(ForgotPasswordActivity.this, ForgotPasswordSencondActivity.class);
				// The values the server verified, whatever the fields hold now.
				intent.putExtra("phoneNumber", sentPhoneNumber);
				intent.putExtra("verifyCode", sentVerifyCode);
				// The token that went with this verification is passed on together with the phone
				// number and captcha.
				intent.putExtra("image_token", image_token);
				startActivity(intent);
			}else{
				//刷新图形验证码
				requestInfo();
				if (model != null) ToastUtils.showToast(ForgotPasswordActivity.this, model.getErrorMsg());
			}
		}

		/**
		 * A network failure only runs the base handling; the captcha is not refreshed and no page
		 * change happens.
		 */
		@Override public void onError(Request request, Exception e) {
			super.onError(request, e);

		}
	}

	/**
	 * 请求图形验证码接口
	 */
	private void requestInfo() {
		// A plain GET with no parameters or headers. The reply sets image_token and the image.
		OkHttpUtils.get().url(ApiConfig.VERIFY_IMAGE).build().
				execute(new VerigyImageCallBack(ForgotPasswordActivity.this, new TypeReference<APIResponse<VerifyImageCodeModel>>() {
				}));
	}

	/**
	 * 获取图形验证码回调
	 */
	class VerigyImageCallBack extends ResponseCallback {


		public VerigyImageCallBack(Activity activity, TypeReference type) {
			super(activity, type);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onResponse(Object object) {
			super.onResponse(object);
			APIResponse<VerifyImageCodeModel> model = (APIResponse<VerifyImageCodeModel>) object;
			if (model != null) {
				if (model.getErrorCode().equals(Constant.successCode)) {
					// An empty captcha string is treated the same as a failed download, so the
					// refresh button is shown.
					if(model.getData() != null && !model.getData().getCaptcha().equals("")){
						//截取验证码字符串
						String captcha = CommonUtils.getSplit(model.getData().getCaptcha());
						//将字符串转换为图片
						Bitmap bitmap = CommonUtils.stringToBitmap(captcha);
						// The token is only updated when an image was decoded, so a failed refresh
						// keeps the previous token.
						image_token = model.getData().getToken();
						//设置图片
						Drawable drawable = new BitmapDrawable(bitmap);
						iv_verify_code.setBackgroundDrawable(drawable);
						isDownloadImage(true);
					}else{
						isDownloadImage(false);
					}
				}else{
					isDownloadImage(false);
				}
			}else{
				isDownloadImage(false);
			}
		}

		@Override public void onError(Request request, Exception e) {
			super.onError(request, e);
			isDownloadImage(false);
		}
	}

	/**
	 * 根据图片是否下载成功切换显示
	 */
	private void isDownloadImage(boolean isDownloaded) {
		// Both branches hide the progress bar. Success shows the image and hides refresh, and
		// failure does the reverse.
		if(isDownloaded){
			iv_verify_code.setVisibility(View.VISIBLE);
			btn_refresh.setVisibility(View.GONE);
			pb_verify_code.setVisibility(View.GONE);
		}else{
			iv_verify_code.setVisibility(View.GONE);
			btn_refresh.setVisibility(View.VISIBLE);
			pb_verify_code.setVisibility(View.GONE);
		}
	}

}
