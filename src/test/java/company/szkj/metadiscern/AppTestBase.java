package company.szkj.metadiscern;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.vellatec.platform.utils.SPUtils;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.usersystem.LoginUser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: a clean start, running the main looper (and waiting for work done off
 * it), a signed-in user, and reading dialogs and toasts. Tests begin behind the signature check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnsignedPackageManager.class)
public abstract class AppTestBase {

    @Before
    public void resetSharedState() {
        // These statics would otherwise carry one test's flags and dialogs into the next test.
        SystemConst.adIsOpen = false;
        SystemConst.isForBidUse = false;
        LDialog.alertDialog = null;
        LProgressLoadingDialog.progressDialog = null;
        // FileProvider keeps the folders of the first test's app; each test has new ones.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; work off the main thread posts there. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is wall-clock time: 120,000 ms, two minutes. The main looper only runs when
        // idled, so results that background threads post here wait for idle(). The sleep gives
        // those threads time to progress.
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** Saves a row through the Bmob stand-in, as the app does. */
    public static <T extends BmobObject> T saved(T row) {
        // The listener ignores the outcome. The idle runs the posted completion before the row is
        // returned, and login reads getObjectId right after.
        row.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        idle();
        return row;
    }

    /** Signs in this user as the device's (a saved row that autoLogin finds again). */
    public static LoginUser login(LoginUser user) {
        saved(user);
        // The key must match the one autoLogin reads, or the user is not found again.
        new SPUtils(ApplicationLL.getContext()).putString("login_object_id", user.getObjectId());
        ApplicationLL.instance.setLoginUser(user);
        return user;
    }

    public static LoginUser login(boolean vip) {
        LoginUser user = new LoginUser();
        user.isVip = vip;
        return login(user);
    }

    /** The date some days from today, as the VIP end date is kept. */
    public static String day(int fromToday) {
        // The long literal keeps the multiplication from overflowing int. For example, 2 gives
        // 172,800,000 ms ahead and -1 gives yesterday.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + fromToday * 86_400_000L));
    }

    /** Writes a white PNG picture with the lines of text printed on it, large and black. */
    public static File textPicture(File file, String... lines) throws IOException {
        // Each line gets a 160 px row plus an 80 px margin: two lines make 1000 × 400. With no
        // lines the picture is a blank 1000 × 80.
        Bitmap bitmap = Bitmap.createBitmap(1000, 160 * lines.length + 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        for (int i = 0; i < lines.length; i++) {
            // Baselines fall at 140, 300, 460 and so on, so 90 px text stays inside its row.
            canvas.drawText(lines[i], 40, 140 + 160 * i, paint);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen started for a result (started screens are also listed as plain starts: dropped). */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Drains every plain start so a later nextStarted sees only starts made after this call.
        while (nextStarted(activity) != null) {
            // drop the plain listing of the same starts
        }
        return request;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The text of the shown LDialog's message. */
    public static String dialogText() {
        // Null when nothing is showing, which lets waitUntil poll on it.
        if (LDialog.alertDialog == null || !LDialog.alertDialog.isShowing()) {
            return null;
        }
        return ((TextView) LDialog.alertDialog.findViewById(com.vellatec.platform.R.id.dailog_content)).getText().toString();
    }

    public static void clickDialog(int id) {
        // Assumes a dialog exists; with none, this throws NullPointerException.
        View view = LDialog.alertDialog.findViewById(id);
        view.performClick();
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
