package company.szkj.metadiscern;

import android.app.Application;
import android.content.Context;

import cn.bmob.v3.Bmob;

import com.vellatec.platform.photopicker.ApplicationCache;
import com.vellatec.platform.utils.AppMetaDataUtil;
import com.vellatec.platform.utils.SPUtils;

import company.szkj.metadiscern.entity.ConfigInfo;
import company.szkj.usersystem.LoginUser;

public class ApplicationLL extends Application {
    /**
     * Set in onCreate before any screen starts. getContext and the user rules read it, so it is
     * never null once a screen runs.
     */
    public static ApplicationLL instance;
    /** The server config read at start; null until then or when there is none. */
    public ConfigInfo configInfo;
    /**
     * Null until a sign-in finishes. Only UserSystemUtils sets it, after it finds or saves the
     * row.
     */
    private LoginUser loginUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // getRandomFileName below relies on this cache.
        ApplicationCache.initCache(this);
        Bmob.initialize(this, "YOUR_BMOB_APP_KEY");
    }

    /**
     * Reads what the start screen needs: the config version from the download channel, and
     * whether the user has rated the app.
     */
    public void initAppStart() {
        SystemConst.CONFIG_VERSION = AppMetaDataUtil.getYMChannel(this);
        SystemConst.IS_PINGJIA_THIS = new SPUtils(this).getBoolean("is_pingjia", false);
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * A new file path in the app's cache folder, the folder that the PDF list reads.
     */
    public static String getRandomFileName(String suffix) {
        return ApplicationCache.getRandomFileName(suffix);
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }
}
