package com.galverix.zombie.Listeners;

public interface PlayerListener {
    void onEnimyKilled(int type, int total);

    void allEnimiesDestroyed();

    void lifeChanged(int newLife);
}
