/*
 * Drives the main screen's text reading flow. A click asks for the camera permission, then
 * requests the camera screen. A picture with printed lines is written to the path that request
 * names, and the camera's result code is handed back to MainActivity. Recognition then runs and
 * opens the result screen with the words. Other tests check the daily use limit for normal users
 * against old VIP users, and what happens when no OCR token has been got.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.vellatec.platform.widget.dailog.LDialog;

import company.szkj.metadiscern.ocr.ScanWords;
import company.szkj.metadiscern.ui.home.MainActivity;
import company.szkj.metadiscern.ui.home.ShowTextWordsActivity;
import company.szkj.metadiscern.ui.mine.PActivity;
import company.szkj.usersystem.LoginUser;
import company.szkj.usersystem.UserSystemUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class CameraOcrTest extends AppTestBase {

    /** Begins behind the licence check: the OCR token the stand-in refuses counts as got. */
    private static MainActivity mainWithToken() throws Exception {
        MainActivity main = open(MainActivity.class);
        // The private hasGotToken field is set on the opened instance after its setup, so later
        // clicks see the token as got.
        java.lang.reflect.Field token = MainActivity.class.getDeclaredField("hasGotToken");
        token.setAccessible(true);
        token.set(main, true);
        return main;
    }

    /** The camera stand-in answers the request; its result goes back to the main screen. */
    private static void takePicture(MainActivity main, String... lines) throws Exception {
        // Takes the camera request and drains the plain listing of starts, so a later nextStarted
        // sees only what comes after.
        ShadowActivity.IntentForResult request = startedForResult(main);
        assertEquals(CameraActivity.class.getName(), request.intent.getComponent().getClassName());
        File picture = new File(request.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        textPicture(picture, lines);
        // Opening the camera screen with the same Intent lets it set its result code. That code,
        // with no data, is fed back to the main screen.
        CameraActivity camera = open(CameraActivity.class, request.intent);
        shadowOf(main).receiveResult(request.intent, shadowOf(camera).getResultCode(), null);
    }

    @Test
    public void aPhotoOfPrintedTextOpensTheResultScreenWithItsWords() throws Exception {
        login(false);
        MainActivity main = mainWithToken();
        click(main, R.id.llGeneralWordRead);
        // The first row of the permission dialog's list should be the camera permission. Its top
        // compound drawable, at index 1, must be set.
        TextView item = (TextView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.vellatec.platform.R.id.permission_list)).getChildAt(0);
        assertEquals(main.getString(R.string.permission_camera), item.getText().toString());
        assertTrue(item.getCompoundDrawables()[1] != null);
        ShadowDialog.getLatestDialog().findViewById(com.vellatec.platform.R.id.permission_next).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The permission is granted in the app's shadow before the result callback runs, so checks
        // the screen makes afterwards also see it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        takePicture(main, "HELLO WORLD", "TEXT 2024");
        // Recognition finishes off the main thread. Peeking does not consume the start, so
        // nextStarted can still read it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent result = nextStarted(main);
        assertEquals(ShowTextWordsActivity.class.getName(), result.getComponent().getClassName());
        ScanWords words = (ScanWords) result.getSerializableExtra("scan_word_tag");
        // Each printed line is expected as one words_result entry, in order.
        assertEquals("HELLO WORLD", words.words_result.get(0).words);
        assertEquals("TEXT 2024", words.words_result.get(1).words);

        click(main, R.id.llGeneralWordRead);
        // With no lines, the picture is plain white, 80 pixels high, so no words are found and the
        // empty-result dialog appears.
        takePicture(main);
        waitUntil(() -> dialogText() != null && dialogText().startsWith("扫描的东西上没有发现"));
    }

    @Test
    public void dailyUsesRunOutForNormalUsersButNotForOldVips() throws Exception {
        // Granted up front, so each click goes straight to the camera request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        login(false);
        MainActivity main = mainWithToken();
        // Reading each request for a result consumes it, so every assertion sees only the start
        // from its own click.
        for (int i = 0; i < UserSystemUtils.LIMIT_COUNT; i++) {
            click(main, R.id.llGeneralWordRead);
            assertEquals(CameraActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
        // One click past LIMIT_COUNT starts no camera and shows the limit dialog instead.
        click(main, R.id.llGeneralWordRead);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(dialogText().startsWith("每日普通用户体验次数已使用完了"));
        clickDialog(R.id.okView);
        assertEquals(PActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        LoginUser user = ApplicationLL.instance.getLoginUser();
        // The signed-in user is changed in place, so the next clicks see an old VIP.
        // VIP_LIMIT_COUNT + 1 clicks all reach the camera, and getVipLimitCount is still expected
        // to equal VIP_LIMIT_COUNT afterwards.
        user.isVip = true;
        user.isOpenVipOld = true;
        for (int i = 0; i < UserSystemUtils.VIP_LIMIT_COUNT + 1; i++) {
            click(main, R.id.llGeneralWordRead);
            assertEquals(CameraActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
        assertEquals(UserSystemUtils.VIP_LIMIT_COUNT, new UserSystemUtils(main).getVipLimitCount());
    }

    @Test
    public void withoutTheOcrTokenTheCameraWaits() {
        login(false);
        // Opened without mainWithToken, so the token stays unset. The click then shows the waiting
        // toast and an LDialog, and no camera request is made.
        MainActivity main = open(MainActivity.class);
        click(main, R.id.llGeneralWordRead);
        assertEquals("正在初始化，请稍后再试...", toast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(LDialog.alertDialog.isShowing());
    }
}
