package com.galverix.zombie.position_manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Zombies that come together from one side
 */
public class Group {
    /**
     * generateGroup fills this with one to three items, all from one sector.
     */
    public List<GroupItem> items = new ArrayList<>();
}
