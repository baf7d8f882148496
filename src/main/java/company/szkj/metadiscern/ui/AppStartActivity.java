/*
 * Startup screen: it initializes app start, turns on debug logging, shows the start layout and
 * queries the backend for the ConfigInfo records whose version equals the configured one. The
 * query callback picks the route. If the first record found has ads on, a splash ad is shown in
 * the container, and only its no-resource callback leads to the main screen, after 0.8 seconds. A
 * query error, an empty result or ads turned off all lead to the main screen after 1 second. The
 * ad flag and the fetched config are kept in static and application-wide state.
 */
package company.szkj.metadiscern.ui;

import android.os.Handler;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.ViewInject;

import company.szkj.metadiscern.AppStartDefine;
import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.R;
import company.szkj.metadiscern.SystemConst;
import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.entity.ConfigInfo;
import company.szkj.metadiscern.ui.home.MainActivity;

import java.util.List;

/**
 * 启动页面
 *
 */
public class AppStartActivity extends ABaseActivity {

    /**
     * Container handed to the splash ad helper; only the ad path uses it.
     */
    @ViewInject(R.id.rlAdSplashContainer)
    private RelativeLayout splashLayout;

    @Override
    public void addViewIntoContent() {
        ApplicationLL.instance.initAppStart();
        LogUtil.setDebugMode(true);
        addView(R.layout.app_start_view);
        initData();
    }

    protected void initData() {
        getServiceConfig();
    }

    /**
     * 跳转到首页
     * @param second 延迟的秒数
     */
    private void goToMain(double second) {
        // The runnable is posted to the looper of the thread that runs this method; the delay is
        // the seconds value cut to whole milliseconds, so 0.8 becomes 800 and 1.0 becomes 1000.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goActivity(MainActivity.class);
                // The start screen is finished right after the main screen opens, so going back
                // does not return to it.
                AppManager.getAppManager().finishActivity(mActivity);
            }
        }, (int) (second * 1000));
    }

    /**
     * 链接bmob数据库获取广告配置
     */
    private void getServiceConfig() {
        BmobQuery<ConfigInfo> bmobQuery = new BmobQuery<>();
        bmobQuery.addWhereEqualTo("version", SystemConst.CONFIG_VERSION);
        bmobQuery.findObjects(new FindListener<ConfigInfo>() {
            @Override
            public void done(List<ConfigInfo> list, BmobException e) {
                // The flag is set to true before the result is checked, so an error or an empty
                // result leaves ads marked open; only a found record can turn them off.
                SystemConst.adIsOpen = true;
                if (e == null) {
                    LogUtil.i("Meta", "查询成功：共" + list.size() + "条数据。");
                    if (list != null && list.size() > 0) {
                        ConfigInfo configInfo = list.get(0);
                        ApplicationLL.instance.configInfo = configInfo;
                        //更新开屏广告展示，默认展示，如果查不到配置文件则显示
                        SystemConst.adIsOpen = configInfo.adIsOpen;

                        // On this path, leaving the start screen depends on the ad helper:
                        // goToMain is called here only from onNoResource.
                        if (ApplicationLL.instance != null && ApplicationLL.instance.configInfo != null && ApplicationLL.instance.configInfo.adIsOpen) {
                            new AppStartDefine().showSplashAd(splashLayout, new AppStartDefine.ACallBack() {
                                @Override
                                public void onNoResource() {
                                    goToMain(0.8);
                                }
                            });
                        } else {
                            goToMain(1.0);
                        }

                    } else {
                        goToMain(1.0);
                    }
                } else {
                    goToMain(1.0);
                }
            }
        });
    }
}
