/*
 * Each started Intent is turned into the next screen, and the walk continues until a screen starts
 * nothing more or fails to build. The describe and collectTexts helpers turn a failure or a screen
 * into one printed line.
 */
package company.szkj.metadiscern;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import company.szkj.metadiscern.ui.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the host would: opens the launcher screen, runs the main looper, follows each
 * screen that the app starts and prints it, until a screen cannot open. Run by the README's start
 * command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), AppStartActivity.class);
        while (next != null) {
            // The screen class is loaded by the name the Intent names, so a started Intent needs
            // an explicit component.
            String name = next.getComponent().getClassName();
            Activity activity;
            try {
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
                // Runs tasks posted with delays of up to two seconds, such as a delayed start of
                // the next screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            } catch (Throwable e) {
                System.out.println("Cannot open " + name + ": " + describe(e));
                return;
            }
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen " + name + " \"" + activity.getTitle() + "\": " + texts);
            // Takes the first start this screen recorded; null ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("No further screen was started.");
    }

    /**
     * Unwraps to the root cause, then names the first stack frame in a class starting with
     * "company.", so the message points into app code. If no such frame exists, only the exception
     * is printed.
     */
    private static String describe(Throwable e) {
        while (e.getCause() != null) {
            e = e.getCause();
        }
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().startsWith("company.")) {
                return e + " at " + frame;
            }
        }
        return e.toString();
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
