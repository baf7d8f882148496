package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.vellatec.platform.widget.dailog.LDialog;

import company.szkj.metadiscern.entity.ConfigInfo;
import company.szkj.metadiscern.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {

    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btnAppUpdateOk) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionAsksForTheUpdateAndBackAsksBeforeExit() {
        ConfigInfo config = new ConfigInfo();
        config.versionCodeNewest = 2;
        config.updateFlag = 1;
        config.versionNewestUrl = "https://app.example/new.apk";
        ApplicationLL.instance.configInfo = config;
        login(false);
        MainActivity main = open(MainActivity.class);
        assertEquals("文字识别", main.getTitle());
        assertTrue(dialogText().startsWith("初始化失败"));

        Dialog update = updateDialog();
        assertEquals(View.GONE, update.findViewById(R.id.btnAppUpdateCancel).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
        update.findViewById(R.id.btnAppUpdateOk).performClick();
        assertFalse(update.isShowing());
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.example/new.apk", browser.getDataString());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickDialog(R.id.okView);
        assertFalse(LDialog.alertDialog.isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickDialog(R.id.cancleView);
        assertNull(ApplicationLL.instance.getLoginUser());
        assertNull(ApplicationLL.instance.configInfo);
        assertTrue(main.isFinishing());
    }
}
