/*
 * Checks what MainActivity does on open for a given signed-in user and config. It covers a warning
 * when the VIP end date is near and loss of VIP after it has passed. It also covers an update
 * dialog that cannot be dismissed and the exit prompt on the back key.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.platform.widget.dailog.LDialog;

import company.szkj.metadiscern.entity.ConfigInfo;
import company.szkj.metadiscern.ui.home.MainActivity;
import company.szkj.metadiscern.ui.mine.PActivity;
import company.szkj.usersystem.LoginUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {

    /**
     * Returns the first showing dialog that holds the update OK button, or null if none does.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btnAppUpdateOk) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aVipEndingSoonIsToldAndAnEndedOneLosesVipAndIsAskedToRenew() {
        LoginUser user = new LoginUser();
        user.isVip = true;
        // An end date two days ahead is expected to give the ending-soon toast.
        user.vipEndTime = day(2);
        login(user);
        open(MainActivity.class);
        assertEquals("会员快要到期了，为了不影响您的使用请尽快续费!", toast());

        LoginUser signedIn = ApplicationLL.instance.getLoginUser();
        signedIn.vipEndTime = day(-1);
        // Saves the past date to the stored row, so the next open finds it; the update's outcome
        // is ignored.
        signedIn.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        MainActivity main = open(MainActivity.class);
        assertFalse(ApplicationLL.instance.getLoginUser().isVip);
        // Several dialogs may be showing, including ones from the first open, so OK is clicked
        // only on the one with the expired message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(com.vellatec.platform.R.id.dailog_content);
            if (content != null && content.getText().toString().equals("会员已到期，为了不影响您的使用请尽快续费!")) {
                dialog.findViewById(R.id.okView).performClick();
            }
        }
        assertEquals(PActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void newerVersionAsksForTheUpdateAndBackAsksBeforeExit() {
        ConfigInfo config = new ConfigInfo();
        config.versionCodeNewest = 2;
        // The test expects this config to show an update dialog with no cancel button that ignores
        // the back key.
        config.updateFlag = 1;
        config.versionNewestUrl = "https://app.example/new.apk";
        ApplicationLL.instance.configInfo = config;
        login(false);
        MainActivity main = open(MainActivity.class);
        assertEquals("文字识别", main.getTitle());
        // On open, the LDialog is expected to report an initialisation failure.
        assertTrue(dialogText().startsWith("初始化失败"));

        Dialog update = updateDialog();
        assertEquals(View.GONE, update.findViewById(R.id.btnAppUpdateCancel).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
        update.findViewById(R.id.btnAppUpdateOk).performClick();
        assertFalse(update.isShowing());
        // OK hands the update URL to an ACTION_VIEW start instead of downloading in the app.
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.example/new.apk", browser.getDataString());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // OK in the exit prompt only closes it, and the screen keeps running.
        clickDialog(R.id.okView);
        assertFalse(LDialog.alertDialog.isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The cancel button exits: it clears the signed-in user and the config, then finishes the
        // screen.
        clickDialog(R.id.cancleView);
        assertNull(ApplicationLL.instance.getLoginUser());
        assertNull(ApplicationLL.instance.configInfo);
        assertTrue(main.isFinishing());
    }
}
