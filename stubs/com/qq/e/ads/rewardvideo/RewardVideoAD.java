// Stand-in for the ad SDK (com.qq.e, not served, an ad service): there is never an ad, so every
// load answers onError on the main thread and nothing is ever shown.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(5004, "没有广告")));
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public boolean hasShown() {
        return false;
    }

    public void showAD() {
    }
}
