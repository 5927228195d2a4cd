/*
 * Shows at most nine cells for a list of photo path strings. Positions 0 to 7 show the image, and
 * position 8 shows a load-more text instead. A string without the "/dainizhuang/jpg/" segment is
 * treated as local: the file named after "=" is loaded with Glide. Other strings load through
 * GlideUtils. Photo taps call OnImageClickListener with the position, and the load-more cell calls
 * OnLoadMore. Both listeners are invoked without a null check, so they must be set before the user
 * can tap.
 */
package com.talrodex.supervisor.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrodex.dnz.R;
import com.caldavel.finance.commonlibrary.glide.GlideUtils;
import com.caldavel.finance.commonlibrary.utils.CollectionUtil;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 施工过程添加的图片adapter
 */
public class LogPhotoAdapter extends RecyclerView.Adapter {

    /**
     * The empty list is replaced by the constructor's argument.
     */
    List<String> photoList = new ArrayList<>();
    Context context;
    public OnImageClickListener imageClickListener;
    public OnLoadMore onLoadMoreListener;

    public LogPhotoAdapter(Context context, List<String> photoList) {
        this.photoList = photoList;
        this.context = context;
    }

    public void setOnImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setOnLoadMore(OnLoadMore onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_log_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Example: with 12 paths, getItemCount gives 9; positions 0 to 7 are photos and position 8
        // is load-more. With exactly 9 paths, position 8 is still load-more. With 5 paths, all
        // five are photos.
        if (position < 8) {
            myViewHolder.tvLoadMore.setVisibility(View.GONE);
            myViewHolder.ivLogPhoto.setVisibility(View.VISIBLE);
            String path = photoList.get(position);
            // 非网络图片地址时，取“=”之后的本地文件路径
            if (path == null || path.equals("") || !path.contains("/dainizhuang/jpg/")) {
                String[] split = path.split("=");
                // With no "=" the bind stops here. No image and no click listener are set, so a
                // recycled cell keeps what it showed before.
                if (split.length <= 1) {
                    return;
                }
                // Only the part between the first and second "=" is used as the path.
                File fileName = new File(split[1]);
                if (fileName.exists()) {
                    try {
                        Glide.with(context)
                                .load(fileName)
                                .centerCrop()
                                .crossFade()
                                .into(myViewHolder.ivLogPhoto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The message counts from 1, so position 0 reports the first picture as
                    // missing.
                    ToastUtils.showToast(context, "第" + (position + 1) + "张图片文件不存在");
                }
            } else {
                try {
                    GlideUtils.getInstance().loadImage(context, myViewHolder.ivLogPhoto, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            myViewHolder.ivLogPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CheckProcessAdapter uses this position as the starting index for its
                    // preview.
                    imageClickListener.clickImage(position);
                }
            });
        } else {
            myViewHolder.tvLoadMore.setVisibility(View.VISIBLE);
            myViewHolder.ivLogPhoto.setVisibility(View.GONE);
            myViewHolder.tvLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The load-more cell opens the full list through the listener rather than
                    // showing more cells here.
                    onLoadMoreListener.goToPhotoList();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at 9 and is 0 for an empty list.
        return !CollectionUtil.isEmpty(photoList) ? (photoList.size() > 9 ? 9 : photoList.size()) : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogPhoto;
        TextView tvLoadMore;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The views are looked up directly by id, and both must exist in layout_log_photo.
            ivLogPhoto = (ImageView) itemView.findViewById(R.id.iv_log_photo);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
        }
    }

    /**
     * Called with the grid position of a tapped photo.
     */
    public interface OnImageClickListener {
        void clickImage(int position);
    }

    /**
     * Called when the load-more cell at position 8 is tapped.
     */
    public interface OnLoadMore {
        void goToPhotoList();
    }

}
