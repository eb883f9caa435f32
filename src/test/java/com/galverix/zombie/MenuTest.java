/*
 * Robolectric tests of the menu's easy button. The intent it starts builds a GameActivity whose
 * activity and renderer both hold LEVEL_EASY. A tap made before the ad answers arrive shows the
 * progress view, and the game starts only once the looper has run the queued answers.
 */
package com.galverix.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void easyStartsTheGameAtLevelZero() {
        menuActivity menu = Robolectric.buildActivity(menuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.but_easy).performClick();

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, started).setup();
        assertEquals(GameActivity.LEVEL_EASY, game.get().level);
        // The level must reach the renderer as well as the activity.
        assertEquals(GameActivity.LEVEL_EASY, game.get().mGLView.mRenderer.level);
        game.pause().stop().destroy();
    }

    @Test
    public void aTapBeforeTheAdsAnswerStartsTheGameWhenNoneComes() {
        menuActivity menu = Robolectric.buildActivity(menuActivity.class).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the banner's answer: no ad
        menu.findViewById(R.id.but_easy).performClick();
        assertEquals(View.VISIBLE, menu.progress.getVisibility());
        // While the interstitial's answer is pending, the tap starts nothing yet.
        assertNull(shadowOf(menu).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idle(); // nor has the interstitial
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // The progress view hides again once the game has started.
        assertEquals(View.INVISIBLE, menu.progress.getVisibility());
    }
}
