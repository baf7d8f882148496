/*
 * Shows one on/off switch for personalized recommendations: its saved state is read from spUtils
 * when the content is built, and each tap flips it, swaps the switch image, passes 0 (on) or 1
 * (off) to GlobalSetting, and saves it back.
 */
package company.szkj.usersystem;

import android.view.View;
import android.widget.ImageView;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;

import company.szkj.metadiscern.R;
import company.szkj.metadiscern.base.ABaseActivity;

public class USAdActivity extends ABaseActivity {

    @ViewInject(R.id.goSetAd)
    public ImageView goSetAd;

    /**
     * Defaults to on, but addViewIntoContent overwrites it from storage before any tap can flip
     * it.
     */
    private boolean isOpenAdG = true;
    private final String IS_OPEN_ADG = "IS_OPEN_ADG";

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_ad_set);
        initHeaderView();
        enableBack();
        setTitle("管理个性化推荐内容");

        // A missing key yields true, so a first visit shows the switch on.
        isOpenAdG = spUtils.getBoolean(IS_OPEN_ADG, true);
        if (isOpenAdG) {
            goSetAd.setImageResource(R.drawable.us_switch_on);
        } else {
            goSetAd.setImageResource(R.drawable.us_switch_off);
        }
    }

    @OnClick({R.id.goSetAd})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.goSetAd:
                // Flip first so the branches below act on the new state, e.g. on becomes off and 1
                // is sent.
                isOpenAdG = !isOpenAdG;
                if (isOpenAdG) {
                    goSetAd.setImageResource(R.drawable.us_switch_on);
                    GlobalSetting.setPersonalizedState(0);
                } else {
                    goSetAd.setImageResource(R.drawable.us_switch_off);
                    GlobalSetting.setPersonalizedState(1);
                }

                // Saved under the same key read in addViewIntoContent, so the next visit shows
                // this state.
                spUtils.putBoolean(IS_OPEN_ADG, isOpenAdG);
                break;
        }
    }

}
