/*
 * Robolectric tests of a game's course through the activity. They cover the counter and life bar
 * at the start, zombies entering out of sight and puking, victory and game over, and the end
 * panel's replay and back buttons. They also check pausing through the lifecycle and a new GL
 * surface restarting the level, and cover the life indicator and end-of-game activity on their
 * own. Distances are measured from the world origin.
 */
package com.galverix.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.galverix.zombie.Objects.Puke;
import com.galverix.zombie.Objects.RamboLifeIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameFlowTest extends GameScreenTest {

    private boolean ended() {
        // The end panel becoming visible is taken as the end of the game.
        return game.end_of_game_panel.getVisibility() == View.VISIBLE;
    }

    private static double distance(GameObject o) {
        return Math.hypot(o.pos.x, o.pos.y);
    }

    @Test
    public void gameStartsAtTheChosenLevel() {
        start(GameActivity.LEVEL_MED);
        surface();

        assertEquals("0 / 200", text(R.id.spiders_killed));
        assertTrue(game.findViewById(R.id.ramboLifeProgress).getWidth() > 0);
        // Full health puts the bar's right edge at the view's full width.
        assertEquals(lifeBarFor(100), lifeBarRight());
        assertEquals(View.INVISIBLE, game.pr_bar.getVisibility());
    }

    @Test
    public void zombiesComeFromOutOfSightAndPukeAtRambo() {
        start(GameActivity.LEVEL_EASY);
        surface();
        frames(1);

        assertFalse(objects(Zombie.class).isEmpty());
        for (Zombie z : objects(Zombie.class)) {
            // Each zombie starts outside the box where |x| ≤ ratio and |y| ≤ 1.
            assertTrue(Math.abs(z.pos.x) > MyGLRenderer.ratio || Math.abs(z.pos.y) > 1);
        }
        assertTrue(framesUntil(() -> !objects(Puke.class).isEmpty()));
        Puke puke = objects(Puke.class).get(0);
        assertTrue(distance(puke.zombie) < 1);
        double from = distance(puke);
        frames(5);
        // Five frames later the puke must be closer to the origin than before.
        assertTrue(distance(puke) < from);
    }

    @Test
    public void killingTheLevelsTotalIsVictory() {
        start(GameActivity.LEVEL_EASY);
        // Set before surface(), which starts the level with this total.
        renderer.setMaxZombie(1);
        surface();
        assertEquals("0 / 1", text(R.id.spiders_killed));

        aimAtStandingZombie(0, 1);
        touch(game.findViewById(R.id.btnShoot), MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(framesUntil(this::ended));
        assertEquals("Victory !", text(R.id.end_of_game_status));
        assertEquals("1 / 1", text(R.id.spiders_killed));
        // Either outcome pauses the renderer.
        assertTrue(renderer.pause);
    }

    @Test
    public void pukesThatReachRamboLowerHisLifeToGameOver() {
        start(GameActivity.LEVEL_EASY);
        surface();

        assertTrue(framesUntil(() -> rambo().getHealth() < 100));
        assertEquals(lifeBarFor(rambo().getHealth()), lifeBarRight());
        assertTrue(framesUntil(this::ended));
        assertEquals("Game Over.", text(R.id.end_of_game_status));
        // Health ends at exactly 0, not below it.
        assertEquals(0, rambo().getHealth());
        assertTrue(renderer.pause);
    }

    @Test
    public void endPanelOffersReplayAndBack() {
        GameActivity first = start(GameActivity.LEVEL_IMPOSSIBLE);
        surface();
        first.onEndofGame(false);
        // The buttons appear only after a one-second delay on the looper.
        assertEquals(View.INVISIBLE, first.end_of_game_r_but.getVisibility());
        later(1);
        assertEquals(View.VISIBLE, first.end_of_game_r_but.getVisibility());
        assertEquals(View.VISIBLE, first.end_of_game_l_but.getVisibility());

        first.end_of_game_r_but.performClick();
        Intent replay = shadowOf(first).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), replay.getComponent().getClassName());
        // Replay starts a new GameActivity with the same level extra and finishes the current one.
        assertEquals(GameActivity.LEVEL_IMPOSSIBLE, replay.getIntExtra("level", -1));
        assertTrue(first.isFinishing());

        GameActivity second = start(GameActivity.LEVEL_EASY);
        surface();
        second.onEndofGame(true);
        later(1);
        second.end_of_game_l_but.performClick();
        assertTrue(second.isFinishing());
        // Back finishes without starting any other activity.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void leavingStopsTheGameUntilComingBackButNotAfterTheEnd() {
        start(GameActivity.LEVEL_EASY);
        surface();
        frames(1);
        Zombie zombie = objects(Zombie.class).get(0);

        controller.pause();
        double at = distance(zombie);
        frames(10);
        // While paused, ten frames leave the zombie exactly where it was, and the sound listener
        // is stopped.
        assertEquals(at, distance(zombie), 0);
        assertTrue(game.gameListener.stopped);

        controller.resume();
        frames(10);
        assertTrue(distance(zombie) < at);
        assertFalse(game.gameListener.stopped);

        game.onEndofGame(true);
        // After the game has ended, pausing and resuming must not restart movement.
        controller.pause().resume();
        at = distance(zombie);
        frames(10);
        assertEquals(at, distance(zombie), 0);
    }

    @Test
    public void aNewGlContextStartsTheLevelAgain() {
        start(GameActivity.LEVEL_EASY);
        renderer.setMaxZombie(3);
        surface();
        frames(1);
        assertFalse(objects(Zombie.class).isEmpty());

        surface();
        // A new surface clears every object except Rambo, then zombies return and the counter
        // restarts.
        assertEquals(1, renderer.gameObjects.size());
        assertTrue(renderer.gameObjects.get(0) instanceof Rambo);
        assertTrue(framesUntil(() -> !objects(Zombie.class).isEmpty()));
        assertEquals("0 / 3", text(R.id.spiders_killed));
    }

    @Test
    public void ramboLifeIndicatorFillsItsOwnHeight() {
        RamboLifeIndicator indicator = new RamboLifeIndicator(RuntimeEnvironment.getApplication(), null);
        // Top 100 and bottom 250 give a height of 150, so 50 % puts the fill's top at 75 and its
        // bottom at 150 in local coordinates.
        indicator.layout(0, 100, 20, 250);
        indicator.setProgress(50);
        assertEquals(150, (int) field(indicator, "bottom"));
        assertEquals(75, (int) field(indicator, "top"));
    }

    @Test
    public void endOfGameActivityShowsNoAdWhenNoneLoaded() {
        EndOfGameActivity end = Robolectric.buildActivity(EndOfGameActivity.class).setup().get();
        idle();
        end.showAd();
        later(1);
        assertNull(shadowOf(end).getNextStartedActivity());
        // With no ad loaded, showAd starts nothing and leaves the activity open.
        assertFalse(end.isFinishing());
    }
}
