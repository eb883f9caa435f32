// Stand-in for Google Mobile Ads' banner AdView (an ad service, not rebuilt here): an empty view that shows no ad.
// loadAd reports onAdFailedToLoad (no fill) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        InterstitialAd.reportNoFill(adListener);
    }
}
