/*
 * Hosts the bottom tab bar and a pager of four child fragments, in page order home, server,
 * schedule and mine. Click handlers, the login result and an EventBus "role" event all clear the
 * tab highlights through resetSelection, highlight one tab, and move the pager to its page without
 * animation. The stored role decides whether the schedule tab or the home tab is shown. The
 * server, mine and schedule tabs require a login and otherwise open LoginActivity for a result.
 * Views are bound and EventBus registered in onCreateView and released in onDestroyView, so the
 * bound fields are valid only between those calls.
 */
package com.talrodex.container.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.customer.view.fragment.HomeFragment;
import com.talrodex.customer.view.fragment.MineFragment;
import com.talrodex.customer.view.fragment.ScheduleFragment;
import com.talrodex.customer.view.fragment.ServerFragment;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;
import com.talrodex.utils.customview.ContentPagerAdapter;
import com.talrodex.utils.customview.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ContentFragment extends Fragment {

    /**
     * Request codes passed to LoginActivity; onActivityResult uses them to choose the tab opened
     * after login. The schedule tab reuses the server code, so a login started there ends on the
     * server tab.
     */
    public static int REQUEST_CODE_FORM_LOGIN_SERVER = 444;
    public static int REQUEST_CODE_FORM_LOGIN_MINE = 445;
    @Bind(R.id.main_container)
    CustomViewPager mCurrentViewPager;
    @Bind(R.id.homepage_layout)
    View homepage_layout;
    @Bind(R.id.supervisor_layout)
    View supervisor_layout;
    @Bind(R.id.mine_layout)
    View mine_layout;
    @Bind(R.id.homepage_image)
    ImageView homepage_image;
    @Bind(R.id.supervisor_image)
    ImageView supervisor_image;
    @Bind(R.id.mine_image)
    ImageView mine_image;
    @Bind(R.id.homepage_textview)
    TextView homepage_textview;
    @Bind(R.id.supervisor_textview)
    TextView supervisor_textview;
    @Bind(R.id.mine_textview)
    TextView mine_textview;
    @Bind(R.id.schedule_image)
    ImageView scheduleImage;
    @Bind(R.id.schedule_textview)
    TextView scheduleTextview;
    @Bind(R.id.schedule_layout)
    LinearLayout scheduleLayout;
    protected View mRootView;
    /**
     * Pager page index in list order: 0 home, 1 server, 2 schedule, 3 mine.
     */
    private int currentTabIndex = 0; // 当前fragment的index
    private ContentPagerAdapter mPagerAdapter;
    /**
     * Filled once in onActivityCreated; its order fixes every page index used below.
     */
    private List<Fragment> list;
    private HomeFragment homeFragment;
    private ServerFragment serverFragment;
    private MineFragment mineFragment;
    private ScheduleFragment scheduleFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_content, container, false);
        // Binding must happen here because onActivityCreated reads mCurrentViewPager and the tab
        // views right away.
        ButterKnife.bind(this, mRootView);
        // Paired with unregister in onDestroyView, so switchViewToShow receives events only while
        // the bound views exist.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    /**
     * Builds the four pages and picks the first tab from the stored role, then lets the supervisor
     * refresh flag override that choice.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list = new ArrayList<>();
        homeFragment = new HomeFragment();
        serverFragment = new ServerFragment();
        mineFragment = new MineFragment();
        scheduleFragment = new ScheduleFragment();
        list.add(homeFragment);
        list.add(serverFragment);
        list.add(scheduleFragment);
        list.add(mineFragment);
        // The adapter gets the fragment manager this fragment itself belongs to, not
        // getChildFragmentManager().
        mPagerAdapter = new ContentPagerAdapter(getFragmentManager(), list);
        mCurrentViewPager.setAdapter(mPagerAdapter);

        /***初始化Bottombar***/
        resetSelection();
        // A MASTER sees schedule instead of home and starts on page 1 (server); any other role
        // starts on page 0 (home).
        if(PreferenceUtils.getInstance(getActivity()).getRole() == Constant.MASTER){
            scheduleLayout.setVisibility(View.VISIBLE);
            homepage_layout.setVisibility(View.GONE);
            supervisor_image.setImageResource(R.drawable.supervisor_image_selected);
            supervisor_textview.setTextColor(getResources().getColor(R.color.tabhost_selected));
            mCurrentViewPager.setCurrentItem(1,false);
        }else{
            scheduleLayout.setVisibility(View.GONE);
            homepage_layout.setVisibility(View.VISIBLE);
            homepage_image.setImageResource(R.drawable.homepage_image_selected);
            homepage_textview.setTextColor(getResources().getColor(R.color.tabhost_selected));
            mCurrentViewPager.setCurrentItem(0,false);
        }

        // When the static DNZApplication.refreshSupervisorList flag is set, the server tab
        // overrides the role-based choice. Resetting the flag to false makes this a one-shot
        // switch, so the next creation falls back to the role.
        if (DNZApplication.refreshSupervisorList) {
            resetSelection();
            supervisor_image.setImageResource(R.drawable.supervisor_image_selected);
            supervisor_textview.setTextColor(getResources().getColor(R.color.tabhost_selected));
            currentTabIndex = 1;
            mCurrentViewPager.setCurrentItem(currentTabIndex,false);
            DNZApplication.refreshSupervisorList = false;
        }

    }


    /**
     * Receives the int posted on EventBus with tag "role". It reapplies the MASTER/other layout
     * swap and then lands on the mine tab (page 3). Example: posting Constant.MASTER shows
     * schedule, hides home and highlights mine.
     */
    @Subscriber(tag = "role")
    public void switchViewToShow(int role){
        //用户切换角色后，自动选到我的页面
        resetSelection();
        if(role == Constant.MASTER){
            scheduleLayout.setVisibility(View.VISIBLE);
            homepage_layout.setVisibility(View.GONE);
        }else{
            scheduleLayout.setVisibility(View.GONE);
            homepage_layout.setVisibility(View.VISIBLE);
        }
        mine_image.setImageResource(R.drawable.mine_image_selected);
        mine_textview.setTextColor(getResources().getColor(R.color.tabhost_selected));
        currentTabIndex = 3;
        mCurrentViewPager.setCurrentItem(currentTabIndex, false);
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void resetSelection() {
        // Returns all four tabs to their default icon and color. Callers then highlight one tab,
        // so skipping this call would leave two tabs looking selected.
        homepage_image.setImageResource(R.drawable.homepage_image_default);
        supervisor_image.setImageResource(R.drawable.supervisor_image_default);
        mine_image.setImageResource(R.drawable.mine_image_default);
        scheduleImage.setImageResource(R.drawable.image_calendargrey);

        homepage_textview.setTextColor(getResources().getColor(R.color.tabhost_default));
        supervisor_textview.setTextColor(getResources().getColor(R.color.tabhost_default));
        mine_textview.setTextColor(getResources().getColor(R.color.tabhost_default));
        scheduleTextview.setTextColor(getResources().getColor(R.color.tabhost_default));
    }

    /**
     * Home needs no login and selects page 0.
     */
    @OnClick(R.id.homepage_layout)
    public void setHomeClick() {
        resetSelection();
        homepage_image.setImageResource(R.drawable.homepage_image_selected);
        homepage_textview.setTextColor(getResources().getColor(R.color.tabhost_selected));
        currentTabIndex = 0;
        mCurrentViewPager.setCurrentItem(currentTabIndex,false);
    }

    /**
     * Without a login it opens LoginActivity and leaves the highlight unchanged; onActivityResult
     * finishes the switch. With a login it selects page 1 and refreshes serverFragment:
     * setOnResume for ROLE_CUSTOMER, setViews for any other role.
     */
    @OnClick(R.id.supervisor_layout)
    public void setSupervisorClick() {
        if(!Tools.isLogin()){
            Intent _intent = new Intent();
            _intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(_intent, REQUEST_CODE_FORM_LOGIN_SERVER);
        }else {
            resetSelection();
            int role = PreferenceUtils.getInstance(getActivity()).getRole();
            supervisor_image.setImageResource(R.drawable.supervisor_image_selected);
            supervisor_textview.setTextColor(getResources().getColor(R.color.tabhost_selected));
            currentTabIndex = 1;
            mCurrentViewPager.setCurrentItem(currentTabIndex,false);
            if (role == Constant.ROLE_CUSTOMER) {
                serverFragment.setOnResume();
            } else {
                serverFragment.setViews();
            }
        }
    }

    /**
     * Same login gate as the server tab, but with REQUEST_CODE_FORM_LOGIN_MINE, so a successful
     * login lands on page 3.
     */
    @OnClick(R.id.mine_layout)
    public void setMineClick() {
        if(!Tools.isLogin()){
            Intent _intent = new Intent();
            _intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(_intent, REQUEST_CODE_FORM_LOGIN_MINE);
        }else {
            resetSelection();
            mine_image.setImageResource(R.drawable.mine_image_selected);
            mine_textview.setTextColor(getResources().getColor(R.color.tabhost_selected));
            currentTabIndex = 3;
            mCurrentViewPager.setCurrentItem(currentTabIndex,false);
        }
    }

    /**
     * Login gate for the schedule tab. It uses the server request code, so after a successful
     * login onActivityResult opens page 1, not page 2.
     */
    @OnClick(R.id.schedule_layout)
    public void onViewClicked() {
        if(!Tools.isLogin()){
            Intent _intent = new Intent();
            _intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(_intent, REQUEST_CODE_FORM_LOGIN_SERVER);
        }else {
            resetSelection();
            int role = PreferenceUtils.getInstance(getActivity()).getRole();
            // Only a MASTER gets page 2 selected and scheduleFragment.onResume() called directly;
            // for any other role this call just clears every highlight.
            if (role == Constant.MASTER) {
                scheduleLayout.setVisibility(View.VISIBLE);
                homepage_layout.setVisibility(View.GONE);
                scheduleImage.setImageResource(R.drawable.image_calendargreen);
                scheduleTextview.setTextColor(getResources().getColor(R.color.tabhost_selected));
                currentTabIndex = 2;
                mCurrentViewPager.setCurrentItem(currentTabIndex,false);
                scheduleFragment.onResume();
            }
        }
    }

    /**
     * resultCode is not consulted; Tools.isLogin() alone decides the outcome. A successful login
     * highlights the tab that matches the request code and, for a MASTER, swaps home for schedule.
     * A cancelled login moves the pager to page 0 without changing the highlights.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FORM_LOGIN_SERVER) {
            if (Tools.isLogin()) {
                resetSelection();
                int role = PreferenceUtils.getInstance(getActivity()).getRole();
                if(role == Constant.MASTER){
                    scheduleLayout.setVisibility(View.VISIBLE);
                    homepage_layout.setVisibility(View.GONE);
                }
                supervisor_image.setImageResource(R.drawable.supervisor_image_selected);
                supervisor_textview.setTextColor(getResources().getColor(R.color.tabhost_selected));
                currentTabIndex = 1;
                mCurrentViewPager.setCurrentItem(currentTabIndex,false);
                // The role is not checked here, so setViews runs for customers too.
                serverFragment.setViews();
            } else {
                currentTabIndex = 0;
                mCurrentViewPager.setCurrentItem(currentTabIndex,false);
            }
        } else if (requestCode == REQUEST_CODE_FORM_LOGIN_MINE) {
            if (Tools.isLogin()) {
                resetSelection();
                int role = PreferenceUtils.getInstance(getActivity()).getRole();
                if (role == Constant.MASTER) {
                    scheduleLayout.setVisibility(View.VISIBLE);
                    homepage_layout.setVisibility(View.GONE);
                }
                mine_image.setImageResource(R.drawable.mine_image_selected);
                mine_textview.setTextColor(getResources().getColor(R.color.tabhost_selected));
                currentTabIndex = 3;
                mCurrentViewPager.setCurrentItem(currentTabIndex,false);
            } else {
                currentTabIndex = 0;
                mCurrentViewPager.setCurrentItem(currentTabIndex,false);
            }
        }
    }

    /**
     * Unbinding and unregistering here match the bind and register in onCreateView, so neither
     * fields nor the event handler outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * MobclickAgent session tracking pairs this call with onPause. On every resume a logged-out
     * user is forced back to the home tab, which also covers returning from LoginActivity without
     * logging in.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        if (!Tools.isLogin()) {
            resetSelection();
            homepage_image.setImageResource(R.drawable.homepage_image_selected);
            homepage_textview.setTextColor(getResources().getColor(R.color.tabhost_selected));
            currentTabIndex = 0;
            mCurrentViewPager.setCurrentItem(currentTabIndex,false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
}
