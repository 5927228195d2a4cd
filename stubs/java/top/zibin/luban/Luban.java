/*
 * Stand-in for Luban (top.zibin.luban), written for this project because the library is not
 * served by Maven Central. Luban.with(context).load(file).setCompressListener(l).launch() decodes
 * the picture with a power-of-two sample size so its longer side is at most MAX_SIDE pixels,
 * writes it as a JPEG into the app's cache directory on a background thread, and reports onStart
 * (at once, on the caller's main thread), then onSuccess(compressed file) or onError through the
 * main looper.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final String CACHE_DIR = "luban_disk_cache";

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final File source = file;
            final OnCompressListener l = listener;
            final File dir = new File(context.getCacheDir(), CACHE_DIR);
            final Handler main = new Handler(Looper.getMainLooper());
            // Called from the main thread by the app, so onStart is reported at once.
            l.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File out = compress(source, dir);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onSuccess(out);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onError(e);
                            }
                        });
                    }
                }
            }, "luban").start();
        }
    }

    static File compress(File source, File dir) throws IOException {
        if (!source.isFile()) {
            throw new FileNotFoundException(source.getAbsolutePath());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("无法读取图片: " + source);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + source);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + dir);
        }
        File out = File.createTempFile("luban_", ".jpg", dir);
        OutputStream os = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                throw new IOException("压缩失败: " + source);
            }
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
