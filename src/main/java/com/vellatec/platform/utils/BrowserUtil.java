/*
 * Starts a VIEW intent for the address and shows a toast when no app can open it.
 */
package com.vellatec.platform.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtil {
    /**
     * Opens the address in the system browser.
     */
    public static void linkToWebSite(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AlertUtil.showShort(context, "没有找到浏览器");
        }
    }
}
