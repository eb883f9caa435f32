package com.galverix.zombie.position_manager;

import com.galverix.zombie.ut.Vector2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Sends groups of zombies from the sides around the center. The places they walk to
 * stand on rings around the center, in sectors; a group comes from one sector.
 */
public class RadialPositionManager {
    private static final float START_RADIUS = 2.5f;              // out of sight on any screen
    /**
     * Place index = sector * 3 + ring, so there are 8 * 3 = 24 places, from 0 to 23.
     */
    private static final float[] TARGET_RADII = {0.15f, 0.5f, 0.8f}; // within the knife's reach, then outside the shield
    private static final int SECTORS = 8;

    private final Vector2D center;
    private final Random random = new Random();
    private final HashMap<Long, Integer> takenPlaces = new HashMap<>(); // item id -> place
    private GroupListener listener;
    private int maxTotal;
    private int total;
    private long nextId;

    public RadialPositionManager(Vector2D center) {
        this.center = center;
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    public void generateGroup() {
        List<Integer> freePlaces = new ArrayList<>();
        for (int place = 0; place < SECTORS * TARGET_RADII.length; place++) {
            if (!takenPlaces.containsValue(place)) {
                freePlaces.add(place);
            }
        }
        // Nothing is sent when all 24 places are taken or maxTotal is reached. total counts items
        // made since reset, and destroying an item does not lower it.
        if (freePlaces.isEmpty() || total >= maxTotal) {
            return;
        }
        // Choosing a random free place picks the sector, weighted by its free rings. For example,
        // place 17 gives sector 5.
        int sector = freePlaces.get(random.nextInt(freePlaces.size())) / TARGET_RADII.length;
        // Sector 2 gives the angle PI/2: straight up, with dx = 0 and dy = 1.
        double angle = 2 * Math.PI * sector / SECTORS;
        float dx = (float) Math.cos(angle), dy = (float) Math.sin(angle);

        Group group = new Group();
        // A group can stop short of the sector's free rings once maxTotal is reached.
        for (int ring = 0; ring < TARGET_RADII.length && total < maxTotal; ring++) {
            int place = sector * TARGET_RADII.length + ring;
            if (takenPlaces.containsValue(place)) {
                continue;
            }
            GroupItem item = new GroupItem();
            item.id = nextId++;
            item.startPos = new Vector2D(center.x + dx * START_RADIUS, center.y + dy * START_RADIUS);
            item.target = new Vector2D(center.x + dx * TARGET_RADII[ring], center.y + dy * TARGET_RADII[ring]);
            takenPlaces.put(item.id, place);
            group.items.add(item);
            total++;
        }
        if (listener != null) {
            listener.onNewGroup(group);
        }
    }

    /**
     * Frees every place and starts the count again, for a new level
     */
    public void reset() {
        // nextId is kept, so ids stay unique across levels.
        takenPlaces.clear();
        total = 0;
    }

    /**
     * Frees the place of a destroyed item
     */
    public void onItemDestroyed(long id) {
        // Only the place is freed. total is unchanged.
        takenPlaces.remove(id);
    }
}
