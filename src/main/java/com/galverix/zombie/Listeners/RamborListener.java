/*
 * Parameterless callback fired through onBomb.
 */
package com.galverix.zombie.Listeners;

public interface RamborListener {
    void onBomb();
}
