/*
 * Checks that the start screen opens MainActivity and finishes itself after a delay that depends
 * on the stored config: 800 ms when ads are open, and 1000 ms when they are closed or no config is
 * stored. The config is stored with saved before the screen opens, and the screen copies the ad
 * flag into SystemConst and the config into ApplicationLL.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import company.szkj.metadiscern.entity.ConfigInfo;
import company.szkj.metadiscern.ui.AppStartActivity;
import company.szkj.metadiscern.ui.home.MainActivity;

import org.junit.Test;

import java.time.Duration;

public class StartScreenTest extends AppTestBase {

    private static void saveConfig(boolean adIsOpen) {
        ConfigInfo config = new ConfigInfo();
        config.version = "meta_vivo100";
        config.adIsOpen = adIsOpen;
        saved(config);
    }

    private static void assertMainAfter(AppStartActivity start, long millis) {
        // Advances the main looper to 50 ms short of the delay and checks that nothing has
        // started, then advances 100 ms more; for an 800 ms delay that means nothing has started
        // at 750 ms and MainActivity has started by 850 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - 50));
        assertNull(nextStarted(start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void configWithAdsShowsTheSplashAdThenOpensMain() {
        saveConfig(true);
        AppStartActivity start = open(AppStartActivity.class);
        assertTrue(SystemConst.adIsOpen);
        assertEquals("meta_vivo100", ApplicationLL.instance.configInfo.version);
        assertMainAfter(start, 800);
    }

    @Test
    public void configWithoutAdsOrNoConfigOpensMainAfterOneSecond() {
        assertMainAfter(open(AppStartActivity.class), 1000);
        assertNull(ApplicationLL.instance.configInfo);

        saveConfig(false);
        AppStartActivity start = open(AppStartActivity.class);
        assertEquals(false, SystemConst.adIsOpen);
        assertMainAfter(start, 1000);
    }
}
