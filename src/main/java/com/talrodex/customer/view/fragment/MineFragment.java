/*
 * Shows the "mine" page: the signed-in account's mobile and role name, or a not-logged-in label,
 * plus rows that open the settings and about screens. onCreateView inflates the layout and keeps
 * the two TextViews. onResume then fills them through showAccount, which reads PreferenceUtils, so
 * the views exist before they are first filled.
 */
package com.talrodex.customer.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrodex.customer.view.activity.AboutDnzActivity;
import com.talrodex.customer.view.activity.SettingActivity;
import com.talrodex.dnz.R;
import com.talrodex.utils.Constant;
import com.talrodex.utils.PreferenceUtils;
import com.talrodex.utils.Tools;

/**
 * 我的：当前账号信息，设置与关于入口
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Both are assigned in onCreateView and written only by showAccount.
     */
    private TextView tvAccount;
    private TextView tvRole;

    public MineFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        tvAccount = (TextView) view.findViewById(R.id.tv_mine_account);
        tvRole = (TextView) view.findViewById(R.id.tv_mine_role);
        view.findViewById(R.id.rl_mine_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_about).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login, logout and role changes happen in other screens, so the account is read again
        // each time the page comes back.
        showAccount();
    }

    /**
     * Takes the login state from Tools.isLogin and, when logged in, the mobile and role saved in
     * PreferenceUtils; when logged out the role line is hidden, so no earlier role stays on
     * screen.
     */
    private void showAccount() {
        if (Tools.isLogin()) {
            PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(getActivity());
            tvAccount.setText(preferenceUtils.getMobile());
            tvRole.setText(getRoleName(preferenceUtils.getRole()));
            tvRole.setVisibility(View.VISIBLE);
        } else {
            tvAccount.setText("未登录");
            tvRole.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the stored role number to its label: 1 gives 监理, Constant.MASTER gives 监理主管, and any
     * other value falls through to 业主.
     */
    private String getRoleName(int role) {
        switch (role) {
            case 1:
                return "监理";
            case Constant.MASTER:
                return "监理主管";
            default:
                return "业主";
        }
    }

    /**
     * Each row opens its screen above the host activity; the account text is refreshed by onResume
     * when the user comes back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mine_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_mine_about:
                startActivity(new Intent(getActivity(), AboutDnzActivity.class));
                break;
        }
    }
}
