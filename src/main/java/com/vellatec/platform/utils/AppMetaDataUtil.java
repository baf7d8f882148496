/*
 * Reads a string from this app's application-level manifest meta-data, and falls back to a fixed
 * default when the package lookup fails, there is no meta-data bundle, or the key is absent.
 */
package com.vellatec.platform.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * description:获取APP中的配置
 */
public class AppMetaDataUtil {
    public final static String DEFAULT_VERSION = "meta_vivo100";

    /**
     * 获取 meta-data 中的 UMENG_CHANNEL
     */
    public static String getYMChannel(Context context) {
        return getMetaDataStringApplication(context, "UMENG_CHANNEL", DEFAULT_VERSION);
    }

    /**
     * 读取 application meta-data 中的String自定义值
     */
    private static String getMetaDataStringApplication(final Context context, final String metaKey, final String defaultvalue) {
        PackageManager pm = context.getPackageManager();
        final Bundle bundle = getAppMetaDataBundle(context, pm, context.getPackageName());
        if (bundle != null) {
            // Only the key's presence is checked, so a key whose value is not a string still
            // returns Bundle.getString's result instead of the default.
            if (bundle.containsKey(metaKey)) return bundle.getString(metaKey);
        }
        return defaultvalue;
    }

    /**
     * 读取应用的 meta-data，找不到包时返回 null
     */
    private static Bundle getAppMetaDataBundle(final Context context, final PackageManager pm, final String packageName) {
        Bundle metaData = null;
        try {
            // Without the GET_META_DATA flag the returned ApplicationInfo carries no metaData
            // bundle.
            metaData = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getMetaDataBundle", e.getMessage(), e);
        }
        return metaData;
    }
}
