package com.vellatec.platform.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppInstallationUtil {
    /**
     * Opens this app's page in the market app, where the user can rate it.
     */
    public static void pingjiaMyApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a context that is not an activity start the market app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // startActivity throws when no app handles market links; a toast is shown instead.
            AlertUtil.showShort(context, "没有找到应用市场");
        }
    }
}
