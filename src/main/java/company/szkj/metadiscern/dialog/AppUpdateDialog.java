/*
 * Shows an upgrade prompt from the app's ConfigInfo when the installed version code is below the
 * newest one in that config. checkThisAppVersion compares against ApplicationLL's shared
 * configInfo and, if needed, passes it to the two-argument showDialog, which stores it and calls
 * the inherited overload. That overload fills the layout, hides cancel and blocks dismissal for a
 * forced update, and on OK opens the download URL in a browser. The OK handler reads the config
 * stored by the two-argument overload.
 */
package company.szkj.metadiscern.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellatec.platform.utils.BrowserUtil;
import com.vellatec.platform.utils.PkgUtil;
import com.vellatec.platform.widget.dailog.BaseDialog;

import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.R;
import company.szkj.metadiscern.entity.ConfigInfo;

public class AppUpdateDialog  extends BaseDialog {

    /**
     * Set by the two-argument overload; read both while building the dialog and when OK is tapped.
     */
    private ConfigInfo configInfo;

    public void showDialog(final Context context, final ConfigInfo configInfo) {
        this.configInfo = configInfo;
        showDialog(context);
    }

    //显示新版本升级弹层
    @Override
    public void showDialog(final Context mContext) {
        // Views are looked up on alertDialog only after init has run with this layout.
        init(mContext,R.layout.layout_app_update);

        Button btnAppUpdateOk = alertDialog.findViewById(R.id.btnAppUpdateOk);
        Button btnAppUpdateCancel = alertDialog.findViewById(R.id.btnAppUpdateCancel);
        TextView tvAppUpdateTitle = alertDialog.findViewById(R.id.tvAppUpdateTitle);
        TextView tvAppUpdateContent = alertDialog.findViewById(R.id.tvAppUpdateContent);

        if(configInfo != null){
            if (!TextUtils.isEmpty(configInfo.updateContent)) {
                // updateContent is rendered as HTML, so tags in the config text format the
                // message.
                tvAppUpdateContent.setText(Html.fromHtml(configInfo.updateContent));
            }
            // updateFlag 1 means a forced update: with no cancel button and setCancelable(false),
            // OK is the only way out of the dialog.
            if (configInfo.updateFlag == 1) {//强制更新
                alertDialog.setCancelable(false);
                btnAppUpdateCancel.setVisibility(View.GONE);
            }
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == btnAppUpdateCancel) {
                    closeLDialog();
                } else if (v == btnAppUpdateOk) {
                    // With no URL, OK only closes the dialog.
                    if (!TextUtils.isEmpty(configInfo.versionNewestUrl))
                        BrowserUtil.linkToWebSite(mContext, configInfo.versionNewestUrl);
                    closeLDialog();
                }
            }
        };
        btnAppUpdateCancel.setOnClickListener(onClickListener);
        btnAppUpdateOk.setOnClickListener(onClickListener);
        showDialog();
    }

    //检查并更新版本
    public static void checkThisAppVersion(Context mContext) {
        // 当前版本低于最新版本时弹出升级框
        if(ApplicationLL.instance != null && ApplicationLL.instance.configInfo != null
                && PkgUtil.getVersionCode(mContext) < ApplicationLL.instance.configInfo.versionCodeNewest){
            // Reached only when the installed code is below the newest one, e.g. 5 against 7; 7
            // against 7 skips it. Each check builds a fresh dialog.
            AppUpdateDialog updateDialog = new AppUpdateDialog();
            updateDialog.showDialog(mContext,ApplicationLL.instance.configInfo);
        }
    }
}
