/*
 * Lets the user tick pictures from the device's gallery in a three-column grid and hands the
 * ticked ones back through the AndroidImagePicker singleton. onCreate clears the shared selection,
 * wires the grid and starts MediaStoreDataSource, which queries MediaStore on a worker thread and
 * posts the result to onImagesLoaded on the UI thread. Taps toggle pictures in checkedItems, which
 * the adapter reads for each checkbox and updateDone reads for the count. Only the done button
 * copies checkedItems into the shared list and sets RESULT_OK; back just finishes, leaving the
 * result canceled and the shared list empty.
 */
package com.talrodex.image.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrodex.dnz.R;
import com.talrodex.image.AndroidImagePicker;
import com.talrodex.image.bean.ImageItem;
import com.talrodex.image.bean.ImageSet;
import com.talrodex.image.data.DataSource;
import com.talrodex.image.data.OnImagesLoadedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机中的图片，勾选后确定，选中的图片放入 AndroidImagePicker 的已选列表
 */
public class ImagesGridActivity extends Activity implements OnImagesLoadedListener, View.OnClickListener {

    /**
     * Column count used to size each square cell from the screen width.
     */
    private static final int COLUMN_NUMBER = 3;

    private GridView gvImages;
    private TextView tvDone;
    private TextView tvEmpty;
    /**
     * Every picture shown, in MediaStore order; its contents are replaced in onImagesLoaded.
     */
    private final List<ImageItem> imageItems = new ArrayList<>();
    /**
     * Ticked pictures in tick order; ImageItem does not override equals, so contains and remove
     * match the very instances held in imageItems.
     */
    private final List<ImageItem> checkedItems = new ArrayList<>();
    private ImagesAdapter adapter;
    /**
     * Cell edge in pixels: a 1080-pixel-wide screen gives 1080 / 3 = 360, and integer division
     * drops any remainder.
     */
    private int itemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_grid);
        // ImagePickerView adds whatever is selected when this screen returns, so a back press
        // must leave nothing from an earlier pick behind.
        AndroidImagePicker.getInstance().clearSelectedImages();
        gvImages = (GridView) findViewById(R.id.gv_images);
        tvDone = (TextView) findViewById(R.id.tv_images_done);
        tvEmpty = (TextView) findViewById(R.id.tv_images_empty);
        findViewById(R.id.tv_images_back).setOnClickListener(this);
        tvDone.setOnClickListener(this);
        itemSize = getResources().getDisplayMetrics().widthPixels / COLUMN_NUMBER;
        adapter = new ImagesAdapter();
        gvImages.setAdapter(adapter);
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works as a toggle: a second tap on the same picture removes it, so checkedItems
                // never holds one item twice.
                ImageItem item = imageItems.get(position);
                if (checkedItems.contains(item)) {
                    checkedItems.remove(item);
                } else {
                    checkedItems.add(item);
                }
                // Rebinds the visible cells so each checkbox reflects the new state.
                adapter.notifyDataSetChanged();
                updateDone();
            }
        });
        // Sets the label before anything is ticked, so it starts as 完成 without a count.
        updateDone();
        // The query runs asynchronously; onImagesLoaded fills the grid when it finishes.
        new MediaStoreDataSource().provideMediaItems(this);
    }

    @Override
    public void onImagesLoaded(List<ImageSet> imageSets) {
        // Clearing first makes a repeated load replace the list rather than append to it; only the
        // first set is used, which here is the all-pictures set.
        imageItems.clear();
        if (imageSets != null && !imageSets.isEmpty()) {
            imageItems.addAll(imageSets.get(0).imageItems);
        }
        adapter.notifyDataSetChanged();
        // Shows the empty label when the query found no pictures or no sets came back.
        tvEmpty.setVisibility(imageItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_images_back:
                finish();
                break;
            case R.id.tv_images_done:
                // Adds to the shared list that onCreate emptied, so it ends up holding exactly
                // this screen's ticks, in tick order.
                AndroidImagePicker.getInstance().getSelectedImages().addAll(checkedItems);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void updateDone() {
        // For example, three ticks give 完成(3); with none ticked the count is left off.
        if (checkedItems.isEmpty()) {
            tvDone.setText("完成");
        } else {
            tvDone.setText("完成(" + checkedItems.size() + ")");
        }
    }

    /**
     * Reads the device's pictures from MediaStore off the main thread, newest first, as one set
     * of all pictures.
     */
    private class MediaStoreDataSource implements DataSource {

        @Override
        public void provideMediaItems(final OnImagesLoadedListener loadedListener) {
            // A plain thread keeps querying even if the activity finishes; the isFinishing check
            // below then drops the result.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<ImageSet> imageSets = loadImageSets();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips delivery to a screen that is closing, so the adapter is not
                            // touched after finish.
                            if (!isFinishing()) {
                                loadedListener.onImagesLoaded(imageSets);
                            }
                        }
                    });
                }
            }).start();
        }

        private List<ImageSet> loadImageSets() {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Reads only the DATA column, the file path; DATE_ADDED DESC puts the newest pictures
            // first.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            ImageSet allImages = new ImageSet();
            allImages.name = "所有图片";
            allImages.imageItems = new ArrayList<>();
            // query can return null, and the set then stays empty.
            if (cursor != null) {
                try {
                    int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    while (cursor.moveToNext()) {
                        ImageItem item = new ImageItem();
                        item.path = cursor.getString(dataIndex);
                        allImages.imageItems.add(item);
                    }
                } finally {
                    // Closed in finally, so an exception from getColumnIndexOrThrow or from
                    // reading rows still releases the cursor.
                    cursor.close();
                }
            }
            // The newest picture becomes the cover and its folder the set's path; when no pictures
            // were found, both stay unset.
            if (!allImages.imageItems.isEmpty()) {
                allImages.cover = allImages.imageItems.get(0);
                allImages.path = new File(allImages.cover.path).getParent();
            }
            // Always returns a one-element list, even when no pictures were found.
            List<ImageSet> imageSets = new ArrayList<>();
            imageSets.add(allImages);
            return imageSets;
        }
    }

    class ImagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageItems.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return imageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay with a picture across reloads.
            return position;
        }

        /**
         * Recycles cells through ViewHolder; a new cell is forced to itemSize by itemSize, so the
         * grid shows squares.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_images_grid, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                holder = new ViewHolder();
                holder.ivThumb = (ImageView) convertView.findViewById(R.id.iv_images_thumb);
                holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_images_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageItem item = getItem(position);
            // Set on every bind, because a recycled cell still carries the checkbox state of its
            // previous position.
            holder.cbCheck.setChecked(checkedItems.contains(item));
            // Glide loads the file at item.path, center-cropped to fill the square thumbnail.
            Glide.with(ImagesGridActivity.this)
                    .load(new File(item.path))
                    .centerCrop()
                    .into(holder.ivThumb);
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView ivThumb;
        CheckBox cbCheck;
    }
}
