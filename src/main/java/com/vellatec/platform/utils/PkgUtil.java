package com.vellatec.platform.utils;

import android.content.Context;

public class PkgUtil {
    /**
     * This app's version code, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Any failure, such as an unknown package name, returns 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
