/*
 * Shows one static message dialog from a single layout, with a title, body text, optional image,
 * optional input field and one or two buttons chosen by the arguments. Every convenience overload
 * forwards to the ten-argument openMessageDialog with fixed defaults. Each open dismisses the
 * previous dialog and replaces the static field, so closeLDialog and setLDialogCancel reach only
 * the latest dialog. A caller-supplied click listener takes over the buttons and must close the
 * dialog itself; otherwise a built-in listener closes it and passes typed text on OK, or null on
 * cancel, to the OnInputListener, which also hears every dismissal.
 */
package com.vellatec.platform.widget.dailog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatec.platform.R;

/**
 * Dialog 对话框
 */
public class LDialog {
    /**
     * Holds only the most recently opened dialog; it is not cleared on dismiss, so it can point to
     * a closed one.
     */
    public static Dialog alertDialog; // 提示对话框

    /**
     * 关闭dialog
     */
    public static void closeLDialog() {
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
    }


    /**
     * 设置dialog是否可被取消
     */
    public static void setLDialogCancel(boolean isCancle) {
        // Controls whether the back key can cancel the current dialog, overriding the value chosen
        // when it was opened.
        if (null != alertDialog) {
            alertDialog.setCancelable(isCancle);
        }
    }

    /**
     * 已经显示确定和取消按钮的dialog,(单一按钮的dialog请设置OnKeyListener监听确定按钮内容)
     *
     * @param title       标题
     * @param content     内容
     * @param keyListener OnKeyListener(单一按钮的dialog请设置OnKeyListener监听)
     */
    public static void openMessageDialog(String title, String content, OnClickListener keyListener, Activity mActivity) {
        // Both buttons are shown and both go to keyListener, which has to call closeLDialog
        // itself.
        openMessageDialog(true, null,null, title, content, keyListener, true,null,0, mActivity);
    }

    public static void openMessageDialog(String content, OnClickListener keyListener, Activity mActivity) {
        // Same as above but without a title, so the layout's own title text stays.
        openMessageDialog(true,  null,null,null, content, keyListener,true, null,0,mActivity);
    }

    public static void openMessageDialog(String content,boolean isShowCancle, final Activity mActivity) {
        // Uses the built-in listener, so each button only closes the dialog; isShowCancle decides
        // whether the cancel button appears.
        openMessageDialog(true,  null,null,null, content, null,isShowCancle,null,0,mActivity);
    }

    public static void openMessageDialog(String content, final Activity mActivity) {
        // A single OK button that just closes the dialog.
        openMessageDialog(true,  null,null,null,content, null,false,null,0,mActivity);
    }

    public static void openSureMessageDialog(String content, OnClickListener keyListener, Activity mActivity) {
        // A single OK button whose click goes to keyListener instead of closing the dialog.
        openMessageDialog(true,  null,null,null,content, keyListener,false, null,0,mActivity);
    }

    public static void openMessageDialog(boolean isCanCancel,String okBtnTitle, String title, String content, OnClickListener keyListener, Activity mActivity) {
        // A single button with an optional custom label; isCanCancel decides whether the back key
        // can cancel it.
        openMessageDialog(isCanCancel,  okBtnTitle,null, title, content, keyListener,false,null,0,mActivity);
    }

    /**
     * 提示信息对话框
     *
     * @param title 标题
     */
    public static void openMessageDialog(String okBtnTitle,String cancle,String title, String content, OnClickListener keyListener, Activity mActivity) {
        // Null or empty button labels keep the text from the layout.
        openMessageDialog(true,  okBtnTitle,cancle, title, content, keyListener,true,null,0, mActivity);
    }

    /**
     * 不允许点击空白或返回键消失的loading的dialog
     *
     * @param title
     */
    public static void openMessageDialogNotDismiss(String title, OnClickListener keyListener, Activity mActivity) {
        // The argument named title is passed in the content position, so it appears as body text;
        // the back key cannot cancel this dialog.
        openMessageDialog(false,null,null,null, title, keyListener,false, null,0,mActivity);
    }

    /**
     * 输入框的reason请求
     *
     * @param title
     * @param inputListener
     */
    public static void openInPutMessageDialog(String title, OnInputListener inputListener, Activity mActivity) {
        // The input field replaces the body text, and OK hands its text to inputListener before
        // closing.
        openMessageDialog(true,  null,null, title, null, null,false,inputListener,0,mActivity);
    }

    public static void openImageDialog(String title, int resourseId, Activity mActivity) {
        // A resourseId of 0 or less hides the image; any positive id is shown under the title.
        openMessageDialog(true,  null,null, title, null, null,false,null,resourseId,mActivity);
    }

    public static void openImageDialog(boolean isCanCancel, String title, int resourseId, Activity mActivity) {
        openMessageDialog(isCanCancel,  null,null, title, null, null,false,null,resourseId,mActivity);
    }

    /**
     * 提示信息对话框
     *
     * @param isNoDismiss true表示按空白处或back 键可以消失,false表示不能消失
     * @param okBtnTitle  确定按钮名字
     * @param cancleBtnTitle 取消按钮名字
     * @param title       标题
     */
    @SuppressLint("ResourceType")
    public static void openMessageDialog(boolean isNoDismiss, String okBtnTitle,String cancleBtnTitle,  String title, String content, OnClickListener keyListener,boolean isHasCancle, final OnInputListener inputListener,int resouceId, final Activity mActivity) {
        // Any earlier dialog is dismissed first, so two dialogs from this class never stay open
        // together.
        closeLDialog();

        final View view = View.inflate(mActivity, R.layout.dialog_layout, null);
        alertDialog = new Dialog(mActivity, R.style.common_dialog);
        // The name reads inverted: true here lets the back key cancel the dialog.
        alertDialog.setCancelable(isNoDismiss);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs for every dismissal, including the one the built-in listener triggers, so
        // setDissmiss follows setDialogContent after an OK or cancel click.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != inputListener)
                    inputListener.setDissmiss();
            }
        });

        final TextView okView = alertDialog.findViewById(R.id.okView);
        final TextView cancleView = alertDialog.findViewById(R.id.cancleView);
        final TextView titleView = alertDialog.findViewById(R.id.dailog_title);
        final TextView contentView = alertDialog.findViewById(R.id.dailog_content);
        final EditText dailog_input_content = alertDialog.findViewById(R.id.dailog_input_content);
        LinearLayout dialogLayout = alertDialog.findViewById(R.id.dialogLayout);
        ImageView imageView = alertDialog.findViewById(R.id.dailog_image_view);

        // Built-in handler used when no keyListener is given; it reads the input field even when
        // that field is hidden.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == okView) {
                    String content = dailog_input_content.getText().toString();
                    if (null != inputListener)
                        inputListener.setDialogContent(content);
                    closeLDialog();
                } else if (v == cancleView) {
                    if (null != inputListener)
                        inputListener.setDialogContent(null);
                    closeLDialog();
                }
            }
        };

        // A supplied keyListener replaces the built-in handler, so the dialog stays open until
        // that listener closes it.
        if (null != keyListener) //添加新的点击事件
            okView.setOnClickListener(keyListener);
        else
            okView.setOnClickListener(clickListener);

        if(null!=inputListener) {
            contentView.setVisibility(View.GONE);
            dailog_input_content.setVisibility(View.VISIBLE);
        }else{
            contentView.setVisibility(View.VISIBLE);
            dailog_input_content.setVisibility(View.GONE);
        }

        contentView.setMovementMethod(ScrollingMovementMethod.getInstance()); // 可滚动
        if (null != okBtnTitle && !okBtnTitle.equals(""))
            okView.setText(okBtnTitle);
        if (null != cancleBtnTitle && !cancleBtnTitle.equals(""))
            cancleView.setText(cancleBtnTitle);
        if (null != title && !title.equals(""))
            titleView.setText(title);
        // This overrides the visibility set just above: with null or empty content the text view
        // is always hidden, so openImageDialog, which passes null content, shows only the title
        // and the image.
        if (null != content && !content.equals("")){
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }else{
            contentView.setVisibility(View.GONE);
        }

        if(resouceId>0){  //图片的不用其他说了
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resouceId);
        }else{
            imageView.setVisibility(View.GONE);
        }

        // With two buttons, cancel uses the same listener as OK, so a shared keyListener must tell
        // them apart by the clicked view.
        if(isHasCancle){  //有取消，确定按钮的Dialog
            cancleView.setVisibility(View.VISIBLE);
            if(null!=keyListener)
                cancleView.setOnClickListener(keyListener);
            else
            cancleView.setOnClickListener(clickListener);
            // Context.getDrawable exists only from API 21, so older devices go through
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                okView.setBackground(mActivity.getDrawable(R.drawable.btn_ok_style));
            else
                okView.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_ok_style));
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                okView.setBackground(mActivity.getDrawable(R.drawable.btn_ok_left_right_corner_style));
            else
                okView.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_ok_left_right_corner_style));
            // With only one button, OK gets the other background drawable and cancel is hidden.
            cancleView.setVisibility(View.GONE);
        }


        alertDialog.show();
    }



    /**
     * With the built-in listener, setDialogContent gets the typed text on OK and null on cancel,
     * and setDissmiss is called on each dismissal.
     */
    public interface OnInputListener {
        public void setDialogContent(String content);
        public void setDissmiss();
    }

}
