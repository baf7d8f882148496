package company.szkj.metadiscern;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * The start screen's splash ad.
 */
public class AppStartDefine {
    private static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";

    public interface ACallBack {
        /** The ad is over or there is none: time to go on. */
        void onNoResource();
    }

    /**
     * Shows a splash ad in the container; the callback is told when there is no ad and when a
     * shown ad is dismissed.
     */
    public void showSplashAd(ViewGroup container, ACallBack callBack) {
        // The container's context is cast to Activity, so it must be one.
        new SplashAD((Activity) container.getContext(), SPLASH_POS_ID, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // A dismissed ad and no ad both call onNoResource, so the screen moves on in
                // either case.
                callBack.onNoResource();
            }

            @Override
            public void onNoAD(AdError error) {
                callBack.onNoResource();
            }

            @Override
            public void onADPresent() {
                // The container is made visible once an ad is on screen.
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
            }
        }, 5000).fetchAndShowIn(container);
    }
}
