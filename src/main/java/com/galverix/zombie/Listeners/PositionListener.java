/*
 * Callback consulted on a move from source to destination; its boolean answer goes back to the
 * caller.
 */
package com.galverix.zombie.Listeners;

import com.galverix.zombie.GameObject;
import com.galverix.zombie.ut.Vector4;

public interface PositionListener {
    boolean onMove(GameObject obj, Vector4 source, Vector4 destination);
}
