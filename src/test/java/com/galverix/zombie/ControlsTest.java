/*
 * Robolectric tests of touch aiming and the control buttons, built on GameScreenTest's stepping of
 * the renderer. Aiming turns Rambo's bullet velocity, and shoot, knife and bomb each burst a
 * zombie first found standing within a chosen range. Sounds are counted through the shadow
 * SoundPool, and the shield is checked to stop pukes at its radius only while shown. Each test
 * starts an activity and calls surface() before running frames or advancing the main looper's
 * clock.
 */
package com.galverix.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.galverix.zombie.Objects.Bomb;
import com.galverix.zombie.Objects.Puke;
import com.galverix.zombie.ut.Vector4;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class ControlsTest extends GameScreenTest {

    /**
     * atan2 returns -180 to 180 degrees, so a direction of (-1, 1) gives 135.
     */
    private static double degrees(float x, float y) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private View view(int id) {
        return game.findViewById(id);
    }

    private int played(int sound) {
        // Counts the playbacks of one resource recorded by the shadow of the listener's SoundPool.
        ShadowSoundPool pool = shadowOf(game.gameListener.player);
        return pool.getResourcePlaybacks(sound).size();
    }

    /** Waits for the sound job, which plays on its own thread. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times 50 ms, about 5 s, and then checks once more so the result is the
        // final state.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** A puke on its way, beyond from, from a zombie between the given distances of Rambo. */
    private Puke pukeFrom(float from, float to) {
        for (Puke p : objects(Puke.class)) {
            double d = Math.hypot(p.zombie.pos.x, p.zombie.pos.y);
            // The puke must already be beyond `from` and not yet arrived, so it is still
            // travelling through the band being checked.
            if (d >= from && d <= to && Math.hypot(p.pos.x, p.pos.y) > from && !p.isReachedTarget()) {
                return p;
            }
        }
        return null;
    }

    private boolean gone(GameObject o) {
        return !renderer.gameObjects.contains(o);
    }

    @Test
    public void touchTurnsRamboToIt() {
        start(GameActivity.LEVEL_EASY);
        surface();
        Vector4 aim = rambo().getBullet().velocity;

        aimAt(1, 0);
        // Ten degrees of tolerance absorbs the 100-pixels-per-unit touch mapping.
        assertEquals(0, degrees(aim.x, aim.y), 10);
        aimAt(-1, 1);
        assertEquals(135, degrees(aim.x, aim.y), 10);
    }

    @Test
    public void holdingShootKillsTheZombieInTheLineOfFireWithTheGunSound() throws InterruptedException {
        start(GameActivity.LEVEL_EASY);
        surface();
        Zombie zombie = aimAtStandingZombie(0.4f, 1);

        touch(view(R.id.btnShoot), MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(framesUntil(() -> blownApart(zombie)));
        // The counter starts at "0 / 100" on this level, so any other text means a kill was
        // counted.
        assertNotEquals("0 / 100", text(R.id.spiders_killed));
        // Two or more plays show the gun keeps firing while the button is held.
        assertTrue(waitFor(() -> played(R.raw.machine_gun1) >= 2));

        touch(view(R.id.btnShoot), MotionEvent.ACTION_UP, 0, 0);
        // The first pause lets any shot already queued play out; the count must then stay fixed
        // for 1.1 s after release.
        Thread.sleep(600);
        int shots = played(R.raw.machine_gun1);
        Thread.sleep(1100);
        assertEquals(shots, played(R.raw.machine_gun1));
    }

    @Test
    public void knifeBurstsTheZombiesWithinReachInFront() {
        start(GameActivity.LEVEL_EASY);
        surface();
        Zombie zombie = aimAtStandingZombie(0, 0.25f);

        touch(view(R.id.btnKnife), MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(framesUntil(() -> blownApart(zombie)));
        assertNotEquals("0 / 100", text(R.id.spiders_killed));
    }

    @Test
    public void bombFliesAlongTheAimAndBlowsUpTheZombiesAround() throws InterruptedException {
        start(GameActivity.LEVEL_EASY);
        surface();
        Zombie zombie = aimAtStandingZombie(0.45f, 0.6f);

        View button = view(R.id.btnBomb);
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(View.VISIBLE, view(R.id.vertical_progressbar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms of holding, strength is 10, which fills the bar's lower tenth: top = 9/10
        // of its height, within 1 px.
        assertEquals(10, game.strength, 0);
        View bar = view(R.id.vertical_progressbar);
        assertEquals(bar.getHeight(), (int) field(bar, "bottom"));
        assertEquals(bar.getHeight() * 9 / 10, (int) field(bar, "top"), 1);
        touch(button, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(View.INVISIBLE, view(R.id.vertical_progressbar).getVisibility());
        assertFalse(button.isEnabled());

        frames(1);
        Bomb bomb = objects(Bomb.class).get(0);
        Vector4 thrownFrom = new Vector4(bomb.pos);
        // After 10 frames the bomb's travel must point at the zombie's bearing within 10 degrees.
        frames(10);
        Vector4 way = bomb.pos.substract(thrownFrom);
        assertEquals(degrees(zombie.pos.x, zombie.pos.y), degrees(way.x, way.y), 10);
        assertTrue(framesUntil(() -> blownApart(zombie)));
        assertNotEquals("0 / 100", text(R.id.spiders_killed));
        assertTrue(waitFor(() -> played(R.raw.bomb) == 1));

        // Ten seconds on the looper's clock re-enable the bomb button.
        later(10);
        assertTrue(button.isEnabled());
    }

    @Test
    public void gameEventsAreHeardWithoutFillingTheirQueue() throws InterruptedException {
        start(GameActivity.LEVEL_EASY);
        // Sixty events sent at once must still let at least one bomb sound play.
        for (int i = 0; i < 60; i++) {
            game.gameListener.onEvent(SoundPlayer.BOMB);
        }
        assertTrue(waitFor(() -> played(R.raw.bomb) >= 1));
    }

    @Test
    public void shieldBurstsPukesAtItsEdgeFor30Seconds() {
        start(GameActivity.LEVEL_EASY);
        surface();
        View button = view(R.id.btnShield);
        button.performClick();
        assertEquals(View.VISIBLE, view(R.id.shield).getVisibility());
        assertFalse(button.isEnabled());

        assertTrue(framesUntil(() -> pukeFrom(MyGLRenderer.shieldSize, 1) != null));
        Puke blocked = pukeFrom(MyGLRenderer.shieldSize, 1);
        assertTrue(framesUntil(() -> gone(blocked)));
        assertFalse(blocked.isReachedTarget());
        // The blocked puke vanishes at the shield's radius, within 0.05.
        assertEquals(MyGLRenderer.shieldSize, Math.hypot(blocked.pos.x, blocked.pos.y), 0.05);

        later(30);
        assertEquals(View.INVISIBLE, view(R.id.shield).getVisibility());
        assertTrue(framesUntil(() -> pukeFrom(MyGLRenderer.shieldSize, 1) != null));
        Puke passing = pukeFrom(MyGLRenderer.shieldSize, 1);
        assertTrue(framesUntil(() -> gone(passing)));
        // Once the shield has hidden, a puke in the same band reaches its target.
        assertTrue(passing.isReachedTarget());

        assertFalse(button.isEnabled());
        // The button stays disabled after the shield hides and is enabled only a further 30 s
        // later, 60 s after the click.
        later(30);
        assertTrue(button.isEnabled());
    }

    @Test
    public void shotPukeBurstsBeforeReachingRambo() {
        start(GameActivity.LEVEL_EASY);
        surface();
        // A puke inside the shield radius that has not yet arrived, so only the bullet can stop
        // it.
        assertTrue(framesUntil(() -> pukeFrom(0, MyGLRenderer.shieldSize) != null));
        Puke puke = pukeFrom(0, MyGLRenderer.shieldSize);
        aimAt(puke.pos.x, puke.pos.y);

        touch(view(R.id.btnShoot), MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(framesUntil(() -> gone(puke)));
        assertFalse(puke.isReachedTarget());
    }
}
