package com.vellatec.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vellatec.platform.photopicker.ApplicationCache;

import java.io.FileOutputStream;

public class BitmapReadUtils {
    private static final int MAX_SIDE = 2048;

    /**
     * Decodes a picture with its longer side brought to 2K or less; null when it cannot be decoded.
     */
    public static Bitmap decode2KBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a PNG into the image cache folder; returns its path, or "" on failure.
     */
    public static String savePNGToSD(Bitmap bitmap, String name) {
        String path = ApplicationCache.getImageFileName(name + ".png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? path : "";
        } catch (Exception e) {
            LogUtil.e("BitmapReadUtils", "savePNGToSD failed", e);
            return "";
        }
    }
}
