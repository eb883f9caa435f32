/*
 * Single-method callback handed the Zombie involved through onPuke.
 */
package com.galverix.zombie.Listeners;

import com.galverix.zombie.Zombie;

public interface PukeListener {
    void onPuke(Zombie zombie);
}
