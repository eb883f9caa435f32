/*
 * Callback for removal requests; Bomb passes itself to onNeedDeleteObject once its hole duration
 * has run out.
 */
package com.galverix.zombie.Listeners;

import com.galverix.zombie.GameObject;
import com.galverix.zombie.Objects.CollisionShape;

import java.util.List;

public interface NeedDeleteObjectListener {
    void onNeedDeleteObject(GameObject gameObject);
    void onNeedDeleteCollisionShape(List<CollisionShape> shapeList);
}
