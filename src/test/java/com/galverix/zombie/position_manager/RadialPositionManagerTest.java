/*
 * Checks how RadialPositionManager hands out groups of items around the origin: the cap on all
 * items, no two live items in one place, and where groups start and stop. The listener set in the
 * initializer records each new group and its items, and the tests read those lists after
 * generateGroup returns.
 */
package com.galverix.zombie.position_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galverix.zombie.ut.Vector2D;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RadialPositionManagerTest {
    private final List<GroupItem> handedOut = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();
    private final RadialPositionManager manager = new RadialPositionManager(new Vector2D(0, 0));

    {
        manager.setListener(new GroupListener() {
            @Override
            public void onNewGroup(Group group) {
                groups.add(group);
                handedOut.addAll(group.items);
            }

            @Override
            public boolean onTargetChanged(GroupItem groupItem) {
                return false;
            }
        });
    }

    private static String place(GroupItem item) {
        // Rounds the target to hundredths so nearby floats compare equal, e.g. (0.254, -0.1) gives
        // 25,-10.
        return Math.round(item.target.x * 100) + "," + Math.round(item.target.y * 100);
    }

    @Test
    public void handsOutNoMoreThanTheMaxTotal() {
        manager.setMaxTotal(5);
        for (int i = 0; i < 10; i++) {
            manager.generateGroup();
            for (GroupItem item : handedOut) {
                // Destroys every item handed out so far, including earlier ones again each round.
                // The total still stays at 5, so freed items do not raise the cap.
                manager.onItemDestroyed(item.id);
            }
        }
        assertEquals(5, handedOut.size());
        Set<Long> ids = new HashSet<>();
        for (GroupItem item : handedOut) {
            ids.add(item.id);
        }
        assertEquals(5, ids.size());
    }

    @Test
    public void placesStayTakenUntilTheirItemIsDestroyed() {
        manager.setMaxTotal(1000);
        for (int i = 0; i < 100; i++) {
            manager.generateGroup();
        }
        int all = handedOut.size();
        Set<String> places = new HashSet<>();
        for (GroupItem item : handedOut) {
            places.add(place(item));
        }
        // No two items share a place at hundredth precision.
        assertEquals(all, places.size());

        manager.generateGroup();
        // With nothing destroyed after 100 groups, a new group adds no items.
        assertEquals(all, handedOut.size());

        GroupItem destroyed = handedOut.get(all / 2);
        manager.onItemDestroyed(destroyed.id);
        manager.generateGroup();
        assertEquals(all + 1, handedOut.size());
        // Destroying one item frees just its place, and the next group refills exactly that place.
        assertEquals(place(destroyed), place(handedOut.get(all)));
    }

    @Test
    public void groupsComeFromOneSideOutOfSightToTheKnifeAndBeyondTheShield() {
        manager.setMaxTotal(1000);
        for (int i = 0; i < 100; i++) {
            manager.generateGroup();
        }
        boolean knife = false, beyondShield = false;
        for (Group group : groups) {
            GroupItem first = group.items.get(0);
            for (GroupItem item : group.items) {
                float target = item.target.length();
                // Each item starts at least 2.5 out on the same ray as its target, and all items
                // of a group share the first item's direction.
                assertTrue(item.startPos.length() >= 2.5f);
                assertEquals(0, Vector2D.angleBetween(item.startPos, item.target), 1e-4);
                assertEquals(0, Vector2D.angleBetween(first.target, item.target), 1e-4);
                // a zombie stops within 0.05 of its target, coming from outside
                assertTrue(target + 0.05f < 0.25f || target > 0.3f);
                knife |= target + 0.05f < 0.25f;
                beyondShield |= target > 0.3f;
            }
        }
        // Targets below 0.2 lie in knife reach and targets above 0.3 lie past the shield, and 100
        // groups must show both.
        assertTrue(knife && beyondShield);
    }
}
