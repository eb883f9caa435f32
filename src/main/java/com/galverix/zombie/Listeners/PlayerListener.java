/*
 * Callbacks reporting kill progress as killed and total counts, the all-destroyed moment, and a
 * new life value.
 */
package com.galverix.zombie.Listeners;

public interface PlayerListener {
    void onEnimyKilled(int killed, int total);

    void allEnimiesDestroyed();

    void lifeChanged(int newLife);
}
