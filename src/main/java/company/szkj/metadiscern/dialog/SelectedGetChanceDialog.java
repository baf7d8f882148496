/*
 * Asks the user to choose between two ways of getting a chance and reports the choice as mode 0 or
 * 1 through OnSelectedMode. The two-argument showDialog stores the message and calls the inherited
 * overload, which fills the layout. The second button appears only when ApplicationLL's shared
 * config has enableFreeUse set. A tap forwards its mode to the listener, if one is set, then
 * closes the dialog.
 */
package company.szkj.metadiscern.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellatec.platform.widget.dailog.BaseDialog;

import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.R;

public class SelectedGetChanceDialog extends BaseDialog {
    /**
     * Optional message; null or empty keeps the layout's own text.
     */
    private String content;

    public void showDialog(final Context context, final String content) {
        this.content = content;
        showDialog(context);
    }


    @Override
    public void showDialog(final Context mContext) {
        init(mContext, R.layout.activity_free_get_chance_select_dialog);
        Button btnSubmit0 = alertDialog.findViewById(R.id.btnSubmit0);
        Button btnSubmit1 = alertDialog.findViewById(R.id.btnSubmit1);
        TextView tvDialogTitle = alertDialog.findViewById(R.id.dialog_title);
        TextView tvDialogContent = alertDialog.findViewById(R.id.dialog_content);

        if (!TextUtils.isEmpty(content))
            tvDialogContent.setText(content);

        // With no config loaded, the second option stays hidden.
        boolean bottomValue = false;
        if(ApplicationLL.instance.configInfo != null){
            bottomValue = ApplicationLL.instance.configInfo.enableFreeUse;
        }
        btnSubmit0.setVisibility(View.VISIBLE);
        if(bottomValue){//按配置决定是否显示好评送VIP按钮
            // The label is set in code and overrides any text from the layout.
            btnSubmit1.setText("6字以上好评礼1天Vip");
            btnSubmit1.setVisibility(View.VISIBLE);
        }else{
            btnSubmit1.setVisibility(View.GONE);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btnSubmit0 maps to mode 0 and btnSubmit1 to mode 1; with no listener, a tap just
                // closes the dialog.
                if (v == btnSubmit0) {
                    if (onSelectedMode != null)
                        onSelectedMode.setMode(0);
                    closeLDialog();
                } else if(v == btnSubmit1){
                    if(onSelectedMode != null){
                        onSelectedMode.setMode(1);
                    }
                    closeLDialog();
                }
            }
        };
        btnSubmit0.setOnClickListener(onClickListener);
        btnSubmit1.setOnClickListener(onClickListener);
        showDialog();
    }

    /**
     * Read at click time, so it can be set through the field or the setter any time before the
     * user taps.
     */
    public OnSelectedMode onSelectedMode;

    public void setOnSelectedMode(OnSelectedMode onSelectedMode) {
        this.onSelectedMode = onSelectedMode;
    }

    /**
     * Callback receiving 0 or 1 for the tapped button.
     */
    public interface OnSelectedMode {
        void setMode(int mode);
    }
}
