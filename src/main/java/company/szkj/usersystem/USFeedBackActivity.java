/*
 * Feedback screen. On submit, the trimmed content is required and the contact may be empty. A
 * FeedBackInfo row with both and the device id is saved to Bmob. Success thanks the user and
 * closes the screen; failure shows a notice and keeps the typed text for another try.
 */
package company.szkj.usersystem;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.DevicesUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import company.szkj.metadiscern.R;
import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.entity.FeedBackInfo;

/**
 * Feedback: its text and a contact, saved as a FeedBackInfo row with the device id.
 */
public class USFeedBackActivity extends ABaseActivity {
    @ViewInject(R.id.etFeedbackContent)
    private EditText etFeedbackContent;
    @ViewInject(R.id.etFeedbackContact)
    private EditText etFeedbackContact;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_feedback);
        initHeaderView();
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("问题反馈");
    }

    @OnClick({R.id.btnFeedbackSubmit})
    private void onClick(View v) {
        String content = etFeedbackContent.getText().toString().trim();
        // Blank or whitespace-only content is refused before any row is built.
        if (TextUtils.isEmpty(content)) {
            AlertUtil.showShort(mActivity, "请填写反馈内容");
            return;
        }
        FeedBackInfo info = new FeedBackInfo();
        info.content = content;
        info.contact = etFeedbackContact.getText().toString().trim();
        info.imei = DevicesUtil.getDeviceId(mActivity);
        // The save answers asynchronously; the screen stays open until the callback decides to
        // finish it.
        info.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    AlertUtil.showShort(mActivity, "感谢您的反馈!");
                    finish();
                } else {
                    AlertUtil.showShort(mActivity, "提交失败，请稍后再试");
                }
            }
        });
    }
}
