/*
 * A single shared dialog with two buttons plus links to the privacy policy and the registration
 * agreement web pages. Ins creates the one instance lazily with double-checked locking on a
 * volatile field, so every caller shares its listener and PageJumpUtils. Each showDialog call
 * rebuilds the views for the given Context, replaces the PageJumpUtils and makes the dialog
 * non-cancelable, so only a button closes it. The links open pages without closing it.
 */
package company.szkj.metadiscern.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellatec.platform.widget.dailog.BaseDialog;

import company.szkj.metadiscern.R;
import company.szkj.metadiscern.common.PageJumpUtils;
import company.szkj.usersystem.UserSystemUtils;

public class USNotAgreeDialog extends BaseDialog {

    /**
     * volatile, so a thread that sees a non-null instance in Ins also sees it fully constructed,
     * which the double-checked locking relies on.
     */
    private volatile static USNotAgreeDialog instance;

    /**
     * Private, so Ins is the only way to get the dialog.
     */
    private USNotAgreeDialog(){}

    public static USNotAgreeDialog Ins(){
        if(instance == null){
            synchronized (USNotAgreeDialog.class){
                if(instance == null){
                    instance = new USNotAgreeDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Recreated on every show, so links open from the latest Context rather than the first one.
     */
    private PageJumpUtils pageJumpUtils;

    public void showDialog(final Context mContext, OnSelectedListener onSelectedListener) {
        // Replaces any listener from an earlier show, since the instance is shared.
        setOnSelectedListener(onSelectedListener);
        showDialog(mContext);
    }

    @Override
    public void showDialog(final Context mContext) {
        pageJumpUtils = new PageJumpUtils(mContext);

        init(mContext,R.layout.us_first_not_agree_dialog);
        Button btnCancel = alertDialog.findViewById(R.id.cancelView);
        Button btnOk = alertDialog.findViewById(R.id.okView);
        TextView tvFirstAgreeYSZC = alertDialog.findViewById(R.id.tvFirstAgreeYSZC);
        TextView tvFirstAgreeZCXY = alertDialog.findViewById(R.id.tvFirstAgreeZCXY);
        TextView tvDialogTitle = alertDialog.findViewById(R.id.dialog_title);
        TextView tvDialogContent = alertDialog.findViewById(R.id.dialog_content);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches by view id; the four ids are those of the views given this listener
                // below.
                switch (v.getId()){
                    // The mapping is crossed: cancelView reports onSelectRight and okView reports
                    // onSelectLeft.
                    case R.id.cancelView:
                        if(onSelectedListener != null){
                            onSelectedListener.onSelectRight();
                        }
                        closeLDialog();
                        break;
                    case R.id.okView:
                        if(onSelectedListener != null){
                            onSelectedListener.onSelectLeft();
                        }
                        closeLDialog();
                        break;
                    // Link taps open the web page on top and leave this dialog showing.
                    case R.id.tvFirstAgreeYSZC:
                        pageJumpUtils.jumpToH5Web(UserSystemUtils.APP_PRIVACY_URL,"隐私政策");
                        break;
                    case R.id.tvFirstAgreeZCXY:
                        pageJumpUtils.jumpToH5Web(UserSystemUtils.APP_USER_URL,"注册协议");
                        break;
                }
            }
        };
        tvFirstAgreeYSZC.setOnClickListener(onClickListener);
        tvFirstAgreeZCXY.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        btnOk.setOnClickListener(onClickListener);
        // Back presses and outside taps no longer dismiss it, so the user has to pick a button.
        alertDialog.setCancelable(false);
        showDialog();
    }

    /**
     * Shared by every caller of Ins; while it is null, the buttons only close the dialog.
     */
    private OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelectLeft();  //左按钮
        void onSelectRight();  //右按钮
    }
}
