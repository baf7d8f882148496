/*
 * Builds a permission request step by step; checkMutiPermission then checks each item, finishes at
 * once when nothing is missing, and otherwise shows a dialog listing only the missing ones. The
 * dialog's button closes it, stores the callback in the static pending field and asks the system.
 * The activity must then pass its own result arguments to the static onRequestPermissionsResult
 * here, which reports each answer and ends with onFinish or onClose. Only one request can wait at
 * a time, since a new one replaces the stored callback.
 */
package com.framework.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vellatec.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions: when some are missing, a dialog lists them (name and icon) and its button
 * asks the system for them; the activity hands the system's answer to
 * {@link #onRequestPermissionsResult}.
 */
public class AIPermission {
    /**
     * Marks the system answers that belong to this dialog; answers with any other code are
     * ignored.
     */
    private static final int REQUEST_CODE = 0x1A1;
    /**
     * Static because the answer arrives through a static method with no instance; set on the
     * button tap and cleared when the answer is handled.
     */
    private static PermissionCallback pending;

    private final Activity activity;
    private List<PermissionItem> items = new ArrayList<>();
    private String title;
    private String msg;
    private int style = R.style.common_dialog;

    private AIPermission(Activity activity) {
        this.activity = activity;
    }

    public static AIPermission create(Activity activity) {
        return new AIPermission(activity);
    }

    public AIPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public AIPermission title(String title) {
        this.title = title;
        return this;
    }

    public AIPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    public AIPermission style(int style) {
        this.style = style;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<PermissionItem> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(activity, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        View view = View.inflate(activity, R.layout.permission_dialog, null);
        if (title != null) ((TextView) view.findViewById(R.id.permission_title)).setText(title);
        if (msg != null) ((TextView) view.findViewById(R.id.permission_msg)).setText(msg);
        LinearLayout list = view.findViewById(R.id.permission_list);
        String[] permissions = new String[missing.size()];
        for (int i = 0; i < missing.size(); i++) {
            PermissionItem item = missing.get(i);
            permissions[i] = item.permission;
            TextView itemView = new TextView(activity);
            itemView.setText(item.permissionName);
            itemView.setGravity(Gravity.CENTER);
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.permissionIconRes, 0, 0);
            // Width 0 with weight 1 shares the row equally: three missing permissions get a third
            // each.
            list.addView(itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        Dialog dialog = new Dialog(activity, style);
        dialog.setContentView(view);
        // Backing out of the dialog counts as closing; dismiss() from the button below does not
        // fire this.
        dialog.setOnCancelListener(d -> callback.onClose());
        view.findViewById(R.id.permission_next).setOnClickListener(v -> {
            dialog.dismiss();
            pending = callback;
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        });
        dialog.show();
    }

    /**
     * The system's answer to the request made from the dialog.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        // Cleared before any callback runs, so a repeated answer is ignored and a callback may
        // start a new request.
        pending = null;
        // An empty answer counts as refused. Positions index the missing permissions sent in the
        // request, not the items list: asking two and being refused the second gives
        // onGuarantee(p0, 0), onDeny(p1, 1), then onClose.
        boolean allGranted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permissions[i], i);
            } else {
                allGranted = false;
                callback.onDeny(permissions[i], i);
            }
        }
        if (allGranted) {
            callback.onFinish();
        } else {
            callback.onClose();
        }
    }
}
