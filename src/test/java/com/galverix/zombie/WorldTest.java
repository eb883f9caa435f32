/*
 * Exercises the camera, the player, the scene and the move collision controller through their
 * public calls, using the setup and life bar helpers inherited from GameScreenTest. The camera and
 * the controller come from static getters, so a test sets the state it checks instead of relying
 * on a fresh object.
 */
package com.galverix.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galverix.zombie.Objects.Player;
import com.galverix.zombie.controllers.MoveCollisionController;
import com.galverix.zombie.ut.Vector4;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class WorldTest extends GameScreenTest {

    @Test
    public void cameraFinishesATurnUntilToldToStay() {
        Camera cam = Camera.getCam();
        // Setting staying first gives a known start, whatever state the shared camera already
        // holds.
        cam.setState(Camera.State.staying);
        cam.setState(Camera.State.turningLeft);
        cam.setState(Camera.State.movingForward);
        // While a turn is in force, a move request is expected to be ignored, and only staying
        // ends the turn.
        assertEquals(Camera.State.turningLeft, cam.state);
        cam.setState(Camera.State.staying);
        assertEquals(Camera.State.staying, cam.state);

        cam.setState(Camera.State.turningRight);
        cam.setState(Camera.State.movingBack);
        float angle = cam.rotAngle;
        cam.update();
        // One update after turningRight then movingBack must add exactly 1 to rotAngle, so the
        // turn kept going.
        assertEquals(angle + 1, cam.rotAngle, 0);
    }

    @Test
    public void playerGoesThroughEveryStateAndDiesOfHisWounds() {
        start(GameActivity.LEVEL_EASY);
        surface();
        Camera.getCam();
        Player player = new Player(0.5f, 0.5f, 0);
        player.setVictims(new ArrayList<GameObject>());
        for (Player.State state : Player.State.values()) {
            player.setState(state);
            for (int i = 0; i < 40; i++) {
                player.update();
            }
        }

        player.onPunch(null);
        idle();
        // One punch is expected to leave the bar drawn for 90 life.
        assertEquals(lifeBarFor(90), lifeBarRight());
        for (int i = 0; i < 10; i++) {
            player.onBulletHit();
        }
        assertFalse(player.isAlive());
    }

    @Test
    public void sceneDrawsItsFloor() {
        start(GameActivity.LEVEL_EASY);
        surface();
        new Scene(2, 2, 1).draw(renderer.identityMat, renderer.identityMat, renderer.identityMat, renderer.identityMat);
    }

    @Test
    public void wayIsFreeOnceApartOnEitherAxis() {
        start(GameActivity.LEVEL_EASY);
        surface();
        Zombie[] zombies = new Zombie[4];
        float[][] at = {{0, 0}, {1, 0.05f}, {0.1f, 0.5f}, {0.1f, 0.05f}};
        for (int i = 0; i < zombies.length; i++) {
            zombies[i] = new Zombie(0.5f, 0.5f);
            zombies[i].setId(1000 + i);
            zombies[i].setPos(new Vector4(at[i][0], at[i][1], 0, 1));
        }
        MoveCollisionController moves = MoveCollisionController.getInstance();
        moves.setObjects(new ArrayList<GameObject>(Arrays.asList(zombies[0], zombies[1], zombies[2])));
        // Zombie 0 is in the list it is checked against, so it must not block itself. Zombie 1 is
        // 1 apart from it on x and zombie 2 is 0.5 apart on y.
        assertTrue(moves.isWayFree(zombies[0]));
        moves.setObjects(new ArrayList<GameObject>(Arrays.asList(zombies[3])));
        // Zombie 3 is only 0.1 off on x and 0.05 off on y, close on both axes.
        assertFalse(moves.isWayFree(zombies[0]));
    }
}
