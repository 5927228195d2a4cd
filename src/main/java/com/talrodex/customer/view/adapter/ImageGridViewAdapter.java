/*
 * Fills a grid with at most nine thumbnails from a list of image URLs, loading each one through
 * GlideUtils. When there are more than nine URLs, the ninth cell hides its image behind a "more"
 * overlay that opens ShowAllImagesActivity. Tapping an image builds an ImageInfo list from all the
 * URLs and opens PreviewDelActivity at that cell's position. imageList is shared between that tap
 * handler and compressWithLs, which appends compressed files to it.
 */
package com.talrodex.customer.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talrodex.customer.view.activity.ShowAllImagesActivity;
import com.talrodex.dnz.R;
import com.talrodex.image.activity.PreviewDelActivity;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.utils.Tools;
import com.caldavel.finance.commonlibrary.glide.GlideUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageGridViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by a new list on each image tap, so entries that compressWithLs added before a tap
     * are dropped by it.
     */
    List<ImageInfo> imageList = new ArrayList<>();
    /**
     * Overwritten with the position of each getView call, so it holds the last position asked for.
     */
    int index =0;
    private LayoutInflater inflater;
    private List<String> items;

    public ImageGridViewAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fresco is initialized every time this adapter is constructed.
        Fresco.initialize(context);
    }

    @Override
    public int getCount() {
        // Caps the grid at nine cells; for example, 12 URLs still give 9.
        return Math.min(items.size(), 9);
    }

    @Override
    public Object getItem(int position) {
        // A negative position gives null, and any other position goes straight to items.get.
        return position >= 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        index= position;
        ViewHolder holder;
        // getCount stops at nine, so only positions 0 to 8 are asked for.
        if (position <= 8) {
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the layout params of the XML root are not applied.
                convertView = inflater.inflate(R.layout.list_item_diay, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The overlay shows on the last cell only when there are more than nine URLs, e.g. 12
            // URLs show it and 9 do not.
            if (items.size() <= 9 || position != 8) {
                holder.rl_more.setVisibility(View.GONE);
            } else {
                holder.rl_more.setVisibility(View.VISIBLE);
            }
            // Position 8 hides its image under the overlay.
            if (position == 8 && items.size() > 9) {
                holder.iv.setVisibility(View.GONE);
            } else {
                holder.iv.setVisibility(View.VISIBLE);
            }
            // Set on every cell, though the overlay is visible only on the ninth.
            holder.rl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ShowAllImagesActivity.class);
                    context.startActivity(intent);
                }
            });

            // Load failures are printed and swallowed, so one bad URL does not stop the rest of
            // the grid from binding.
            try {
                GlideUtils.getInstance().loadImage(context, holder.iv, items.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets every URL, not only the nine shown. For example, with 12
                    // URLs a tap on cell 3 opens a 12-image preview at index 3.
                    imageList = new ArrayList<>();
                    if (items != null && items.size() > 0) {

                        for (int i = 0; i < items.size(); i++) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setUrl(items.get(i));
                            imageInfo.setLog(false);
                            imageList.add(imageInfo);
                        }
                    }
                    Intent intent = new Intent(context, PreviewDelActivity.class);
                    intent.putExtra("images", (Serializable)imageList );
                    intent.putExtra("position", position);
                   context.startActivity(intent);
                }
            });

        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView iv;
        public RelativeLayout rl_more;

    }

    /**
     * Appends into the list object that items currently refers to, which may be the caller's own
     * list.
     */
    public void addItem(List<String> item) {
        items.addAll(item);
    }

    /**
     * Swaps the reference, and the count and cells follow on the next refresh.
     */
    public void setItems(List<String> item) {
        this.items = item;
    }

    /**
     * Compresses the file with Luban. On success it appends to imageList an ImageInfo holding the
     * compressed file's path and its Tools.getUrl value; the start and error callbacks do nothing.
     */
    private void compressWithLs(File file) {

        Luban.with(context).load(file).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                // 压缩开始前调用
            }

            @Override
            public void onSuccess(File file) {
                // 压缩成功后调用，返回压缩后的图片文件
                String filename = file.getAbsolutePath();

                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setFilePath(filename);
                imageInfo.setUrl(Tools.getUrl(filename));
                imageInfo.setLog(false);
                imageList.add(imageInfo);
            }

            @Override
            public void onError(Throwable e) {
                // 压缩过程出现问题时调用
            }

        }).launch();
    }
}
