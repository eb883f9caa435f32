/*
 * Single-method callback that receives an integer event identifier.
 */
package com.galverix.zombie.Listeners;

public interface GameListener {
    void onEvent(int eventId);
}
