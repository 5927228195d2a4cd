package com.talrodex.utils.customview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 主页面各Fragment的适配器，页面顺序即列表顺序
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ContentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * A page change asked for while the manager runs a pass of its own (a page's onResume) cannot
     * be committed now; the same transaction is committed once that pass is over.
     */
    @Override
    public void finishUpdate(final ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (IllegalStateException e) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    finishUpdate(container);
                }
            });
        }
    }
}
