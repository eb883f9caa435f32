/*
 * Declares the three steps a game controller supplies: building objects, checking collisions and
 * updating.
 */
package com.galverix.zombie;

public interface GameController {
    void buildObjects();

    void checkCollisions();

    void update();
}
