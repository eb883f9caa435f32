/*
 * Hosts the OpenGL game surface, connects the on-screen controls to its renderer, and turns
 * renderer callbacks into HUD updates and the end of the game. onCreate reads the level from the
 * launching Intent, binds the views, and attaches touch listeners that call renderer actions such
 * as shoot, knife, bomb and shield. It also registers this activity as the renderer's player
 * listener. Each renderer callback posts its work through runOnUiThread, so it can be called from
 * any thread. When a game ends, the surface is paused and hidden and the result panel is shown. An
 * interstitial ad is offered before the replay and back buttons appear, and replay restarts this
 * activity with the same level.
 */
package com.galverix.zombie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.galverix.zombie.Listeners.PlayerListener;
import com.galverix.zombie.Listeners.RamborListener;
import com.galverix.zombie.Listeners.RendererListener;
import com.galverix.zombie.Listeners.RotationListener;
import com.galverix.zombie.Listeners.ScreenAngleListener;
import com.galverix.zombie.Objects.HorProgress;
import com.galverix.zombie.Objects.VerticalProgress;
import com.galverix.zombie.position_manager.RadialPositionManager;
import com.galverix.zombie.ut.TextureUtils;
import com.galverix.zombie.ut.Vector2D;

import java.util.concurrent.TimeUnit;

public class GameActivity extends Activity implements RendererListener, PlayerListener {


    /**
     * Items that buy() can grant; in buy, only Bloast changes any state.
     */
    enum Goods {
        Life, Bloast
    }

    View btnBomb;
    public TextView pr_bar;
    public MyGLSurfaceView mGLView;
    TextView end_of_game_status;
    TextView spiders_killed;
    public View end_of_game_l_but;
    public View end_of_game_r_but;
    Button replay;
    MediaPlayer mediaPlayer;
    ImageView but_back, but_forward;
    ImageView but_left, but_right;
    ImageView but_turnleft, but_turnright;
    ImageView but_shot;
    Button exit;
    View end_of_game_panel;
    public Point size;
    TouchScreenIndicator touchScreenIndicator;
    public SoundPlayer gameListener;
    HorProgress ramboLifeProgress;
    View btnShield;
    public int coins = 0;
    /**
     * Starts at 3; buy(Bloast, price) adds one when coins is at least price.
     */
    public int bloast = 3;

    /**
     * Level codes come from the "level" Intent extra and choose the kill target shown in onCreate:
     * 30, 50 or 100.
     */
    public static final int LEVEL_EASY = 0;;
    public static final int LEVEL_MED = 1;
    public static final int LEVEL_IMPOSSIBLE = 2;
    public int level;
    /**
     * Static handle to the most recently created instance, assigned in onCreate; getSelf returns
     * null before the first onCreate.
     */
    private static GameActivity self;
    public static GameActivity getSelf() { return self;  }
    ImageView shield ;
    public static Handler mhandler = new Handler();
    private InterstitialAd mInterstitialAd;

    /**
     * Waits 500 ms, then shows the interstitial if it has loaded. If it has not, the end-of-game
     * buttons appear at once; if it is shown, onAdClosed reveals them instead.
     */
    public void showAd() {
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    end_of_game_r_but.setVisibility(View.VISIBLE);
                    end_of_game_l_but.setVisibility(View.VISIBLE);

                }
            }
        }, 500);

    }

    public boolean buy(Goods goods, int price) {
        if (coins >= price) {
            switch (goods) {
                case Life:
                    break;
                case Bloast:
                    bloast++;
                    break;
            }
        }

        return true;
    }


    /**
     * Pauses GL rendering before hiding the surface, then shows the panel and the ad. lifeChanged
     * calls it with false when life reaches 0, and onEnimyKilled calls it with true when the kill
     * target is met.
     */
    public void onEndofGame(final boolean victory) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGLView.onPause();
                mGLView.setVisibility(View.GONE);
                end_of_game_panel.setVisibility(View.VISIBLE);

                end_of_game_status.setText(victory ? "Victory !" : "Game Over.");

                showAd();
            }
        });
    }

    public void onPrepared(MediaPlayer player) {

        player.start();
    }
    boolean usersFingerOnBomb;

    private void executeTaskInFuture(long time, Runnable r) {
        handler.postDelayed(r, time);
    }

    /**
     * Posted 30 s after the shield button is pressed; it hides the overlay and turns the
     * renderer's shield off.
     */
    Runnable hideShieldTask = new Runnable() {
        @Override
        public void run() {
            shield.setVisibility(View.INVISIBLE);
            mGLView.mRenderer.activateShield(false);
        }
    };
    /**
     * Created with the activity on the main thread, so every task posted to it runs on the UI
     * thread. onDestroy removes all its callbacks, which cancels pending shield-hide, bomb-charge
     * and re-enable tasks.
     */
    Handler handler = new Handler();

    /**
     * Adds 5 every 40 ms and reposts itself until stopIncreasingBombStrength removes it. For
     * example, holding for 1 s gives about 25 ticks, so strength is about 125 and throwBomb
     * receives 1.25.
     */
    Runnable startIncreasingBombStrengthTask = new Runnable() {
        @Override
        public void run() {
            strength+=5;
            vertical_progressbar.setProgress((int) strength);
            handler.postDelayed(this, 40);
        }
    };

    private void startIncreasingBombStrength() {
        vertical_progressbar.setVisibility(View.VISIBLE);
        // The first increment comes after 40 ms, so a tap released sooner throws with strength 0.
        handler.postDelayed(startIncreasingBombStrengthTask, 40);
    }

    private void stopIncreasingBombStrength() {
        vertical_progressbar.setProgress(0);
        vertical_progressbar.setVisibility(View.INVISIBLE);
        strength=0;
        handler.removeCallbacks(startIncreasingBombStrengthTask);
    }

    /**
     * Charge accumulated while the bomb button is held; the bomb listener reads it before
     * stopIncreasingBombStrength resets it to 0.
     */
    float strength;

    /**
     * Runs once the renderer reports its objects are ready. It sizes the shield, fills the life
     * bar, hides the loading indicator and sets inited.
     */
    @Override
    public void onObjectsLoaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setShieldSize();
                ramboLifeProgress.setProgress(100);
                pr_bar.setVisibility(View.INVISIBLE);
                // Music is created only when off is false, and onDestroy stops it under the same
                // condition, so the two checks must stay in step.
                if (!off){

                    mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.pauk);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                    {
                        @Override
                        public void onPrepared(MediaPlayer player)
                        {
                            player.start();
                        }
                    });



                    // Restarting the same player when playback completes makes the track loop.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            mediaPlayer.start();
                        }
                    });

                }

                inited = true;
            }
        });

    }

    /**
     * Makes the shield overlay a square whose side is the screen height times
     * MyGLRenderer.shieldSize. For example, a height of 1080 with a factor of 0.5 gives 540 px.
     * The cast requires the shield's parent to be a FrameLayout.
     */
    private void setShieldSize() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shield.getLayoutParams();
        params.width = (int) (size.y * MyGLRenderer.shieldSize);
        params.height = params.width;
        shield.setLayoutParams(params);
        shield.invalidate();
    }

    VerticalProgress vertical_progressbar;
    ProgressBar life_indicator;
    ImageView life_add_indicator;
    Handler handler1 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            return true;
        }

    });
    boolean off = true;
    public boolean inited = false;
    LinearLayout lifePanel;


    /**
     * Mirrors the renderer's life value on the bar; only a value of exactly 0 ends the game as a
     * defeat.
     */
    @Override
    public void lifeChanged(final int newLife) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ramboLifeProgress.setProgress(newLife);

                if (newLife == 0) {
                    onEndofGame(false);
                }
            }
        });
    }

    /**
     * Shows the result panel only; unlike onEndofGame, it neither pauses the surface nor shows an
     * ad.
     */
    @Override
    public void allEnimiesDestroyed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                end_of_game_panel.setVisibility(View.VISIBLE);

            }
        });


    }

    /**
     * Updates the "killed / total" label and ends the game as a victory once killed reaches total,
     * for example 30 / 30 on easy.
     */
    @Override
    public void onEnimyKilled(final int killed, final int total) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spiders_killed.setText(killed + " / " + total);
                if (killed >= total) {
                    onEndofGame(true);
                }
            }
        });


    }


    public static RewardedVideoAd mLifeRewardAd;

    final String ID_ADD_LIFE = "YOUR_ADMOB_LIFE_AD_UNIT_ID";
    final String ID_REAL_INTER = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    final String ID_TEST_INTER = "/6499/example/interstitial";

    /**
     * Posted to the UI thread so the interstitial can be reloaded from any thread.
     */
    public void loadAd() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });

    }
    /**
     * Re-enables the view after the delay using handler, so onDestroy cancels it if the activity
     * goes away first.
     */
    private void enableViewInFuture(long time, final View view) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                enableView(view, true);
            }
        };
        handler.postDelayed(r, time);
    }
    /**
     * Disabled views are dimmed to 30% alpha so their cooldown is visible.
     */
    private  void enableView(View view, boolean enable) {
        view.setEnabled(enable);
        view.setAlpha(enable ?1f:.3f);
    }

    private void testPosManager(){
        RadialPositionManager radialPositionManager = new RadialPositionManager(new Vector2D(0,0));
        radialPositionManager.generateGroup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(GameActivity.class.getSimpleName() , "onCreate <" );

        TextureUtils.clearCashe();
        self = this;
        // Falls back to easy when the extra is absent.
        level = getIntent().getIntExtra("level" , LEVEL_EASY);

        setContentView(R.layout.game_activity);


        spiders_killed = findViewById(R.id.spiders_killed);

        // Any level value other than the three constants leaves the label as the layout defines
        // it.
        switch (GameActivity.getSelf().level) {
            case LEVEL_EASY:
                spiders_killed.setText("0/30");
                break;
            case LEVEL_MED:
                spiders_killed.setText("0/50");
                break;
            case LEVEL_IMPOSSIBLE:
                spiders_killed.setText("0/100");
                break;
        }

        life_add_indicator = findViewById(R.id.life_add_indicator);
        life_add_indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        touchScreenIndicator = findViewById(R.id.touchIndicator);
        lifePanel = findViewById(R.id.lifePanel);


        gameListener = new SoundPlayer(this);
        gameListener.loadSounds();

        end_of_game_panel = findViewById(R.id.end_of_game_panel);
        end_of_game_status = findViewById(R.id.end_of_game_status);
        end_of_game_l_but = findViewById(R.id.end_of_game_l_but);
        end_of_game_r_but = findViewById(R.id.end_of_game_r_but);
        end_of_game_l_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ramboLifeProgress = findViewById(R.id.ramboLifeProgress);
        // Shows 30 while loading; onObjectsLoaded sets it to 100.
        ramboLifeProgress.setProgress(30);

        // swallows touches so they don't reach the views below the buttons panel
        View btnFakeMove = findViewById(R.id.buttonsPanel);
        btnFakeMove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Fires the knife once per press, on ACTION_DOWN only.
        View btnKnife = findViewById(R.id.btnKnife);
        btnKnife.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    mGLView.mRenderer.knife();
                return true;
            }


        });


        shield = findViewById(R.id.shield);

        btnShield = findViewById(R.id.btnShield);
        // The shield lasts 30 s, while the button stays disabled for 60 s, which leaves a 30 s
        // cooldown after the shield ends.
        btnShield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shield.setVisibility(View.VISIBLE);
                mGLView.mRenderer.activateShield(true);

                enableView(btnShield , false);
                executeTaskInFuture(TimeUnit.SECONDS.toMillis(30), hideShieldTask);
                enableViewInFuture(TimeUnit.SECONDS.toMillis(60), btnShield);

            }
        });

        // Hidden from the player, but its listener still toggles GL pause and resume.
        final View btnPause = findViewById(R.id.btnPause);
        btnPause.setVisibility(View.GONE);
        btnPause.setOnClickListener(new View.OnClickListener() {
            // Pause state kept inside this listener, separate from the activity lifecycle pauses.
            boolean paused = false;

            @Override
            public void onClick(View view) {

                if (!paused) {
                    mGLView.onPause();

                }
                else {
                    mGLView.onResume();
                }

                paused = !paused;
            }
        });

        View btnShoot = findViewById(R.id.btnShoot);
        // ACTION_DOWN starts firing and the repeating sound; UP, OUTSIDE or CANCEL stops both.
        // Returning true keeps the gesture, so the release event reaches this listener.
        btnShoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mGLView.mRenderer.shoot(true);
                    gameListener.setRepeating(true);
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_CANCEL) {
                    mGLView.mRenderer.shoot(false);
                    gameListener.setRepeating(false);
                }
                return true;

            }
        });

        vertical_progressbar = findViewById(R.id.vertical_progressbar);
        btnBomb = findViewById(R.id.btnBomb);
        btnBomb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                int action = motionEvent.getAction();

                if (action == MotionEvent.ACTION_DOWN ) {
                    startIncreasingBombStrength();
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_CANCEL) {

                    // The charge is copied into a local before stopIncreasingBombStrength resets
                    // the field to 0; reversing these two lines would always throw with strength
                    // 0.
                    float strength = GameActivity.this.strength;
                    stopIncreasingBombStrength();
                    // Scales the charge so 100 units give 1.0; for example, 60 gives 0.6.
                    mGLView.mRenderer.throwBomb(strength / 100);
                    enableView(btnBomb, false);
                    // The bomb button then has a 10 s cooldown.
                    enableViewInFuture(10_000, btnBomb);

                }
                return true;
            }
        });

        // Replay starts a fresh instance with the same level, suppressing the transition animation
        // both on start and on finish.
        end_of_game_r_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextureUtils.clearCashe();
                pr_bar.setVisibility(View.VISIBLE);
                Intent i = new Intent(GameActivity.this, GameActivity.class)
                        .putExtra("level" , level);
                GameActivity.this.startActivity(i);
                overridePendingTransition(0, 0);

                finish();
                overridePendingTransition(0, 0);

            }
        });

        // The touch listeners above read mGLView only when an event arrives, so assigning it here
        // still works for them.
        mGLView = findViewById(R.id.gl_surface);
        mGLView.mRenderer.setPlayerListener(this);
        mGLView.mRenderer.setRamborListener(new RamborListener() {
            @Override
            public void onBomb() {
                gameListener.setSound(SoundPlayer.BOMB);
            }
        });
        mGLView.setLevel(level);

        mGLView.setKeepScreenOn(true);

        pr_bar = findViewById(R.id.pr_bar);
        off = true;


        // The screen size in pixels sizes the shield and sets the rotation center.
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        RotationListener listener = new RotationListener();
        listener.setAngleListener(new ScreenAngleListener() {
            @Override
            public void onNewAngle(float angle) {
                mGLView.mRenderer.setRotAn(angle);
            }
        });
        View screenListener = findViewById(R.id.screenListener);
        screenListener.setOnTouchListener(listener);

        // Rotation angles are measured around the screen center; for example, a 1920x1080 screen
        // gives (960, 540).
        Vector2D relativePoint = new Vector2D(size.x / 2, size.y / 2);
        listener.setRelativePoint(relativePoint);


        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ID_REAL_INTER);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                end_of_game_r_but.setVisibility(View.VISIBLE);
                end_of_game_l_but.setVisibility(View.VISIBLE);
            }
        });
        // Preloaded at creation so it is likely ready by the time the game ends.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onPause() {

        super.onPause();
        if (mGLView!=null)
        mGLView.onPause();
        // Stops the sound job while backgrounded; onResume restarts it.
        gameListener.stopJob();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finished game is not resumed, so the surface stays paused after returning from the ad
        // or from the background.
        if (mGLView!=null && end_of_game_panel.getVisibility()!= View.VISIBLE)
        mGLView.onResume();


        gameListener.startJob();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on handler.
        handler.removeCallbacksAndMessages(null);
        TextureUtils.clearCashe();

        if (!off)
            mediaPlayer.stop();

        gameListener.Free();

    }

    /**
     * Converts dp to pixels using the display density, truncating the result; at density 2.0, 30
     * dp gives 60 px.
     */
    protected int pxFromDp(final float _dp) {
        return (int)(_dp * getResources().getDisplayMetrics().density);
    }


    /**
     * Sets up the rewarded life ad. Rendering pauses while the ad is open or playing, and the next
     * ad is requested when one closes.
     */
    private void initializeAddLifeAd(){
        mLifeRewardAd = MobileAds.getRewardedVideoAdInstance(this);
        mLifeRewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                lifePanel.getChildCount();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                mGLView.onPause();
            }

            @Override
            public void onRewardedVideoStarted() {
                mGLView.onPause();
            }

            @Override
            public void onRewardedVideoAdClosed() {

                mLifeRewardAd.isLoaded();
                mLifeRewardAd.loadAd(ID_ADD_LIFE , new AdRequest.Builder()
                        .build());
            }

            // On reward, the renderer gains a life, a 30 dp life icon with 5 dp margins is added
            // to lifePanel, and the add-life indicator is hidden.
            @Override
            public void onRewarded(RewardItem rewardItem) {

                int size = pxFromDp(30);
                mGLView.mRenderer.onNewLife();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                int i = pxFromDp(5);
                layoutParams.setMargins(i,i,i,i);
                ImageView life = new ImageView(GameActivity.this);
                life.setLayoutParams(layoutParams);
                life.setImageResource(R.drawable.life);
                lifePanel.addView(life);
                life_add_indicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

    }
}
