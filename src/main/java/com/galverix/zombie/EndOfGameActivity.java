/*
 * Screen that loads an interstitial ad when it is created and can show it later. onCreate
 * initializes the ads SDK, creates the interstitial with a fixed unit id, attaches a listener
 * whose callbacks do nothing, and starts the load. showAd posts a check to a shared static Handler
 * after half a second, and the ad is shown only if loading has finished by then.
 */
package com.galverix.zombie;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class EndOfGameActivity extends Activity {
    private InterstitialAd mInterstitialAd;
    public static Handler mhandler=new Handler();
    final String ID_ADD_LIFE="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    final String ID_REAL_INTER="ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    final String ID_TEST_INTER="/6499/example/interstitial";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(GameActivity.class.getSimpleName(), "onCreate <");
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~ZZZZZZZZZZ");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ID_REAL_INTER);
        // Each callback is empty, so a failed load is not retried and closing the ad does not
        // change the screen.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {};
            @Override
            public void onAdFailedToLoad(int error) {};
            @Override
            public void onAdOpened() {};
            @Override
            public void onAdLeftApplication() {};
            @Override
            public void onAdClosed() {};
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    public void showAd()
    {
        // If the ad is not loaded after the 500 ms wait, the call does nothing and leaves nothing
        // pending.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        },500);//delay for millis

    }
}
