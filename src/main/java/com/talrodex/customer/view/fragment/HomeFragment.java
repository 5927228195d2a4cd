/*
 * Shows the home screen: an XRecyclerView whose header holds an image banner, two links to web
 * pages and an appointment entry, followed by two fixed article entries. initView, reached from
 * onActivityCreated, attaches a HomeFragmentPresenter, fills the list, builds the header and asks
 * the presenter for banner data. Pull-to-refresh asks again, and setData, the view callback, fills
 * the banner. The appointment entry's visibility follows the stored token, role, booking id and
 * booking status from PreferenceUtils, which are checked when the header is built, on each resume
 * and when BookSupervisionActivity returns.
 */
package com.talrodex.customer.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrodex.customer.model.BannerModel;
import com.talrodex.customer.model.BookModel;
import com.talrodex.customer.model.HomeListModel;
import com.talrodex.customer.presenter.HomeFragmentPresenter;
import com.talrodex.customer.view.HomeFragmentView;
import com.talrodex.customer.view.activity.BookSupervisionActivity;
import com.talrodex.customer.view.activity.WebViewActivity;
import com.talrodex.customer.view.adapter.HomePageAdapter;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.NotificationRouter;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.api.APIResponse;
import com.talrodex.utils.api.ApiConfig;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;
import com.caldavel.finance.commonlibrary.widget.banner.Banner;
import com.caldavel.finance.commonlibrary.widget.banner.listener.OnBannerClickListener;
import com.caldavel.finance.commonlibrary.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements HomeFragmentView {
    XRecyclerView xr_home;
    HomePageAdapter homePageAdapter;
    /**
     * This is the backing list shared with homePageAdapter; initData refills it in place rather
     * than replacing it, so the adapter keeps seeing the same object.
     */
    List<HomeListModel> items = new ArrayList<>();
    private Banner banner;
    public RelativeLayout rl_goto_appointment; // 预约监理的的layout
    /**
     * initView sets this to true and nothing here changes it, so every load-more request ends at
     * once without fetching anything.
     */
    boolean isHaveNoMore = false;
    HomeFragmentPresenter homePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        xr_home = (XRecyclerView) view.findViewById(R.id.xr_home);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with attachView in initView, so each rebuilt view attaches a new presenter
        // and releases it when the view goes away.
        homePresenter.detachView();
    }

    private void initView() {
        homePresenter = new HomeFragmentPresenter();
        homePresenter.attachView(this);
        xr_home.setLayoutManager(new LinearLayoutManager(getActivity()));
        xr_home.setPullRefreshEnabled(true);
        xr_home.setLoadingMoreEnabled(true);
        xr_home.setHomeStyle(false);
        xr_home.setRefreshProgressStyle(19);  // 下拉时候的样式
        xr_home.setLoadingMoreProgressStyle(-1);
        isHaveNoMore = true;
        // Fills the two fixed article entries (anew when the view is rebuilt) before the adapter
        // is built over the same list.
        initData();
        homePageAdapter = new HomePageAdapter(getActivity(), items);
        xr_home.setAdapter(homePageAdapter);
        xr_home.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Without a network connection the refresh spinner is stopped here, because no
                // result will arrive to stop it.
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    homePresenter.getBannerData();
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.no_network));
                    xr_home.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if (isHaveNoMore) {
                    xr_home.loadMoreComplete();
                }
            }
        });
        // addHeader must run before the first getBannerData call below, because setDataToBanner
        // writes to the banner that addHeader assigns.
        addHeader();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            homePresenter.getBannerData();
        } else {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.no_network));
            xr_home.refreshComplete();
        }
    }


    @Override
    public Context getMyContext() {
        return this.getActivity();
    }

    @Override
    public void setData(APIResponse<BannerModel> result) {
        // The refresh indicator is completed and the banner is filled only when the response
        // carries data.
        if (result.getData() != null) {
            xr_home.refreshComplete();
            setDataToBanner(result.getData());
        }
    }

    private void setDataToBanner(final BannerModel bannerData) {
        // With no entries nothing is changed, so the banner keeps whatever state it already had.
        if (!CollectionUtil.isEmpty(bannerData.getData())) {
            final int length = bannerData.getData().size();
            banner.setVisibility(View.VISIBLE);
            banner.setIndicatorShow(length);
            String[] images = new String[length];

            // Each entry's content string is used as the image of the slide at the same index.
            for (int i = 0; i < length; i++) {
                images[i] = bannerData.getData().get(i).getContent();
            }
            banner.setImages(images);
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // banner图片被点击
                    if (position >= 1 && position <= length) {
                        bannerJump(bannerData.getData()
                                .get(position - 1));
                    }
                }
            });
        }
    }

    private void bannerJump(BannerModel.BannerDataModel bannerDataModel) {
        // Opening the target is left to the NotificationRouter singleton, which receives the whole
        // banner entry.
        NotificationRouter router = NotificationRouter.getInstance();
        router.openUrl(bannerDataModel);
    }

    private void initData() {
        // Clearing first keeps the list at exactly two entries, however many times this runs.
        items.clear();
        HomeListModel model = new HomeListModel();
        model.setAim_url(ApiConfig.COSTOMER_SELECT_MATERIAL);
        model.setImage_url("");
        model.setTitle("如何选材不被坑？");
        items.add(model);
        HomeListModel models = new HomeListModel();
        models.setAim_url(ApiConfig.COSTOMER_SELECT_COMMPANY);
        models.setImage_url("");
        models.setTitle("如何挑选装修公司？");
        items.add(models);
    }

    /**
     * 添加RecycleView的头部
     */
    public void addHeader() {
        // The header is inflated with a null parent, so layout_ attributes on the layout's root
        // are not applied; the view is then handed to addHeaderView at the end.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header, null);
        banner = (Banner) header.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // 预约监理
        rl_goto_appointment = (RelativeLayout) header.findViewById(R.id.rl_goto_appointment);
        // There are three cases: with no stored token the entry is shown, with a token and a role
        // other than Constant.CURRENT_ROLE it is hidden, and with the matching role the stored
        // booking decides.
        if (PreferenceUtils.getInstance(getActivity()).getAccessToken().equals("")) {
            //未登录
            rl_goto_appointment.setVisibility(View.VISIBLE);
        } else {
            //已登录
            if (PreferenceUtils.getInstance(getActivity()).getRole() != Constant.CURRENT_ROLE) {
                //现在不是业主用户
                rl_goto_appointment.setVisibility(View.GONE);
            } else {
                //当前角色为业主
                switchAppointStatus();
            }
        }

        rl_goto_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BookSupervisionActivity.class);
                // The activity is started for a result with Constant.SET_RESULT so that
                // onActivityResult can re-read the booking status when this screen returns.
                startActivityForResult(intent, Constant.SET_RESULT);
            }
        });

        TextView tv_supervision_team = (TextView) header.findViewById(R.id.tv_supervision_team);
        TextView tv_supervision_discuss = (TextView) header.findViewById(R.id.tv_supervision_discuss);
        tv_supervision_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", ApiConfig.COSTOMER_TEAM);//加载一个默认网页
                intent.putExtra("fromWhere", Constant.TEAM);
                startActivity(intent);
            }
        });

        tv_supervision_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", ApiConfig.COSTOMER_QUESTION);//加载一个默认网页
                intent.putExtra("fromWhere", Constant.QEUSTION);
                startActivity(intent);
            }
        });

        xr_home.addHeaderView(header);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from this request re-reads the stored booking
        // status; only Constant.NOT_COOPERATION keeps the entry visible.
        if (requestCode == Constant.SET_RESULT) {
            int status = PreferenceUtils.getInstance(getActivity()).getBookStatus();
            if (status == Constant.NOT_COOPERATION) {
                rl_goto_appointment.setVisibility(View.VISIBLE);
            } else {
                rl_goto_appointment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 第一次进入页面时设置预约监理按钮的状态
     */
    private void switchAppointStatus() {
        // With no stored booking id the entry is shown; otherwise the stored values go into a
        // BookModel and setStatus decides. Integer.valueOf throws NumberFormatException if the
        // stored id is not numeric.
        if (!PreferenceUtils.getInstance(getActivity()).getBookId().equals("")) {
            BookModel bookModel = new BookModel();
            bookModel.setId(Integer.valueOf(PreferenceUtils.getInstance(getActivity()).getBookId()));
            bookModel.setBookFlag(PreferenceUtils.getInstance(getActivity()).getBookStatus());
            bookModel.setAssignStatus(PreferenceUtils.getInstance(getActivity()).getAssignStatu());
            bookModel.setcTime(PreferenceUtils.getInstance(getActivity()).getCTime());
            setStatus(bookModel);
        } else {
            rl_goto_appointment.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Only the book flag is consulted, and a null model is handled like having no booking, so the
     * entry is shown.
     */
    private void setStatus(BookModel models) {
        if (models != null) {
            int status = models.getBookFlag();
            if (status == Constant.NOT_COOPERATION) {
                rl_goto_appointment.setVisibility(View.VISIBLE);
            } else {
                rl_goto_appointment.setVisibility(View.GONE);
            }
        } else {
            rl_goto_appointment.setVisibility(View.VISIBLE);
        }
    }

    // 启动再次设置预约按钮的状态
    @Override
    public void onResume() {
        super.onResume();
        // This runs after onActivityCreated has built the header, so rl_goto_appointment is
        // already set. With no stored token, the visibility chosen in addHeader is left as it is.
        if (!PreferenceUtils.getInstance(getActivity()).getAccessToken().equals("")) {
            if (PreferenceUtils.getInstance(getActivity()).getRole() == Constant.CURRENT_ROLE) {
                switchAppoint();
            } else {
                rl_goto_appointment.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 跳转设置预约按钮的状态
     */
    private void switchAppoint() {
        // This reaches the same result as switchAppointStatus but reads the booking status
        // straight from preferences without building a BookModel.
        if (PreferenceUtils.getInstance(getActivity()).getBookId().equals("")) {
            rl_goto_appointment.setVisibility(View.VISIBLE);
        } else {
            int bookStatus = PreferenceUtils.getInstance(getActivity()).getBookStatus();
            if (bookStatus == Constant.NOT_COOPERATION) {
                rl_goto_appointment.setVisibility(View.VISIBLE);
            } else {
                rl_goto_appointment.setVisibility(View.GONE);
            }
        }
    }

}
