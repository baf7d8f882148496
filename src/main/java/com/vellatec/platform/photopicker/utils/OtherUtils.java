package com.vellatec.platform.photopicker.utils;

import android.os.Environment;

public class OtherUtils {
    /**
     * True when the shared external storage is mounted and writable.
     */
    public static boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
