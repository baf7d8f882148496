package com.vellatec.platform.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApplicationCacheTest {

    @Test
    public void cacheFolderLivesInTheAppFilesAndSavedPicturesReachTheGallery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationCache.initCache(context);
        String cache = ApplicationCache.getAppCachePath();
        assertEquals(context.getExternalFilesDir(null).getAbsolutePath() + "/AMetaCache", cache);
        String picture = ApplicationCache.getRandomFileName(".png");
        assertTrue(picture.startsWith(cache + "/"));

        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ApplicationCache.saveToPhotoPath(activity, picture));
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            assertTrue(name.endsWith(new File(picture).getName()));
        }
    }
}
