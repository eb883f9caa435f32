/*
 * Single-method callback receiving each new angle that RotationListener computes.
 */
package com.galverix.zombie.Listeners;

public interface ScreenAngleListener {
    void onNewAngle(float an);
}
