/*
 * Checks the shield, bomb, knife and bullet hit tests of CollisionChecker against shapes placed by
 * hand. Each test gets a new checker, and shape registers each shape it builds, so a shape counts
 * as soon as it is made.
 */
package com.galverix.zombie.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galverix.zombie.GameActivity;
import com.galverix.zombie.Objects.Bomb;
import com.galverix.zombie.Objects.CollisionShape;
import com.galverix.zombie.ut.Vector4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollisionCheckerTest {
    private final CollisionChecker checker = new CollisionChecker();

    private CollisionShape shape(float x, float y, float z, float w) {
        CollisionShape shape = new CollisionShape();
        shape.pos.set(x, y, z, w);
        checker.addCollisionShape(shape);
        return shape;
    }

    @Test
    public void shieldStopsWhatCrossesItsEdgeOnTheGround() {
        Vector4 outside = new Vector4(0.35f, 0, -2, 1);
        Vector4 inside = new Vector4(0.25f, 0, -2, 1);

        // All points share y 0 and z -2, so only x decides: 0.35 lies outside the 0.3 radius and
        // 0.25 inside, and crossing inward is stopped.
        assertTrue(checker.checkShield(0.3f, outside, inside));
        assertEquals(-2, inside.z, 0);
        // Moves that stay inside, or stay outside, are not stopped.
        assertFalse(checker.checkShield(0.3f, inside, new Vector4(0.2f, 0, -2, 1)));
        assertFalse(checker.checkShield(0.3f, new Vector4(0.5f, 0, -2, 1), outside));
    }

    @Test
    public void bombReachesTheShapesWithinItsRadiusOnTheGround() {
        Robolectric.buildActivity(GameActivity.class).create();
        Bomb bomb = new Bomb(0.2f, 0.2f);
        bomb.pos = new Vector4(0.5f, 0.5f, -5, 1);
        bomb.mProjectionMatrix = new float[16];
        CollisionShape near = shape(0.6f, 0.6f, -3.6f, 0);
        shape(1.2f, 0.5f, -3.5f, 0);

        // The near shape is 0.1 off the bomb on x and y, the other 0.7 off on x, and only the near
        // one is expected.
        assertEquals(Arrays.asList(near), checker.checkBomb(bomb));
    }

    @Test
    public void knifeReachesNearShapesUpTo135DegreesFromTheAim() {
        Vector4 aim = new Vector4(0, 0.13f, -0.6f, 1);
        CollisionShape front = shape(0.05f, 0.2f, -3.2f, 0);
        CollisionShape side = shape(-0.2f, -0.1f, -2.9f, 0);
        shape(0.05f, -0.2f, -2.8f, 0);
        shape(0, 0.3f, -3.3f, 0);

        List<CollisionShape> reached = checker.checkKnife(aim);
        // In x and y, front lies about 14 degrees from the aim and side about 117. The third shape
        // is about 166 degrees off, and the fourth is straight ahead but 0.3 away, so both are
        // left out.
        assertEquals(Arrays.asList(front, side), reached);
    }

    @Test
    public void bulletHitsTheNearestShapeInItsLineOrOneItTouches() {
        CollisionShape bullet = new CollisionShape();
        bullet.pos.set(0, 0.13f, -0.6f, 1);
        bullet.velocity.set(0, 1.5f, -0.6f, 1);
        bullet.radius = 0.05f;
        shape(0.05f, 0.9f, -3.9f, 0);
        CollisionShape nearer = shape(-0.05f, 0.5f, -3.5f, 0);
        shape(0.5f, 0.5f, -3.5f, 0);
        // The bullet flies up y. The shapes at x 0.05 and -0.05 lie within its 0.05 radius of that
        // line, and the one at y 0.5 is nearer. The shape at x 0.5 is off the line.
        assertEquals(nearer, checker.checkCollision(bullet));

        CollisionShape touching = shape(0.1f, 0.1f, -3.1f, 0);
        assertEquals(touching, checker.checkCollision(bullet));
        bullet.velocity.set(0, -1.5f, -0.6f, 1);
        checker.removeCollisionShape(touching);
        // Flying down y with the touching shape gone, every remaining shape lies behind the
        // bullet, so nothing is hit.
        assertEquals(null, checker.checkCollision(bullet));
    }
}
