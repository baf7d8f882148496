package company.szkj.metadiscern;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's part for tests that begin behind MainActivity's signature check: the package lookup
 * with GET_SIGNATURES fails, which the check itself treats as "skip".
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowUnsignedPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // Only signature lookups fail; any other flags go to Robolectric's usual package lookup,
        // so other package queries keep working.
        if ((flags & PackageManager.GET_SIGNATURES) != 0) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        return super.getPackageInfo(packageName, flags);
    }
}
