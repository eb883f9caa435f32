/*
 * Single-method callback handed a Vector4 position through onNeedCheckNife.
 */
package com.galverix.zombie.Listeners;

import com.galverix.zombie.ut.Vector4;

public interface CheckKnifeListener {
    void onNeedCheckNife(Vector4 pos);
}
