/*
 * Dialog that shows one image, from a web address or a local file path, full width at the bottom
 * of the screen, and closes when the image is tapped. onCreate builds the view and starts the
 * load, and show() then resizes the window.
 */
package com.talrodex.image.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talrodex.dnz.R;
import com.caldavel.finance.commonlibrary.glide.GlideUtils;

/**
 * 描述：显示大图
 */

public class ShowBigImageDialog extends Dialog {

    Context context;
    /**
     * Must be non-null, because onCreate calls startsWith on it without a check.
     */
    String filepath;
    SimpleDraweeView sdv_big_image;

    public ShowBigImageDialog(Context context, int themeResId, String filepath) {
        super(context, themeResId);
        this.context = context;
        this.filepath = filepath;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_show_big_image);
        sdv_big_image = (SimpleDraweeView) findViewById(R.id.sdv_big_image);
        // Paths starting with http: are also handed to Glide for the same view; any exception is
        // printed, so the Fresco request below still runs.
        if (filepath.startsWith("http:")) {
            try {
                GlideUtils.getInstance().loadImage(context, sdv_big_image, filepath);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Fresco loads a web address as it is, and any other path as a local file.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(filepath.startsWith("http:") || filepath.startsWith("https:") ? filepath : String.format("file://%s", filepath)))
                .setAutoRotateEnabled(true);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the view's current controller lets Fresco reuse it where possible instead of
        // building a new one.
        builder.setOldController(sdv_big_image.getController());
        PipelineDraweeController build = (PipelineDraweeController) builder.setImageRequest(requestBuilder.build()).build();
        sdv_big_image.setController(build);
        sdv_big_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the image closes the dialog.
                dismiss();
            }
        });
    }



    @Override
    public void show() {
        super.show();
        // The attributes are read after super.show() so they belong to the shown window, and
        // setAttributes at the end applies the changes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
//        宽度铺满、贴底显示，并去掉decorView的默认内边距
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
