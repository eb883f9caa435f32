/*
 * Plays game sound effects on a background thread fed by a bounded queue. Sound ids arrive through
 * onEvent or putSound, and the worker polls them, keeps the latest in curSound, plays the bomb
 * once when it is BOMB, and repeats the machine gun while repeating is set. The expected order is
 * construct, which creates the pool, then loadSounds, startJob, stopJob and finally Free. The
 * flags and curSound are volatile because the worker thread reads them while other threads write
 * them.
 */
package com.galverix.zombie;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.galverix.zombie.Listeners.GameListener;

import java.util.concurrent.ArrayBlockingQueue;

public class SoundPlayer implements GameListener {

    public static class Sound {
        public int sound;
        public float loadness;

        public Sound(int sound, float loadness) {
            this.sound = sound;
            this.loadness = loadness;
        }
    }
    public static final int EVENT_FINGER_OUT_SPIDER = 1;

    public boolean started = false;
    public volatile boolean stopped = true;

    private volatile boolean repeating = false;
    public void setRepeating(boolean rep) { repeating = rep; }
    private int repeatableSound = 0;
    private volatile int curSound = -1;

    ArrayBlockingQueue<Sound> sounds =
            new ArrayBlockingQueue<Sound>(50);

    public static final int SOUND_MACHINE_GUN = 0;
    public static final int BOMB = 2;
    public static final int SOUND_NONE = 3;



    SoundPool player = null;

    int machine_gun;
    int bomb;

    int getGetBomb;
    int streamIDExplosion;

    Context con;

    public SoundPlayer(Context context) {
        con = context;
        // API 21 and later use the builder with audio attributes; older versions use the
        // stream-type constructor. Both allow five streams at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            createNewSoundPool();
        else
            createOldSoundPool();
    }

    @Override
    public void onEvent(int eventID) {
        putSound(new Sound(eventID,1.f));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        player = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(attributes)
                .build();
    }

    protected void createOldSoundPool(){
        player = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
    }





    public void putSound(Sound sound) {
        // offer does not block: when 50 sounds are already queued, this sound is dropped.
        sounds.offer(sound);
    }

    public void setSound(int sound){

        curSound = sound;
    }
    public void loadSounds() {
        // load returns the sample id that play later takes; both samples have priority 1.
        machine_gun = player.load(con, R.raw.machine_gun1, 1);
        bomb = player.load(con, R.raw.bomb, 1);
    }

    public void startJob() {
        stopped = false;

        Thread playSound = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    Sound sound = sounds.poll();
                    if (sound != null)
                        curSound = sound.sound;
                    if (curSound == BOMB) {
                        // Both channels play at full volume, with priority 0, no loop and normal
                        // rate; the 500 ms pause spaces plays apart.
                        player.play(bomb,1f,1f,0,0,1f);
                        pause(500);
                        // Resetting to SOUND_NONE keeps the bomb from replaying on the next pass.
                        curSound = SOUND_NONE;
                    }

                    if (repeating) {
                        player.play(machine_gun,1f,1f,0,0,1f);
                        pause(500);
                    }
                }
            }
        });
        playSound.start();
    }



    private void pause(long ml) {
        try {
            Thread.sleep(ml);
        } catch (InterruptedException e) {

        }
    }
    public void stopJob() {
        stopped = true;
    }
    public void playSound() {}
    public void Free() {player.release();}
}
