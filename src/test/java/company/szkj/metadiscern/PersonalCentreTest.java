/*
 * Tests the personal centre and the screens reached from it, each time starting from a user built
 * and signed in by openCentre. The cases cover the header for an active VIP and for an expired
 * one, and nickname checks through the input dialog. Feedback submission is read back with backend
 * queries. The personalised-ads switch in settings is checked in both the global setting and
 * shared preferences.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.vellatec.platform.utils.SPUtils;
import com.vellatec.platform.widget.dailog.LDialog;

import company.szkj.metadiscern.entity.FeedBackInfo;
import company.szkj.metadiscern.ui.home.MainActivity;
import company.szkj.metadiscern.ui.mine.MeCenterActivity;
import company.szkj.usersystem.LoginUser;
import company.szkj.usersystem.USAdActivity;
import company.szkj.usersystem.USFeedBackActivity;
import company.szkj.usersystem.USSettingActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PersonalCentreTest extends AppTestBase {

    /** Signs in a user with this row, then opens the centre from the main screen. */
    private static MeCenterActivity openCentre(boolean vip, String vipEndTime, String nickName) {
        // Only the VIP flag, end time and nickname are set; every other field of the user keeps
        // its default.
        LoginUser user = new LoginUser();
        user.isVip = vip;
        user.vipEndTime = vipEndTime;
        user.nickName = nickName;
        login(user);
        MainActivity main = open(MainActivity.class);
        // Closes any dialog still showing after the main screen opens, so later
        // LDialog.alertDialog lookups refer to a dialog the centre opened.
        LDialog.closeLDialog();
        click(main, R.id.tvMyCenter);
        return open(MeCenterActivity.class, nextStarted(main));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the nickname input dialog, types the name and confirms; the outcome shows up in a
     * toast or in the name label.
     */
    private static void enterNickname(MeCenterActivity centre, String name) {
        click(centre, R.id.tv_mine_nickname);
        ((EditText) LDialog.alertDialog.findViewById(com.vellatec.platform.R.id.dailog_input_content)).setText(name);
        clickDialog(com.vellatec.platform.R.id.okView);
    }

    @Test
    public void aVipSeesItsNameUsesIconAndEndDate() {
        // Only this test in the file turns the ad flag on, and it does so before the centre is
        // built.
        SystemConst.adIsOpen = true;
        MeCenterActivity centre = openCentre(true, day(10), "小明");
        assertEquals(View.GONE, centre.findViewById(R.id.llUSLoginArea).getVisibility());
        assertEquals("小明", text(centre, R.id.mine_user_name));
        assertEquals("1", text(centre, R.id.mine_login_count));
        assertEquals("30次", text(centre, R.id.mine_use_count));
        assertEquals("尊享Vip用户续费通道", text(centre, R.id.tvVipUpdate));
        // The due label is the same day(10) string the user was built with, followed by the due
        // suffix.
        assertEquals(day(10) + "到期", text(centre, R.id.tvVipDue));
        assertEquals(R.mipmap.icon_vip, shadowOf(((ImageView) centre.findViewById(R.id.mine_user_vip)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.llVipUpdate).getVisibility());
    }

    @Test
    public void anEndedVipIsToldAndCanCloseTheNotice() {
        // The user is not a VIP, has an end date of day(-1) and no nickname, which should give the
        // expired wording.
        MeCenterActivity centre = openCentre(false, day(-1), null);
        assertEquals("已于" + day(-1) + "到期，尽快续费", text(centre, R.id.tvVipDue));
        assertEquals(View.GONE, centre.findViewById(R.id.llVipUpdate).getVisibility());
        // The cancel button of the shown notice dialog must close it.
        clickDialog(com.vellatec.platform.R.id.cancleView);
        assertFalse(LDialog.alertDialog.isShowing());
    }

    @Test
    public void nicknamesAreCheckedBeforeTheyAreSaved() {
        LoginUser other = new LoginUser();
        other.nickName = "taken";
        // Stores another user named "taken" so the duplicate-name check has something to find.
        saved(other);
        MeCenterActivity centre = openCentre(false, "", "old");
        // An empty name must be ignored, leaving the label at "old"; no toast is asserted here.
        enterNickname(centre, "");
        assertEquals("old", text(centre, R.id.mine_user_name));
        // This string is 31 characters long, which must be over the nickname length limit.
        enterNickname(centre, "1234567890123456789012345678901");
        assertEquals(centre.getString(R.string.mine_nickname_max_tip), toast());
        enterNickname(centre, "taken");
        assertEquals(centre.getString(R.string.mine_nickname_has), toast());
        enterNickname(centre, "新名字");
        assertEquals(centre.getString(R.string.update_success), toast());
        assertEquals("新名字", text(centre, R.id.mine_user_name));
        List<LoginUser> renamed = new ArrayList<>();
        BmobQuery<LoginUser> query = new BmobQuery<>();
        query.addWhereEqualTo("nickName", "新名字");
        // The query callback runs asynchronously; idle() lets it complete, and exactly one
        // matching row shows the rename was stored once.
        query.findObjects(new FindListener<LoginUser>() {
            @Override
            public void done(List<LoginUser> list, BmobException e) {
                renamed.addAll(list);
            }
        });
        idle();
        assertEquals(1, renamed.size());
    }

    @Test
    public void feedbackIsSavedAndEmptyFeedbackRefused() {
        MeCenterActivity centre = openCentre(false, "", null);
        click(centre, R.id.tv_feedback);
        USFeedBackActivity feedback = open(USFeedBackActivity.class, nextStarted(centre));
        // Submitting with empty content must be refused with a toast while the screen stays open.
        click(feedback, R.id.btnFeedbackSubmit);
        assertEquals("请填写反馈内容", toast());
        ((EditText) feedback.findViewById(R.id.etFeedbackContent)).setText("识别很准");
        ((EditText) feedback.findViewById(R.id.etFeedbackContact)).setText("qq 10000");
        click(feedback, R.id.btnFeedbackSubmit);
        assertTrue(feedback.isFinishing());
        List<FeedBackInfo> saved = new ArrayList<>();
        // The query has no filter, so reading get(0) relies on this submission being the only
        // stored feedback row.
        new BmobQuery<FeedBackInfo>().findObjects(new FindListener<FeedBackInfo>() {
            @Override
            public void done(List<FeedBackInfo> list, BmobException e) {
                saved.addAll(list);
            }
        });
        idle();
        assertEquals("识别很准", saved.get(0).content);
        assertEquals("qq 10000", saved.get(0).contact);
    }

    @Test
    public void settingsLeadToThePersonalisedAdsSwitchWhichIsStoredAndHandedOn() {
        MeCenterActivity centre = openCentre(false, "", null);
        click(centre, R.id.tvSetting);
        USSettingActivity settings = open(USSettingActivity.class, nextStarted(centre));
        click(settings, R.id.llAdSetting);
        USAdActivity ads = open(USAdActivity.class, nextStarted(settings));
        ImageView switchView = ads.findViewById(R.id.goSetAd);
        // The switch starts in the on state.
        assertEquals(R.drawable.us_switch_on, shadowOf(switchView.getDrawable()).getCreatedFromResId());
        click(ads, R.id.goSetAd);
        assertEquals(R.drawable.us_switch_off, shadowOf(switchView.getDrawable()).getCreatedFromResId());
        // Each assert reads the preference with a default opposite to the expected value, so a
        // missing key would fail rather than pass.
        assertEquals(1, GlobalSetting.getPersonalizedState());
        assertFalse(new SPUtils(ads).getBoolean("IS_OPEN_ADG", true));
        click(ads, R.id.goSetAd);
        assertEquals(0, GlobalSetting.getPersonalizedState());
        assertTrue(new SPUtils(ads).getBoolean("IS_OPEN_ADG", false));
    }
}
