/*
 * Holds one item's id, start position and target position.
 */
package com.galverix.zombie.position_manager;

import com.galverix.zombie.ut.Vector2D;

public class GroupItem {
    public long id;
    public Vector2D startPos;
    public Vector2D target;
}
