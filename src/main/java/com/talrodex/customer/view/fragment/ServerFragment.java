/*
 * Shows the supervision-service tab, which has three panels chosen by the cached role and status:
 * a native booking-status card, an embedded customer HTML page, or a supervisor WebView. Once the
 * activity exists, a logged-in user's booking is fetched through mHandler message 1. BookCallBack
 * may then fetch interview details through message 2. Each response writes PreferenceUtils, and
 * setViews then picks and fills a panel from those cached values. Links from either WebView with
 * the app's own scheme or known markers are caught and opened as native screens, phone calls or
 * the login screen. Returning from the booking or login screen repeats the whole fetch.
 */
package com.talrodex.customer.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.talrodex.customer.model.BookModel;
import com.talrodex.customer.model.CustomerInterviewDetail;
import com.talrodex.customer.view.activity.BookSupervisionActivity;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.customer.view.activity.SupervisionDiaryActivity;
import com.talrodex.customer.view.activity.WebViewActivity;
import com.talrodex.dnz.R;
import com.talrodex.image.widget.LoadingDialog;
import com.talrodex.supervisor.view.AddBookTimeActivity;
import com.talrodex.supervisor.view.CheckLogActivity;
import com.talrodex.supervisor.view.NodeFollowUpActivity;
import com.talrodex.supervisor.view.ProjectNotesActivity;
import com.talrodex.supervisor.view.SupervisorLogActivity;
import com.talrodex.supervisor.view.WorkPlanActivity;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.talrodex.utils.api.ResponseCallback;
import com.caldavel.finance.commonlibrary.api.OkHttpUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so the "refresh" subscriber is
 * live only between those two calls.
 */
public class ServerFragment extends Fragment {

	public WebView supervisorWebview;
	/**
	 * Request code for the CALL_PHONE permission; onRequestPermissionsResult dials only when this
	 * code comes back granted.
	 */
	private final int REQUEST_CODE = 4097;
	/**
	 * Booking-flag values compared against BookModel.getBookFlag() in changeUI; -1 is also the
	 * value setOnResume writes to clear the cached status.
	 */
	public static int NOT_APPOINTMENT = -1;
	public static int APPOINTMENT_NOT_CONNECT = 0;
	public static int APPOINTMENT_CONNECTING = 1;
	public static int CONNECT_SUBMMIT = 2;
	public static int APPOINT_FAILUER = 3;

	/**
	 * Keys that setFragmentLayoutStatus matches to decide which of the three panels is visible.
	 */
	public static String CUSTOMER_FRAGMENT = "customer_fragment";
	public static String CUSTOMER_FRAGMENT_HTML = "customer_fragment_html";
	public static String SUPERVISOR_FRAGMENT = "supervisor_fragment";
	/**
	 * Marks where the query part of a scheme link starts; only the first occurrence is used when a
	 * link is parsed.
	 */
	private static final String QUESTION_MARK = "?";

	public static int SUPERVISOR_BOOK = 444;
	/**
	 * Shares the value of SUPERVISOR_BOOK, so onActivityResult refreshes the same way whether the
	 * booking screen or the login screen returns.
	 */
	public static int REQUEST_CODE_FORM_LOGIN_SERVER = SUPERVISOR_BOOK;
	// 标题
	public ImageView iv_left;
	public TextView tv_center;
	// 服务状态
	public RelativeLayout rl_not_service;
	public RelativeLayout rl_service;
	// 服务状态变化图片
	public ImageView iv_status;
	public RelativeLayout rl_has_book, rl_has_not_book;
	public TextView tv_notice;
	public TextView tv_notice_small;
	public TextView tv_book_time;
	public Button btn_go_to_book, btn_book_again;
	public FrameLayout frament_custommer;
	public LinearLayout frament_custommer_html;
	public LinearLayout frament_supervisor;
	public ProgressBar myProgressBar;
	private RelativeLayout rl_no_network;
	private LoadingDialog loadingDialog;
	private WebView webview;
	private Button btn_again;
	private  int role;
	private String accessToken;
	/**
	 * Indexed by changeUI: 0 for no booking, 1 for booked and not contacted, 2 for connecting, 3
	 * for submitted.
	 */
	private int[] images = { R.drawable.iv_not_appointment, R.drawable.iv_appointment_not_connect,
							 R.drawable.iv_connect_submmit, R.drawable.iv_appoint_failure };

	/**
	 * Big notices 0 to 2 pair with image indexes 1 to 3; small notices 0 and 1 only appear for
	 * image indexes 1 and 2.
	 */
	private int[] noticesBig = { R.string.appoint_successful, R.string.reached_cooperation_ntention,
								 R.string.appoint_failure };

	private int[] noticesSmall = { R.string.customer_service_contact, R.string.engineering_consultant };

	/**
	 * Run on a plain background thread from the retry button; it waits about three seconds and
	 * then closes the dialog, whether or not the page has finished.
	 */
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			try {
				//三秒后取消dialog的显示
				Thread.sleep(3000);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				loadingDialog.dismiss();
			}
		}

	};

	/**
	 * Turns the asynchronous load into steps: what 1 asks the server for the booking, and what 2
	 * asks for interview details once BookCallBack finds an assigned booking.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				case 1:
					attainBookId();
					break;
				case 2:
					interViewInfo();
					break;
			}
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here rather than in onCreateView, so the subscription covers the whole
		// fragment life until onDestroy.
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_server_layout, container, false);
		initAllView(mRootView);
		return mRootView;
	}

	private void initAllView(View mRootView) {
		//标题
		iv_left = (ImageView) mRootView.findViewById(R.id.lv_left);
		tv_center = (TextView) mRootView.findViewById(R.id.tv_center);
		//状态
		rl_not_service = (RelativeLayout) mRootView.findViewById(R.id.rl_not_service);
		rl_service = (RelativeLayout) mRootView.findViewById(R.id.rl_service);
		iv_status = (ImageView) mRootView.findViewById(R.id.iv_status);
		rl_has_book = (RelativeLayout) mRootView.findViewById(R.id.rl_has_book);
		rl_has_not_book = (RelativeLayout) mRootView.findViewById(R.id.rl_has_not_book);
		tv_notice = (TextView) mRootView.findViewById(R.id.tv_notice);
		tv_notice_small = (TextView) mRootView.findViewById(R.id.tv_notice_small);
		tv_book_time = (TextView) mRootView.findViewById(R.id.tv_book_time);
		btn_go_to_book = (Button) mRootView.findViewById(R.id.btn_go_to_book);
		btn_book_again = (Button) mRootView.findViewById(R.id.btn_book_again);
		// 用户视图
		frament_custommer = (FrameLayout) mRootView.findViewById(R.id.frament_custommer);
		frament_custommer_html = (LinearLayout) mRootView.findViewById(R.id.frament_custommer_html);
		frament_supervisor = (LinearLayout) mRootView.findViewById(R.id.ll_supervisor_layout);
		myProgressBar = (ProgressBar) mRootView.findViewById(R.id.map_progress_bar);
		supervisorWebview = (WebView) mRootView.findViewById(R.id.wv_interview_list);
		webview = (WebView) mRootView.findViewById(R.id.webview);
		btn_again = (Button) mRootView.findViewById(R.id.btn_again);
		rl_no_network = (RelativeLayout) mRootView.findViewById(R.id.rl_no_network);
		// Network state is checked once, at view creation; if offline, the no-network panel with
		// the retry button replaces the supervisor WebView.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			supervisorWebview.setVisibility(View.VISIBLE);
			rl_no_network.setVisibility(View.GONE);
		} else {
			supervisorWebview.setVisibility(View.GONE);
			rl_no_network.setVisibility(View.VISIBLE);
		}
		btn_go_to_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoBook();
			}
		});
		btn_book_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoBook();
			}
		});

		// The role is read once here and captured by the retry listener, so a later role change in
		// PreferenceUtils does not affect what the retry button loads.
		final int role = PreferenceUtils.getInstance(getActivity()).getRole();
		btn_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog replaces any earlier one in the field; the page callbacks and the
				// timed runnable both close whichever dialog the field holds at that moment.
				loadingDialog = new LoadingDialog(getActivity());
				loadingDialog.show();
				// With no network the supervisor WebView stays hidden and nothing loads, but the
				// dialog is still closed by the timed runnable.
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					supervisorWebview.setVisibility(View.VISIBLE);
					rl_no_network.setVisibility(View.GONE);
					webviewLoadUrl(role);
				}

				//在子线程中执行 耗时操作
				new Thread(runable).start();
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		accessToken = PreferenceUtils.getInstance(getActivity()).getAccessToken();
		// Logged in means a non-empty token and a role equal to Constant.CURRENT_ROLE; anyone else
		// gets setViews at once, which works from whatever status is already cached.
		if (!PreferenceUtils.getInstance(getActivity()).getAccessToken().equals("")
			&& PreferenceUtils.getInstance(getActivity()).getRole() == Constant.CURRENT_ROLE) {//登陆情况
			if (mHandler != null) {
				mHandler.sendEmptyMessage(1);
			}
		} else {//未登录情况
			setViews();
		}
	}

	@Subscriber(tag = "refresh")
	public void refreshPage(final String event) {
		// Posting to the WebView runs the JavaScript on its UI thread, since EventBus may deliver
		// the event on another thread.
		supervisorWebview.post(new Runnable() {
			@Override
			public void run() {
				Log.e("ttttt==","刷新了");
					// The event text is pasted in as is, so it must already be a valid JavaScript
					// argument; event "5" runs refresh(5).
					supervisorWebview.loadUrl("javascript:refresh(" + event + ")");

			}
		});
	}

	/**
	 * 初始化现场检查
	 */
	private void initHtmlView() {
		// Builds the customer HTML page; the dialog shown here is closed either by onPageFinished
		// or when dealProgressShow reaches 100.
		Tools.setJsSettings(webview);
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		// Computed before the clients are set, but the page is only requested by
		// Tools.getextraHeaders at the end, after both clients are in place.
		String url = getWebUrl();
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				dealProgressShow(newProgress);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Starts as true so every matched branch stops the WebView from navigating; only
				// the last branch hands the decision back to WebViewClient.
				boolean flag = true;
				String tag = "getCall?id=";
				String taglog = "getDailyRecordDetail";
				String tagwooden = "getCheckItemLog";
				String htmltag = "previewProject";
				// Checks are tried in order and use contains, so a link that holds more than one
				// marker goes to the first branch that matches.
				if (url.contains(tag)) {
					// The number is everything after the last '='; for ".../getCall?id=123" mobile
					// becomes "123". It is kept in a field because a permission request may have
					// to finish before the call can start.
					mobile = url.substring(url.lastIndexOf("=") + 1);
					// Runtime permission checks are needed only from API 23; older versions go
					// straight to the confirmation dialog.
					if (Build.VERSION.SDK_INT >= 23) {
						int checkPermission = ContextCompat.checkSelfPermission(getActivity(),
																				android.Manifest.permission.CALL_PHONE);
						if (checkPermission != android.content.pm.PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
																					android.Manifest.permission.CALL_PHONE)) {
								new AlertDialog.Builder(getActivity()).setMessage("申请拨打电话权限").setPositiveButton("确定",
																																									 new DialogInterface.OnClickListener() {
																																										 @Override
																																										 public void onClick(DialogInterface dialog, int which) {
																																											 requestPermissions(
																																												 new String[] {
																																													 android.Manifest.permission.CALL_PHONE },
																																												 REQUEST_CODE);
																																										 }
																																									 })
																																							 .show();
							} else {
								// Uses the fragment's own requestPermissions, so the answer comes
								// back to this fragment's onRequestPermissionsResult with
								// REQUEST_CODE.
								requestPermissions(new String[] { android.Manifest.permission.CALL_PHONE }, REQUEST_CODE);
							}
						} else {
							callPhone(mobile);
						}
					} else {
						callPhone(mobile);
					}
					// For the other matched branches flag is never changed, so it stays true and
					// the WebView does not open the link.
					flag = true;
				} else if (url.contains(taglog)) {
					// The diary id is the text after the last '=' in the link.
					String id = url.substring(url.lastIndexOf("=") + 1);
					Intent intent = new Intent();
					intent.setClass(getActivity(), SupervisionDiaryActivity.class);
					intent.putExtra("diary_id", id);
					startActivity(intent);
				} else if (url.startsWith("dnz://gologin")) {
					// Started for a result with the code shared by the booking screen, so a
					// finished login reloads the booking and views.
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(intent, REQUEST_CODE_FORM_LOGIN_SERVER);
				} else if (url.contains(tagwooden)) {
					String id = url.substring(url.lastIndexOf("=") + 1);
					Intent intents = new Intent(getActivity(), CheckLogActivity.class);
					intents.putExtra(Constant.PROJECT_ID, "" + PreferenceUtils.getInstance(getActivity()).getProjectId());
					intents.putExtra(Constant.CHECK_ITEM_ID, id);
					startActivity(intents);
				} else if (url.contains(htmltag)) {
					// Keeps the query from the last '?' on, '?' included;
					// ".../previewProject?id=7" gives "?id=7", which is appended to the report
					// address.
					String verticalTag = url.substring(url.lastIndexOf("?"));
					String urls = ApiConfig.CUSTOMER_REPORTINFO + verticalTag;
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebViewActivity.class);
					intent.putExtra("url", urls);
					intent.putExtra("fromWhere", "");
					startActivity(intent);
				} else {
					// WebViewClient's default lets the WebView load any link that matched none of
					// the markers.
					flag = super.shouldOverrideUrlLoading(view, url);
				}

				return flag;
			}
		});
		Tools.getextraHeaders(webview, url);
	}
	/**
	 * 处理加载百分比显示
	 * @param newProgress
	 */
	private void dealProgressShow(int newProgress) {
		// 100 is taken as loaded: the bar is hidden and the dialog closed. Any lower value, for
		// example 40, shows the bar with secondary progress 40.
		if (newProgress == 100) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			myProgressBar.setVisibility(View.GONE);
		} else {
			myProgressBar.setVisibility(View.VISIBLE);
			myProgressBar.setSecondaryProgress(newProgress);
		}
	}

	private String getWebUrl() {
		// The project id is appended straight after CUSTOMER_INVEST, then the token follows as a
		// further query parameter.
		return ApiConfig.CUSTOMER_INVEST + PreferenceUtils.getInstance(getActivity()).getProjectId()
			   + "&access_token=" + PreferenceUtils.getInstance(getActivity()).getAccessToken();
	}

	private void initView() {
		//标题
		iv_left.setVisibility(View.GONE);
		tv_center.setText("监理服务");
		tv_center.setTextColor(getResources().getColor(R.color.black));
		//服务状态
		setStatus();
	}

	private void setStatus() {
		// An empty cached booking id means no booking. Otherwise the id must be an integer string,
		// which BookCallBack stores from models.getId(), because it is parsed back here.
		if (!PreferenceUtils.getInstance(getActivity()).getBookId().equals("")) {
			BookModel model = new BookModel();
			// Rebuilds a BookModel from the four cached booking fields, so the card can be drawn
			// without a network call.
			model.setId(Integer.parseInt(PreferenceUtils.getInstance(getActivity()).getBookId()));
			model.setBookFlag(PreferenceUtils.getInstance(getActivity()).getBookStatus());
			model.setAssignStatus(PreferenceUtils.getInstance(getActivity()).getAssignStatu());
			model.setcTime(PreferenceUtils.getInstance(getActivity()).getCTime());
			changeUI(model);
		} else {
			rl_service.setVisibility(View.GONE);
			rl_not_service.setVisibility(View.VISIBLE);
			// Same not-booked layout as the null-model case in changeUI, but reached without a
			// model.
			status = NOT_APPOINTMENT;
			iv_status.setBackground(getResources().getDrawable(images[0]));
			rl_has_not_book.setVisibility(View.VISIBLE);
			rl_has_book.setVisibility(View.GONE);
			rl_not_service.setBackground(getResources().getDrawable(R.drawable.white));
		}
	}

	/**
	 * The last booking flag drawn; setStatus and changeUI write it, and NOT_APPOINTMENT is stored
	 * when there is no booking.
	 */
	int status;

	private void changeUI(BookModel model) {
		if (model != null) {
			// In every branch of this method the booking card is shown and rl_service is hidden.
			status = model.getBookFlag();
			long time = model.getcTime();
			// Hidden first, so only the CONNECT_SUBMMIT branch below can show the rebook button.
			btn_book_again.setVisibility(View.GONE);
			tv_book_time.setText("预约时间：" + Tools.getTime(time));
			rl_service.setVisibility(View.GONE);
			rl_not_service.setVisibility(View.VISIBLE);
			if (status == NOT_APPOINTMENT) {
				iv_status.setBackground(getResources().getDrawable(images[0]));
				rl_has_not_book.setVisibility(View.VISIBLE);
				rl_has_book.setVisibility(View.GONE);
				rl_not_service.setBackground(getResources().getDrawable(R.drawable.white));
			} else {
				// Any flag other than NOT_APPOINTMENT shows the booked panel. A flag that matches
				// none of the cases below, such as APPOINT_FAILUER, keeps the image and notices
				// from an earlier call.
				rl_has_not_book.setVisibility(View.GONE);
				rl_has_book.setVisibility(View.VISIBLE);
				rl_not_service.setBackground(getResources().getDrawable(R.drawable.server_bg));
				tv_notice.setTextColor(getResources().getColor(R.color.black));
				// Example: flag 0 shows images[1] with noticesBig[0] and noticesSmall[0].
				if (status == APPOINTMENT_NOT_CONNECT) {
					iv_status.setBackground(getResources().getDrawable(images[1]));
					tv_notice.setText(getResources().getString(noticesBig[0]));
					tv_notice_small.setVisibility(View.VISIBLE);
					tv_notice_small.setText(getResources().getString(noticesSmall[0]));
				} else if (status == APPOINTMENT_CONNECTING) {
					iv_status.setBackground(getResources().getDrawable(images[2]));
					tv_notice.setText(getResources().getString(noticesBig[1]));
					tv_notice_small.setVisibility(View.VISIBLE);
					tv_notice_small.setText(getResources().getString(noticesSmall[1]));
				} else if (status == CONNECT_SUBMMIT) {
					iv_status.setBackground(getResources().getDrawable(images[3]));
					tv_notice.setText(getResources().getString(noticesBig[2]));
					tv_notice.setTextColor(getResources().getColor(R.color.server_font_color));
					tv_notice_small.setVisibility(View.GONE);
					btn_book_again.setVisibility(View.VISIBLE);
				}
			}
		} else {
			rl_service.setVisibility(View.GONE);
			rl_not_service.setVisibility(View.VISIBLE);
			status = NOT_APPOINTMENT;
			iv_status.setBackground(getResources().getDrawable(images[0]));
			rl_has_not_book.setVisibility(View.VISIBLE);
			rl_has_book.setVisibility(View.GONE);
			rl_not_service.setBackground(getResources().getDrawable(R.drawable.white));
		}
	}

	//监理预约
	private void gotoBook() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), BookSupervisionActivity.class);
		startActivityForResult(intent, SUPERVISOR_BOOK);
	}

	//自动刷新
	public void setOnResume() {
		// Clears the cached booking to the not-booked values before asking again. If the request
		// fails, nothing is redrawn and the cache stays cleared.
		PreferenceUtils.getInstance(getActivity()).setBookId("");
		PreferenceUtils.getInstance(getActivity()).setBookStatus(-1);
		PreferenceUtils.getInstance(getActivity()).setBookAssignStatus(-1);
		PreferenceUtils.getInstance(getActivity()).setCTime(0);
		attainBookId();
	}

	/**
	 * A customer whose header status is EXAMINE_STATUS and whose interview status is
	 * HAS_SIGNED_CONTRACT gets the HTML page. Other customers get the native booking status. Every
	 * other role gets the supervisor WebView. A loading dialog left by an earlier call is closed,
	 * since both pages show a new one.
	 */
	public void setViews() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Read fresh here, unlike the role captured by the retry button in initAllView.
		int role = PreferenceUtils.getInstance(getActivity()).getRole();
		int headerStatus = PreferenceUtils.getInstance(getActivity()).getHeaderStatus();
		int interviewStatus = PreferenceUtils.getInstance(getActivity()).getInterviewStatus();
		// The HTML page needs both the examine status and a signed contract, and
		// InterviewInfoCallback is what writes those two values.
		if (role == Constant.ROLE_CUSTOMER) {//业主
			if (headerStatus == Constant.EXAMINE_STATUS && interviewStatus == Constant.HAS_SIGNED_CONTRACT) {
				setFragmentLayoutStatus(CUSTOMER_FRAGMENT_HTML);
				initHtmlView();
			} else {
				setFragmentLayoutStatus(CUSTOMER_FRAGMENT);
				initView();
			}
		} else {
			setFragmentLayoutStatus(SUPERVISOR_FRAGMENT);
			initSupervisorView(role);
		}
	}

	/**
	 * 初始监理端服务界面
	 */
	private void initSupervisorView(int role) {
		// Refreshed here because webviewLoadUrl builds its address from this field.
		accessToken = PreferenceUtils.getInstance(getActivity()).getAccessToken();
		Tools.setJsSettings(supervisorWebview);
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();

		supervisorWebview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				dealProgressShow(newProgress);
			}
		});
		supervisorWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every scheme branch below keeps this true, so the WebView never navigates to
				// those links itself.
				boolean flag = true;
				if (url.startsWith("dnz://addDailyRecord?id=")) {
					// Parameters start after the first '?', pairs are split on '&' and each value
					// is the part after '='. Every pair must contain '=' because index 1 is read
					// with no check.
					String paramString = url.substring(url.indexOf(QUESTION_MARK) + 1);
					String[] paramPairs = paramString.split("&");
					// Pairs are read by position: project id, appointment id, then date.
					// "id=12&appointId=34&date=x" gives 12, 34 and x.
					if (paramPairs.length >= 3) {
						String projectId = paramPairs[0];
						String[] splitProjectId = projectId.split("=");

						String recordId = paramPairs[1];
						String[] splitAppoint = recordId.split("=");

						String status = paramPairs[2];
						String[] splitDate = status.split("=");

						Intent intent = new Intent(getActivity(), SupervisorLogActivity.class);
						intent.putExtra(Constant.PROJECT_ID, splitProjectId[1]);
						intent.putExtra(Constant.APPOINT_ID, splitAppoint[1]);
						intent.putExtra(Constant.APPOINT_DATE, splitDate[1]);
						startActivity(intent);

					}
				} else if (url.startsWith("dnz://getDailyRecordDetail?projectId=")) {
					String paramString = url.substring(url.indexOf(QUESTION_MARK) + 1);
					String[] paramPairs = paramString.split("&");
					if (paramPairs.length >= 2) {
						String projectId = paramPairs[0];
						String[] splitProjectId = projectId.split("=");

						String recordId = paramPairs[1];
						String[] splitRecord = recordId.split("=");

						gotoSupervisorLog(splitProjectId, splitRecord);
					}
				} else if (url.startsWith("dnz://getCheckItemLog?id=")) {
					String paramString = url.substring(url.indexOf(QUESTION_MARK) + 1);
					String[] paramPairs = paramString.split("&");
					if (paramPairs.length >= 2) {
						String checkItemId = paramPairs[0];
						String[] splitCheckItemId = checkItemId.split("=");

						String projectId = paramPairs[1];
						String[] splitProjectId = projectId.split("=");
						gotoCheckLogActivity(splitCheckItemId, splitProjectId);
					}
				} else if (url.startsWith("dnz://getDailyRecordDetail?id=")) {
					String paramString = url.substring(url.indexOf(QUESTION_MARK) + 1);
					String[] paramPairs = paramString.split("&");
					if (paramPairs.length >= 2) {
						// Same link as the projectId form with the pairs in the other order: the
						// record id comes first and the project id second.
						String projectId = paramPairs[1];
						String[] splitProjectId = projectId.split("=");

						String recordId = paramPairs[0];
						String[] splitRecord = recordId.split("=");

						gotoSupervisorLog(splitProjectId, splitRecord);
					}
				} else if (url.startsWith("dnz://shareReport?projectId=")) {
					String paramString = url.substring(url.indexOf(QUESTION_MARK) + 1);
					String[] paramPairs = paramString.split("&");
					if (paramPairs.length >= 2) {
						String projectId = paramPairs[0];
						String[] splitProjectId = projectId.split("=");

						String recordId = paramPairs[1];
						String[] splitRecord = recordId.split("=");

						gotoWebviewActivity(splitProjectId, splitRecord);
					}
				} else if (url.startsWith("dnz://gotoShareReport?nodeId=")) {//节点分享报告
					String paramString = url.substring(url.indexOf(QUESTION_MARK) + 1);
					// The whole query is split on '=', not '&'. "nodeId=9" gives 9, but
					// "nodeId=9&x=1" gives "9&x".
					String[] paramPair = paramString.split("=");
					if (paramPair.length >= 2) {
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra(Constant.ID, paramPair[1]);
						intent.putExtra("fromWhere", Constant.NODE_REPORT);
						startActivity(intent);
					}

				} else if (url.startsWith("dnz://gotoWorkPlan?projectId=")) {//工程计划
					String paramString = url.substring(url.indexOf(QUESTION_MARK) + 1);
					// splitUrl returns the first two values; with fewer than two pairs it returns
					// null, and gotoActivity then starts nothing.
					List<String> strings = splitUrl(paramString);
					gotoActivity(strings, WorkPlanActivity.class);
				} else if (url.startsWith("dnz://gotoNodeFollow?nodeId=")) {//节点跟进
					String paramString = url.substring(url.indexOf(QUESTION_MARK) + 1);
					List<String> strings = splitUrl(paramString);
					gotoActivity(strings, NodeFollowUpActivity.class);
				} else if (url.startsWith("dnz://gotoAttention?id=")) {//工程备注
					String paramString = url.substring(url.indexOf(QUESTION_MARK) + 1);
					List<String> strings = splitUrl(paramString);
					gotoActivity(strings, ProjectNotesActivity.class);
				} else if (url.startsWith("dnz://goBackNative")) {//返回键
					// Closes the host activity, not just this page.
					getActivity().finish();
				} else if (url.startsWith("dnz://gologin")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(intent, REQUEST_CODE_FORM_LOGIN_SERVER);
				} else if (url.startsWith("dnz://gotoBookTime?projectId=")) {
					// Needs three pairs: project id, appointment id and status, in that order.
					String paramString = url.substring(url.indexOf(QUESTION_MARK) + 1);
					String[] paramPairs = paramString.split("&");
					if (paramPairs.length >= 3) {
						String projectId = paramPairs[0];
						String[] splitProjectId = projectId.split("=");

						String recordId = paramPairs[1];
						String[] splitAppoint = recordId.split("=");

						String status = paramPairs[2];
						String[] splitStatus = status.split("=");

						gotoBookTime(splitProjectId, splitAppoint, splitStatus);
					}
				} else if (url.contains("dnz://callPhone?num=")) {
					// Uses contains, not startsWith, and the number is taken after the last '='
					// like the customer page's call link.
					mobile = url.substring(url.lastIndexOf("=") + 1);
					if (Build.VERSION.SDK_INT >= 23) {
						int checkPermission = PermissionChecker.checkSelfPermission(getActivity(),
																					Manifest.permission.CALL_PHONE);
						if (checkPermission != PackageManager.PERMISSION_GRANTED) {
							// This request goes through the activity, so its result reaches the
							// activity's callback. The fragment's callback is the one that dials.
							ActivityCompat.requestPermissions(getActivity(),
															  new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CODE);
							// Returns at once so the link is swallowed while the permission dialog
							// is open.
							return true;
						} else {
							callPhone(mobile);
						}
					} else {
						callPhone(mobile);
					}
				} else {
					// Unmatched links are loaded into this WebView by hand, so the WebView is told
					// not to load them a second time.
					supervisorWebview.loadUrl(url);
				}
				return flag;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The progress bar is hidden on every page finish; the WebView is revealed and the
				// no-network panel hidden only when a dialog was still showing.
				myProgressBar.setVisibility(View.GONE);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					supervisorWebview.setVisibility(View.VISIBLE);
					rl_no_network.setVisibility(View.GONE);
				}

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancels the load on any certificate error, so such a page stays blank.
				handler.cancel();
			}
		});
		webviewLoadUrl(role);
	}

	//工程属性组装参数跳转
	private void gotoActivity(List<String> strings, Class<? extends Object> clazz) {
		// Only the first two values are sent, as extras "id1" and "id2"; "projectId=5&nodeId=8"
		// gives 5 and 8.
		if (!CollectionUtil.isEmpty(strings)) {
			Intent intent = new Intent(getActivity(), clazz);
			intent.putExtra("id1", strings.get(0));
			intent.putExtra("id2", strings.get(1));
			startActivity(intent);
		}
	}

	//分割处理url
	private List<String> splitUrl(String paramUrl) {
		// Stays null unless at least two '&' pairs exist; later pairs are ignored.
		List<String> list = null;
		String[] paramPairs = paramUrl.split("&");
		if (paramPairs.length >= 2) {
			String paramFirst = paramPairs[0];
			String[] paramFirsts = paramFirst.split("=");

			String paramSecond = paramPairs[1];
			String[] paramSeconds = paramSecond.split("=");

			list = new ArrayList<>();
			list.add(paramFirsts[1]);
			list.add(paramSeconds[1]);
		}
		return list;
	}

	private void webviewLoadUrl(int role) {
		String urlPath = "";
		// Role value 1 and Constant.MASTER each get their own page with the token appended. Any
		// other role leaves the path empty, and that empty path is still passed on.
		if (role == 1) {
			urlPath = "https://m.supervision.example/#/engineeringList?access_token=" + accessToken;
		} else if (role == Constant.MASTER) {
			urlPath = "https://m.supervision.example/#/directorEngineering?access_token=" + accessToken;

		}
		// Loads the address through Tools.getextraHeaders, which also loads the customer page. It
		// reads the accessToken field, so that field must be set before this call.
		Tools.getextraHeaders(supervisorWebview, urlPath);
	}

	// 跳转木工
	private void gotoCheckLogActivity(String[] checkItemId, String[] projectId) {
		Intent intent = new Intent(getActivity(), CheckLogActivity.class);
		// The split arrays are passed as is, with their key halves included, unlike the other
		// helpers, which pass only the value at index 1.
		intent.putExtra(Constant.CHECK_ITEM_ID, checkItemId);
		intent.putExtra(Constant.PROJECT_ID, projectId);
		intent.putExtra(Constant.WHERE, Constant.TROUBLE_TRACK);
		startActivity(intent);
	}

	//跳转监理日志
	private void gotoSupervisorLog(String[] pair, String[] record) {
		// Only the project pair is length-checked; the record pair must also have a value at index
		// 1.
		if (pair != null && pair.length >= 2) {
			Intent intent = new Intent(getActivity(), SupervisorLogActivity.class);
			intent.putExtra(Constant.PROJECT_ID, pair[1]);
			intent.putExtra(Constant.RECORD_ID, record[1]);
			startActivity(intent);
		}
	}

	// 跳转巡检录
	private void gotoWebviewActivity(String[] pair, String[] record) {
		if (pair != null && pair.length >= 2) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra(Constant.PROJECT_ID, pair[1]);
			intent.putExtra(Constant.RECORD_ID, record[1]);
			intent.putExtra("fromWhere", Constant.REPORT);
			startActivity(intent);
		}
	}

	// 跳转预约时间
	private void gotoBookTime(String[] project, String[] appoint, String[] status) {
		if (project != null && project.length >= 2) {
			Intent intent = new Intent(getActivity(), AddBookTimeActivity.class);
			intent.putExtra(Constant.PROJECT_ID, project[1]);
			intent.putExtra(Constant.APPOINT_ID, appoint[1]);
			intent.putExtra(Constant.STATUS, status[1]);
			startActivity(intent);
		}
	}

	/**
	 * 首次用户获取headerstatus
	 */
	private void interViewInfo() {
		// Sends the token and the cached booking id; the response sets the cached statuses that
		// setViews reads.
		Map<String, String> map = new HashMap<>();
		map.put("accessToken", PreferenceUtils.getInstance(getActivity()).getAccessToken());
		map.put("bookId", PreferenceUtils.getInstance(getActivity()).getBookId() + "");
		OkHttpUtils.get().url(ApiConfig.INTERVIEW_INFO).params(map).build().execute(
			new InterviewInfoCallback(getActivity(), new TypeReference<APIResponse<CustomerInterviewDetail>>() {
			}));
	}

	/**
	 * 根据角色，进行界面控制
	 *
	 * @param status
	 */
	private void setFragmentLayoutStatus(String status) {
		// Skips everything if the views were never bound, so calling this before onCreateView
		// changes nothing.
		if (frament_custommer != null && frament_custommer_html != null && frament_supervisor != null) {
			if (status.equals(CUSTOMER_FRAGMENT)) {
				frament_custommer.setVisibility(View.VISIBLE);
				frament_custommer_html.setVisibility(View.GONE);
				frament_supervisor.setVisibility(View.GONE);
			} else if (status.equals(CUSTOMER_FRAGMENT_HTML)) {
				frament_custommer.setVisibility(View.GONE);
				frament_custommer_html.setVisibility(View.VISIBLE);
				frament_supervisor.setVisibility(View.GONE);
			} else if (status.equals(SUPERVISOR_FRAGMENT)) {
				frament_custommer.setVisibility(View.GONE);
				frament_custommer_html.setVisibility(View.GONE);
				frament_supervisor.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Also reached after login, because the login request code equals SUPERVISOR_BOOK.
		if (requestCode == SUPERVISOR_BOOK) {
			// Both requests are asynchronous; setViews and setStatus below draw from the cached
			// values at once, and the callbacks redraw when the answers arrive.
			attainBookId();
			interViewInfo();
			setViews();
			setStatus();
		}
	}

	/**
	 * 检查是否预约，在登陆情况下
	 */
	private void attainBookId() {
		// Only the token is sent; the server works out the booking from it.
		Map<String, String> map = new HashMap<>();
		map.put("accessToken", PreferenceUtils.getInstance(getActivity()).getAccessToken());
		OkHttpUtils.get().url(ApiConfig.SUPERVISE_BOOK_INFO).params(map).build().execute(
			new BookCallBack(getActivity(), new TypeReference<APIResponse<BookModel>>() {
			}));
	}

	/**
	 * 监理预约
	 */
	class BookCallBack extends ResponseCallback {

		public BookCallBack(Activity activity, TypeReference typeReference) {
			super(activity, typeReference);
		}

		@Override
		public void onResponse(Object objResponse) {
			super.onResponse(objResponse);
			APIResponse<BookModel> model = (APIResponse<BookModel>) objResponse;
			// A missing response or any error code counts as no booking: the cached id is cleared
			// and the not-booked card is drawn.
			if (model != null && model.getErrorCode().equals(Constant.successCode)) {
				BookModel models = model.getData();
				if (models != null) {
					// These four cached fields are what setStatus reads to rebuild the card.
					PreferenceUtils.getInstance(getActivity()).setBookId("" + models.getId());
					PreferenceUtils.getInstance(getActivity()).setBookStatus(models.getBookFlag());
					PreferenceUtils.getInstance(getActivity()).setBookAssignStatus(models.getAssignStatus());
					PreferenceUtils.getInstance(getActivity()).setCTime(models.getcTime());
					// An assigned booking needs the interview details before drawing, so message 2
					// runs interViewInfo, whose callback calls setViews. Other bookings draw at
					// once.
					if (models.getAssignStatus() == Constant.ASSIGN_STATUS) {
						if (mHandler != null) {
							mHandler.sendEmptyMessage(2);
						}
					} else { // 更新UI
						setViews();
					}
				} else {
					PreferenceUtils.getInstance(getActivity()).setBookId("");
					setViews();
				}

			} else {
				PreferenceUtils.getInstance(getActivity()).setBookId("");
				setViews();
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			// A network failure draws nothing, so the panel keeps its earlier state.
			super.onError(request, e);
		}

	}

	/**
	 * 监理界面信息
	 */
	private class InterviewInfoCallback extends ResponseCallback {

		public InterviewInfoCallback(Activity activity, TypeReference reference) {
			super(activity, reference);
		}

		@Override
		public void onResponse(Object objResponse) {
			super.onResponse(objResponse);
			APIResponse<CustomerInterviewDetail> infoResponse = (APIResponse<CustomerInterviewDetail>) objResponse;
			// A non-success code or missing data leaves both the cache and the screen unchanged.
			if (Constant.successCode.equals(infoResponse.getErrorCode())) {
				CustomerInterviewDetail infoData = infoResponse.getData();
				if (infoData != null) {
					int examineStatus = infoData.getExamineStatus();
					int interviewStatus = infoData.getInterviewStatus();
					PreferenceUtils.getInstance(getActivity()).setHeaderStatus(examineStatus);
					PreferenceUtils.getInstance(getActivity()).setInterviewStatus(interviewStatus);
					PreferenceUtils.getInstance(getActivity()).setProjectId(infoData.getProjectId());
					// Redraws with the new examine and interview statuses, which may switch a
					// customer to the HTML page.
					setViews();
				}
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			super.onError(request, e);
			// On a network failure the views are still drawn, using whatever statuses are already
			// cached.
			setViews();
		}
	}

	//权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Dials the number that was saved in mobile when the permission was requested.
		if (requestCode==REQUEST_CODE&&grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
			ToastUtils.showToast(getActivity(),"授权成功");
			callPhone(mobile);
		}else{
			// Rationale returns false once the user has chosen not to be asked again, so the user
			// is sent to system settings.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
																	 Manifest.permission.CALL_PHONE)){
				ToastUtils.showToast(getActivity(),"请您去系统设置-应用管理里把相关权限开启");
			}

		}
	}

	String mobile;

	//拨打电话
	private void callPhone(String phoneNum) {
		// The number is used as given in a tel: URI with ACTION_CALL, which dials directly once
		// confirmed.
		Uri uri = Uri.parse("tel:" + phoneNum);
		final Intent intent = new Intent(Intent.ACTION_CALL, uri);
		// Checked again here, so a call from a path without permission shows nothing.
		if (ActivityCompat.checkSelfPermission(getActivity(),
											   Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			// The call starts only when the user confirms; cancelling just closes the dialog.
			new AlertDialog.Builder(getActivity()).setMessage("拨打电话 " + phoneNum)
												  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
													  @Override
													  public void onClick(DialogInterface dialog, int which) {
														  startActivity(intent);
													  }
												  })
												  .setNegativeButton("取消", null)
												  .show();
		}
	}

	@Override
	public void onDestroy() {
		// Matches the register in onCreate, so refreshPage is not delivered to a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
		if (webview != null) {
			// A WebView is detached from its parent before destroy. One that is no longer attached
			// is neither destroyed nor cleared.
			if (webview.getParent() != null) {
				((ViewGroup)webview.getParent()).removeView(webview);
				webview.destroy();
				webview = null;
			}

		}
		if (supervisorWebview != null) {
			if (supervisorWebview.getParent() != null) {
				((ViewGroup)supervisorWebview.getParent()).removeView(supervisorWebview);
				supervisorWebview.destroy();
				supervisorWebview = null;
			}

		}
		// Called last, after both WebViews have been released.
		super.onDestroy();
	}
}
