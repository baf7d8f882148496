/*
 * Splash screen that uses a server config row, matched to the manifest channel value, to decide
 * between showing a splash ad and going straight to MainActivity. initData stores the channel in
 * SystemConst.CONFIG_VERSION before getServiceConfig queries with it, so that order matters. The
 * query result leads either to showAd or to a delayed goToMain. The ad SDK then calls back into
 * this activity, and its dismiss and no-ad callbacks open MainActivity and finish the splash.
 */
package company.szkj.metadiscern;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.utils.AppMetaDataUtil;
import com.vellatec.platform.utils.LogUtil;

import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.SystemConst;
import company.szkj.metadiscern.entity.ConfigInfo;

import java.util.List;

public class AppStartActivity extends ABaseActivity implements SplashADListener {

    private RelativeLayout rlAdSplashContainer;
    private SplashAD splashAD;

    @Override
    public void addViewIntoContent() {
        ApplicationLL.instance.initAppStart();
        LogUtil.setDebugMode(false);
        addView(R.layout.app_start_view);

        initData();

    }

    protected void initData() {

        SystemConst.IS_PINGJIA_THIS = spUtils.getBoolean("is_pingjia", false);
        // 获取本地版本配置号
        SystemConst.CONFIG_VERSION = AppMetaDataUtil.getYMChannel(mActivity);

        rlAdSplashContainer = findViewById(R.id.rlAdSplashContainer);

        getServiceConfig(true);

    }

    /**
     * delayTime is in seconds and is turned into whole milliseconds, e.g. 1.5 gives 1500 ms; the
     * splash is closed through AppManager after MainActivity starts.
     */
    private void goToMain(double delayTime) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                goActivity(MainActivity.class);
                AppManager.getAppManager().finishActivity(mActivity);
            }
        }, (int) (delayTime * 1000));

    }

    /**
     * 获取服务器配置
     */
    private void getServiceConfig(boolean isShow) {
        // Passing false skips the server query and goes straight to the ad.
        if (isShow) {
            BmobQuery<ConfigInfo> bmobQuery = new BmobQuery<>();
            bmobQuery.addWhereEqualTo("version", SystemConst.CONFIG_VERSION);//查询指定版本的配置信息
            bmobQuery.findObjects(new FindListener<ConfigInfo>() {
                @Override
                public void done(List<ConfigInfo> list, BmobException e) {
                    if (e == null) {
                        LogUtil.i("Meta", "查询成功：共" + list.size() + "条数据。");
                        if (null != list && list.size() > 0) {
                            // Only the first matching row is used; it is kept on ApplicationLL for
                            // other screens, and its adIsOpen is copied to SystemConst, which
                            // FragmentMine reads.
                            ConfigInfo configInfo = list.get(0);
                            ApplicationLL.instance.configInfo = configInfo;
                            SystemConst.adIsOpen = configInfo.adIsOpen;
                            if (SystemConst.adIsOpen) {
                                showAd(configInfo.adSourceType);
                            } else {
                                // 不展示任何东西，只执行跳转
                                goToMain(1.5);

                            }
                        } else {
                            // No config row for this version, or a failed query (below), still
                            // tries the splash ad.
                            showAd(0);
                        }
                    } else {
                        showAd(0);
                    }
                }
            });
        } else {
            showAd(0);
        }

    }

    /** 显示开屏广告
     * @param adSourceType 广告来源类型
     */
    private void showAd(int adSourceType) {

        // Setting adIsOpen to true here means any path that tries an ad, including an empty or
        // failed config query, also leaves the VIP entries enabled in FragmentMine.
        SystemConst.adIsOpen = true;
        // The fetch gives up after 5000 ms; this activity is the listener, so its onAD callbacks
        // below drive the next step.
        fetchSplashAD(mActivity, rlAdSplashContainer, "YOUR_SPLASH_POS_ID", this, 5000);
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener, int fetchDelay) {
        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        // The container is shown only once an ad is actually on screen.
        rlAdSplashContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        next();
    }

    /**
     * 跳转到主页面
     */
    private void next() {
        // Unlike goToMain there is no delay, and the splash closes with its own finish().
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        // A failed or empty ad fetch leads to the main screen in the same way as a dismissal.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 启动页屏蔽返回键和Home键
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // Returning true consumes the key, so back presses cannot leave the splash before
            // navigation.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
