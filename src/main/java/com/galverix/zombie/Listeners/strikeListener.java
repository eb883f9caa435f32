/*
 * Callback with an active flag plus punch and kick hooks, each given the GameObject concerned.
 */
package com.galverix.zombie.Listeners;

import com.galverix.zombie.GameObject;

public interface strikeListener {
    boolean isActive();
    void onPunch(GameObject i);
    void onKick(GameObject i);
}
