/*
 * Shows a menu with three difficulty buttons, each of which launches GameActivity with the chosen
 * level in the intent. Launching is delayed behind an interstitial ad, and the flags addLoaded and
 * startClicked tie a button press to the ad callbacks, which may arrive before or after the press.
 * The game starts after the ad is closed, or directly when the ad failed to load. A banner ad also
 * loads, and the progress view is hidden once the banner loads or fails.
 */
package com.galverix.zombie;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class menuActivity extends Activity{

    Button but_easy,but_medium,but_impossible;
    public static final String level="level";
    public static String KEY_ADD_ENABLED="add_enabled";

    Intent mIntent;
private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    FrameLayout progress;
    public static boolean hasAdBeenShown;
    /**
     * Set once an interstitial load attempt has finished, whether it succeeded or failed. It does
     * not mean an ad is ready.
     */
    boolean addLoaded=false;
    /**
     * Records a button press made while the interstitial load was still pending, so the load
     * callbacks finish the launch.
     */
    boolean startClicked=false;
    TextView cancelAd;
 public static    boolean isAdd;
    String test_banner = "ca-app-pub-3940256099942544/6300978111";
    final String ID_REAL_INTER="ca-app-pub-0000000000000000/0000000000";
    final String ID_TEST_INTER="/6499/example/interstitial";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Kept in a static field so other classes can read it. It defaults to false when the
        // preference is absent.
        isAdd =prefs.getBoolean(KEY_ADD_ENABLED,false);
        setContentView(R.layout.menu_actity);
        progress=findViewById(R.id.progress);
        but_easy=findViewById(R.id.but_easy);
        but_medium=findViewById(R.id.but_medium);
        but_impossible =findViewById(R.id.but_impossible);
        but_easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(GameActivity.LEVEL_EASY);
            }
        });

        but_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(GameActivity.LEVEL_MED);
            }
        });

        but_impossible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(GameActivity.LEVEL_IMPOSSIBLE);
            }
        });
        /// banner add
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Both a successful and a failed banner load hide the progress view.
        mAdView.setAdListener(new AdListener(){


            @Override
            public void onAdLoaded() {
                progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        mAdView.loadAd(adRequest);
        ///full screen add

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ID_REAL_INTER);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                if (mInterstitialAd.isLoaded()) {
                    addLoaded=true;
                    // For a press that was waiting on the load, the ad is shown now and the game
                    // starts from onAdClosed.
                    if(startClicked){
                        mInterstitialAd.show();
                        startClicked=false;
                    }
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure, a waiting press starts the game without an ad.
                addLoaded=true;
                if(startClicked)
                {
                    startClicked=false;
                    progress.setVisibility(View.INVISIBLE);
                    startActivity(mIntent);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Proceed to the game.
                startClicked=false;
                // Clearing addLoaded makes the next press wait for the load that onResume starts.
                addLoaded=false;
                progress.setVisibility(View.INVISIBLE);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // A fresh interstitial is requested each time the menu comes to the foreground, including
        // when returning from the game.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void handleClick(int lev) {
        // The intent is kept in a field because the ad callbacks may start it later.
        mIntent = new Intent(menuActivity.this, GameActivity.class);
        mIntent.putExtra(level, lev);

            progress.setVisibility(View.VISIBLE);
           // There are three cases. If the load finished and an ad is ready, it is shown. If the
           // load finished with no ad, the game starts at once. If the load is still pending, the
           // press is recorded in startClicked for the callbacks to handle.
           if(addLoaded){
               if(mInterstitialAd.isLoaded()) {
                   mInterstitialAd.show();
                   startClicked=false;
               }
               else
               {
                   progress.setVisibility(View.INVISIBLE);
                   startClicked=false;
                   addLoaded=false;
                   startActivity(mIntent);
               }
           }
           else
           {
               startClicked=true;
           }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
