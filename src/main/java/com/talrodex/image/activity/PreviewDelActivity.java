/*
 * Shows a full-screen pager of the pictures passed in the "images" extra, opening at the
 * "position" extra, with an index label such as 2/5. Each page is a new ImageView that loadImage
 * fills from the local file when it exists, and otherwise from the url through GlideUtils. The
 * images extra is a precondition, because the pager count and the label both call size() on it.
 */
package com.talrodex.image.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrodex.dnz.R;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.image.widget.ViewPagerFixTouch;
import com.caldavel.finance.commonlibrary.glide.GlideUtils;

import java.io.File;
import java.util.List;

/**
 * 图片预览：左右滑动查看 "images" 中的图片，从 "position" 开始
 */
public class PreviewDelActivity extends Activity {

    private TextView tvIndex;
    /**
     * Read once in onCreate and never replaced, so the pager count and the index label always use
     * the same size.
     */
    private List<ImageInfo> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_del);
        images = (List<ImageInfo>) getIntent().getSerializableExtra("images");
        // Defaults to 0, the first picture, when no position is passed.
        int position = getIntent().getIntExtra("position", 0);
        tvIndex = (TextView) findViewById(R.id.tv_preview_index);
        findViewById(R.id.tv_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPagerFixTouch viewPager = (ViewPagerFixTouch) findViewById(R.id.vp_preview);
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // false skips the scroll animation. The explicit showIndex below is needed because
        // onPageSelected does not fire when the start page is already current, as at position 0.
        // Reading getCurrentItem rather than position keeps the label right when ViewPager clamps
        // an out-of-range value: position 9 with 5 images shows 5/5.
        viewPager.setCurrentItem(position, false);
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Pages are zero-based and the label one-based, so page index 1 of 5 shows 2/5.
        tvIndex.setText((position + 1) + "/" + images.size());
    }

    /**
     * A picture whose file is on this device is shown from the file; any other (uploaded ones,
     * whose filePath is the server path) is loaded by its url.
     */
    private void loadImage(ImageInfo info, ImageView imageView) {
        String filePath = info.getFilePath();
        // A local path is used only if the file still exists; a server path fails the exists check
        // and falls through to the url.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            Glide.with(this).load(new File(filePath)).into(imageView);
        } else if (!TextUtils.isEmpty(info.getUrl())) {
            GlideUtils.getInstance().loadImage(this, imageView, info.getUrl());
        }
    }

    class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own key objects, since instantiateItem returns the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView per page; ViewPager keeps only nearby pages and destroyItem
            // removes the rest, so a page that comes back is loaded again.
            ImageView imageView = new ImageView(PreviewDelActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadImage(images.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
