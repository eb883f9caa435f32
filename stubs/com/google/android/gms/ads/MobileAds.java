// Stand-in for Google Mobile Ads' MobileAds (an ad service, not rebuilt here): nothing to initialize,
// and the rewarded video ad it hands out never has a video: loadAd reports that none loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object each call, unlike the SDK, which returns one shared instance.
        return new RewardedVideoAd() {
            private RewardedVideoAdListener listener;

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
                listener = rewardedVideoAdListener;
            }

            @Override
            public boolean isLoaded() {
                return false;
            }

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onRewardedVideoAdFailedToLoad(InterstitialAd.ERROR_CODE_NO_FILL);
                    }
                });
            }
        };
    }
}
