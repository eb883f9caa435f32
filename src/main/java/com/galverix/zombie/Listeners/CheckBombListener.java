/*
 * Callback that Bomb invokes, passing itself, when its blast needs checking.
 */
package com.galverix.zombie.Listeners;

import com.galverix.zombie.Objects.Bomb;

public interface CheckBombListener {
    void onNeedCheckBomb(Bomb bomb);
}
