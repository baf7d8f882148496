/*
 * Builds one full-screen, untitled dialog with a transparent background from a layout resource and
 * keeps it in static fields, so every subclass and every instance shares the same dialog and
 * window. A subclass calls init with a context and layout, then the no-argument showDialog to
 * display it. A later init first dismisses whatever dialog is still held. closeLDialog,
 * setDialogNotMiss and setCancelable act on the dialog from the latest init and do nothing before
 * the first one.
 */
package com.vellatec.platform.widget.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vellatec.platform.R;

public abstract class BaseDialog {
    /**
     * Static, so a second init from any subclass replaces the dialog seen by all the others.
     */
    protected static Dialog alertDialog; // 提示对话框
    protected static Window alertDialogWindow;


    /**
     * 初始化dialog
     *
     * @param mContext 上下文
     * @param layout   dialog布局
     */
    protected void init(final Context mContext, final int layout) {
        View view = View.inflate(mContext, layout, null);

        if (null != alertDialog) {
            // The old dialog is dismissed before its reference is overwritten, or it would stay on
            // screen with nothing left to close it.
            closeLDialog();
            alertDialog = null;
        }
        alertDialog = new Dialog(mContext, R.style.common_dialog);
        alertDialog.setCancelable(true);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogWindow = alertDialog.getWindow();
        alertDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogWindow.setContentView(view);
        // Fills the screen width while the height follows the inflated layout.
        alertDialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * 显示dialog
     */
    protected void showDialog() {
        // The isShowing check keeps a repeated call from showing an already visible dialog again.
        if (null != alertDialog && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * 关闭dialog
     */
    protected void closeLDialog() {
        if (null != alertDialog) {
            // The static reference is kept after dismiss, so a later showDialog can show the same
            // dialog again.
            alertDialog.dismiss();
        }
    }


    /**
     * 不可被取消
     */
    protected void setDialogNotMiss() {
        if (null != alertDialog) {
            alertDialog.setCancelable(false);
        }
    }

    /**
     * 外界设置是否可以被消失
     * @param outsideCancel
     */
    public void setCancelable(boolean outsideCancel){
        if (null != alertDialog) {
            alertDialog.setCancelable(outsideCancel);
        }
    }


    /**
     * 显示dialog
     *
     * @param context 上下文
     */
    public abstract void showDialog(final Context context);

}
