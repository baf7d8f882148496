/*
 * Wraps Toast for long and short messages and hands the alert dialog to LDialog.openMessageDialog
 * with the message and activity.
 */
package com.vellatec.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.vellatec.platform.widget.dailog.LDialog;

/**
 * Short messages: toasts, and a one-button alert dialog.
 */
public class AlertUtil {

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs an Activity, unlike the toasts, which take any Context.
     */
    public static void showDialogAlert(Activity activity, String msg) {
        LDialog.openMessageDialog(msg, activity);
    }
}
