/*
 * Runs the log's picture screens end to end: photos come from the camera played by the support
 * class and from a media store served by a local provider, then are removed, marked as log
 * picture, previewed, uploaded and handed back to the check editor and the daily log. Screens
 * started for a result are opened with child and their results returned with back, so each is
 * clicked, opened, worked on, then handed back in that order. Photo counts are read from adapters:
 * the picture grid holds one add cell beyond its pictures, and the editor and log photo lists one
 * item beyond their photos. Upload tests poll the upload dialog while advancing the clock.
 */
package com.talrodex.supervisor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talrodex.dnz.R;
import com.talrodex.image.ImageStoreUtils;
import com.talrodex.image.activity.PreviewDelActivity;
import com.talrodex.image.activity.UploadPicturesActivity;
import com.talrodex.image.bean.ImageInfo;
import com.talrodex.image.widget.ImagePickerView;
import com.talrodex.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PictureTest extends LogTestSupport {

    /** The device's media store: the pictures it holds. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The paths the provider lists, one row each; a test clears and refills it before
         * registering the provider.
         */
        static final List<String> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets this single DATA column listing pictures, whatever the selection,
            // arguments or order, so an album screen sees exactly these paths.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : pictures) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The write methods change nothing and report no rows; these tests only read.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sends a real down-then-up touch 10 ms apart at (5, 5) instead of performClick, so a view
     * handling touch events itself sees the tap; show then lets the screen react.
     */
    private static void press(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        show();
    }

    @Test
    public void removingEveryPhotoOfACheckLeavesItNone() {
        Activity editor = editor(newLog(), "消防器材");
        RecyclerView photos = editor.findViewById(R.id.xrv_log_photo);
        click(editor, R.id.rl_to_add_photo);
        Activity pictures = child(editor);
        GridView grid = pictures.findViewById(R.id.imagePicker);
        // With no photos yet, the grid's only cell, at index 0, is the add cell.
        grid.getChildAt(0).performClick();
        takePhoto(pictures);
        // Two cells: the new photo and the add cell.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        clickText(pictures.getWindow().getDecorView(), "保存");
        back(pictures);
        // The editor's photo list holds one item beyond its photos, hence the minus one.
        assertEquals(1, photos.getAdapter().getItemCount() - 1);

        click(editor, R.id.rl_to_add_photo);
        pictures = child(editor);
        // Deleting from this grid waits for the confirm text to be clicked before the picture
        // goes.
        press(((GridView) pictures.findViewById(R.id.imagePicker)).getChildAt(0).findViewById(R.id.btn_delete));
        clickText(pictures.getWindow().getDecorView(), "确定");
        back(pictures);
        assertEquals(0, photos.getAdapter().getItemCount() - 1);
        click(editor, R.id.tv_passed);
        click(editor, R.id.btn_submit);
        // Submitting with every photo removed leaves the check's stored image list empty rather
        // than holding the old photo.
        assertTrue(ImageStoreUtils.checkProcessMap.get("1102").getImages().isEmpty());
    }

    @Test
    public void picturesFromAlbumAndCameraAreMarkedDeletedPreviewedAndSaved() {
        // Written into the app's files dir so the album can load a real JPEG from the path the
        // provider returns.
        File album = writePicture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0001.jpg"));
        MediaStoreProvider.pictures.clear();
        MediaStoreProvider.pictures.add(album.getAbsolutePath());
        // Registers the provider under the media store authority, so image queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        Activity log = newLog();
        Activity editor = editor(log, "消防器材");
        click(editor, R.id.rl_to_add_photo);
        Activity pictures = child(editor);
        GridView grid = pictures.findViewById(R.id.imagePicker);
        // A screen opened with no pictures shows only its three fixed texts; the cancel and save
        // texts appear once pictures exist, as checked after the camera photo.
        assertEquals(Arrays.asList("返回", "上传图片", "添加图片"), texts(pictures.getWindow().getDecorView()));

        grid.getChildAt(0).performClick();
        clickText(dialog(), "从相册选择");
        Activity albumGrid = child(pictures);
        GridView albumPictures = albumGrid.findViewById(R.id.gv_images);
        // The album fills in after the provider query, so the test waits for its one picture
        // before clicking it.
        waitUntil(() -> albumPictures.getCount() == 1);
        show();
        albumPictures.performItemClick(albumPictures.getChildAt(0), 0, 0);
        click(albumGrid, R.id.tv_images_done);
        back(albumGrid);
        // The album picture plus the add cell, which has moved to index 1.
        assertEquals(2, grid.getAdapter().getCount());

        grid.getChildAt(1).performClick();
        takePhoto(pictures);
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        show();
        assertTrue(texts(pictures.getWindow().getDecorView()).containsAll(Arrays.asList("取消", "保存")));

        // Marks the album picture as the log picture; its label turns into the cancel text.
        clickText(grid.getChildAt(0), "设置日志图");
        assertEquals("取消日志图", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_show_log)).getText().toString());
        grid.getChildAt(1).findViewById(R.id.iv_thumb).performClick();
        Activity preview = next();
        assertTrue(preview instanceof PreviewDelActivity);
        show();
        // The thumbnail of the second picture opens the preview at position 2 of 2.
        assertTrue(texts(preview.getWindow().getDecorView()).contains("2/2"));

        press(grid.getChildAt(1).findViewById(R.id.btn_delete));
        // Unlike the editor test's delete, the grid drops from three cells to two without a
        // confirm click, leaving the marked album picture and the add cell.
        assertEquals(2, grid.getAdapter().getCount());
        clickText(pictures.getWindow().getDecorView(), "保存");
        back(pictures);
        // Saving hands one picture back to the editor.
        assertEquals(1, ((RecyclerView) editor.findViewById(R.id.xrv_log_photo)).getAdapter().getItemCount() - 1);

        click(editor, R.id.tv_passed);
        click(editor, R.id.btn_submit);
        back(editor);
        // Passing and submitting the check carries the photo up into the daily log's own photo
        // list.
        assertEquals(1, ((RecyclerView) log.findViewById(R.id.xrv_log_photo)).getAdapter().getItemCount() - 1);
    }

    /** Sends the picture screen's queued pictures, and waits until its upload dialog has completed. */
    private static void upload(ImagePickerView picker) {
        // Starts sending the queued pictures; the dialog reports progress as the clock moves.
        picker.setUploadImages();
        waitUntil(() -> {
            // Each poll moves the clock 200 ms so the upload and its dialog can advance between
            // checks.
            advance(200);
            return texts(dialog()).contains("上传完成");
        });
        // A further 1100 ms lets what the screen schedules after completion run before the caller
        // goes on.
        advance(1100);
    }

    @Test
    public void aSecondUploadFromThePictureScreenSendsOnlyTheNewPicture() {
        Activity log = newLog();
        click(log, R.id.tv_add_photo);
        Activity pictures = child(log);
        ImagePickerView picker = pictures.findViewById(R.id.imagePicker);
        // The add cell is the grid's last child.
        picker.getChildAt(picker.getChildCount() - 1).performClick();
        takePhoto(pictures);
        waitUntil(() -> picker.getAdapter().getCount() == 2);
        upload(picker);
        // The first upload records one path.
        assertEquals(1, ImageStoreUtils.uploadPath.size());

        picker.getChildAt(picker.getChildCount() - 1).performClick();
        takePhoto(pictures);
        waitUntil(() -> picker.getAdapter().getCount() == 3);
        upload(picker);
        // The second upload adds one path, for the new photo, giving two in all.
        assertEquals(2, ImageStoreUtils.uploadPath.size());
    }

    @Test
    public void picturesHandedBackToAScreenOpenedWithoutAListAreShown() {
        // Opened in edit mode with no picture list in its intent.
        Activity pictures = start(new Intent(RuntimeEnvironment.getApplication(), UploadPicturesActivity.class)
                .putExtra(Constant.IS_EDIT, true));
        ImagePickerView picker = pictures.findViewById(R.id.imagePicker);
        ImageInfo picture = new ImageInfo();
        picture.setFilePath(writePicture(new File(pictures.getFilesDir(), "IMG_0003.jpg")).getPath());
        // Hands the picker a result directly, as a picker screen returning one picture under
        // request code 1001 would.
        picker.onActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("images", (Serializable) Collections.singletonList(picture)));
        // The picker builds its list from the result even though it started without one.
        assertEquals(1, picker.imageList.size());
        assertEquals(picture.getFilePath(), picker.imageList.get(0).getFilePath());
    }
}
