/*
 * Settings screen with a title bar and back button; its one clickable row opens USAdActivity,
 * where the personalised-ads switch lives.
 */
package company.szkj.usersystem;

import android.view.View;

import com.vellatec.platform.view.OnClick;

import company.szkj.metadiscern.R;
import company.szkj.metadiscern.base.ABaseActivity;

/**
 * Settings: the entry to the personalised-ads switch.
 */
public class USSettingActivity extends ABaseActivity {

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_setting);
        initHeaderView();
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("设置");
    }

    @OnClick({R.id.llAdSetting})
    private void onClick(View v) {
        goActivity(USAdActivity.class);
    }
}
