/*
 * Keeps one static, non-cancellable ProgressDialog with a CubeGrid spinner and a message, plus
 * static references to its progress bar and text view so setProgress and setText can update it
 * from anywhere. initProgressLoadingDialog builds and shows a new dialog only when none is held or
 * the owner activity is finishing or destroyed. Otherwise it just changes the text. closeDialog
 * dismisses the dialog and clears all three fields, which turns setText and setProgress into
 * no-ops until the next init.
 */
package com.vellatec.platform.widget.dailog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellatec.platform.R;
import com.vellatec.platform.spinkit.style.CubeGrid;

/**
 * Single shared loading dialog; repeated init calls reuse it and only update the text, unless
 * the screen that showed it has ended.
 */
public class LProgressLoadingDialog {

    public static ProgressDialog progressDialog;
    private static TextView  message;
    private static ProgressBar progress;


    public static void initProgressLoadingDialog(Activity mActivity,String title) {
        // The owner is read only when a dialog is held; with none, the null owner skips the check
        // below.
        Activity owner = null == progressDialog ? null : progressDialog.getOwnerActivity();
        if(null != owner && (owner.isFinishing() || owner.isDestroyed())) {
            // The screen that showed it has ended without closing it: a new one is made.
            progressDialog = null;
        }
        if(null==progressDialog) {
            progressDialog = new ProgressDialog(mActivity, R.style.common_dialog);
            progressDialog.setOwnerActivity(mActivity);
            // The custom layout is set after show(), and the two views are looked up only after
            // that.
            progressDialog.show();
            progressDialog.setContentView(R.layout.progress_loading_view);
            progress =  progressDialog.findViewById(R.id.progress);
            message = progressDialog.findViewById(R.id.message);
            progressDialog.setCancelable(false);
            CubeGrid cubeGrid = new CubeGrid();
            progress.setIndeterminateDrawable(cubeGrid);
            message.setText(title);
        }else{
            // An existing dialog keeps its spinner; a null or empty title leaves the old message
            // in place.
            setText (title);
        }
    }

    public static void setProgress(int progressInt){
        if(null!=progress){
            progress.setProgress(progressInt);
        }

    }

    /**
     * 设置文字
     * @param title
     */
    public static void setText(String title){
        if(null!=message){
            if(!TextUtils.isEmpty(title)){
                message.setText(title);
            }
        }

    }

    /*
     * 关闭Loading
     */
    public static void closeDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            // Clearing the fields lets the next init build a fresh dialog.
            progressDialog = null;
            progress = null;
            message = null;
        }

    }
}
