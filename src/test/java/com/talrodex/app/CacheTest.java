/*
 * Checks the size text and the clearing done by CacheManager, using files written into the app's
 * cache directories. Sizes are given in bytes: 1536 bytes read as 1.50K, 3 × 1024 × 1024 bytes as
 * 3.00M, and a cleared cache reads 0K.
 */
package com.talrodex.app;

import android.app.Application;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.caldavel.finance.commonlibrary.utils.CacheManager;
import com.talrodex.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CacheTest extends AppTest {

    @Test
    public void sizeCountsTheCachesAndClearingEmptiesThem() throws Exception {
        // Marks external storage as mounted before the external cache directory is used below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "page.tmp");
        Files.write(cached.toPath(), new byte[1536]);
        assertEquals("1.50K", CacheManager.getInstance().GetCacheSize(app));
        File external = new File(app.getExternalCacheDir(), "photo.tmp");
        Files.write(external.toPath(), new byte[3 * 1024 * 1024]);
        // With both files present the total is 1536 + 3145728 bytes, which still rounds to 3.00M.
        assertEquals("3.00M", CacheManager.getInstance().GetCacheSize(app));

        assertEquals("0K", CacheManager.getInstance().ClearCache(app));
        assertFalse(cached.exists());
        assertFalse(external.exists());
    }

    @Test
    public void photoCacheCountsOnceAndClearingKeepsTheAppsFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Glide's photo cache directory lies inside the app cache, so a file there must be counted
        // once, giving 1.50K and not 3.00K.
        File photos = Glide.getPhotoCacheDir(app);
        Files.write(new File(photos, "photo.0").toPath(), new byte[1536]);
        assertEquals("1.50K", CacheManager.getInstance().GetCacheSize(app));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A file in the files directory is not cache, so clearing must leave it in place.
        File kept = new File(app.getFilesDir(), "draft.json");
        Files.write(kept.toPath(), "{}".getBytes());
        assertEquals("0K", CacheManager.getInstance().ClearCache(app));
        assertTrue(kept.exists());
    }
}
