/*
 * Shows a swipeable row of network images in a ViewPager, with a row of dots over the bottom edge
 * as a page indicator. setImages builds one ImageView per address, loads each through GlideUtils,
 * and installs an adapter that hands out those same views. setIndicatorShow builds the dots
 * separately, so the dot count is whatever the caller passes, not the image count. A page-change
 * listener keeps the highlighted dot on the current page, and each tap reports that image's
 * 1-based position to the click listener.
 */
package com.caldavel.finance.commonlibrary.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldavel.finance.commonlibrary.glide.GlideUtils;
import com.caldavel.finance.commonlibrary.utils.CommonUtils;
import com.caldavel.finance.commonlibrary.widget.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager显示网络图片（Glide加载），底部圆点指示器，点击位置从1开始
 */
public class Banner extends FrameLayout {

    /**
     * 指示器位置：5居左，6居中，7居右
     */
    private static final int INDICATOR_LEFT = 5;
    private static final int INDICATOR_RIGHT = 7;
    /**
     * 样式0不显示指示器，其余显示圆点
     */
    private static final int STYLE_NOT_INDICATOR = 0;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<ImageView> imageViews = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();
    /**
     * Starts at 1 so the dots show by default; only style 0 hides them.
     */
    private int bannerStyle = 1;
    /**
     * The number of dots last requested; the indicator is shown only when it is above 1.
     */
    private int indicatorCount;
    private OnBannerClickListener onBannerClickListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        // The 8dp padding keeps the dots off the bottom edge of the images.
        int padding = CommonUtils.dip2px(getContext(), 8);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Keeps the highlighted dot in step with swiping.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        updateIndicatorVisibility();
    }

    public void setIndicatorGravity(int gravity) {
        // Codes 5 and 7 map to left and right, and any other value, including 6, centers the dots.
        // The indicator stays at the bottom in every case.
        int horizontal = gravity == INDICATOR_LEFT ? Gravity.LEFT
                : gravity == INDICATOR_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(lp);
    }

    /**
     * 设置指示器圆点个数
     */
    public void setIndicatorShow(int count) {
        indicatorCount = count;
        indicator.removeAllViews();
        dots.clear();
        int size = CommonUtils.dip2px(getContext(), 6);
        // Each dot is 6dp square with 3dp of margin on each side, so neighbouring dots sit 6dp
        // apart.
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            indicator.addView(dot, lp);
            dots.add(dot);
        }
        // New dots start highlighted at the current page, not always at the first one.
        selectDot(viewPager.getCurrentItem());
        updateIndicatorVisibility();
    }

    public void setImages(String[] urls) {
        imageViews.clear();
        for (int i = 0; i < urls.length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The position is captured per view and is 1-based, so the first image reports 1.
            final int position = i + 1;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        onBannerClickListener.OnBannerClick(position);
                    }
                }
            });
            GlideUtils.getInstance().loadImage(getContext(), imageView, urls[i]);
            imageViews.add(imageView);
        }
        // A new adapter replaces the old one so the pager reads the new list.
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0, false);
        // Highlighting dot 0 directly covers the case where the pager was already on page 0 and
        // reports no page change.
        selectDot(0);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        onBannerClickListener = listener;
    }

    private void updateIndicatorVisibility() {
        // The dots are hidden when the style is 0, and also when there is a single dot or none.
        indicator.setVisibility(bannerStyle != STYLE_NOT_INDICATOR && indicatorCount > 1 ? VISIBLE : GONE);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            // Each call gives every dot a new oval drawable: opaque white for the current page's
            // dot, translucent white for the rest. A position beyond the dot count leaves no dot
            // highlighted.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dots.get(i).setBackground(drawable);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself, so an identity check is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The stored ImageViews are reused instead of being created here, so each must be out
            // of the container before it is added again; the removal in destroyItem provides that.
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
