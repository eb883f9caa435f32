/*
 * Plain mutable record of a collision circle: position, radius (default 0.1), velocity, owning
 * GameObject and a numeric id.
 */
package com.galverix.zombie.Objects;

import com.galverix.zombie.GameObject;
import com.galverix.zombie.ut.Vector4;

public class CollisionShape {
    public Vector4 pos = new Vector4(0, 0, 0, 1);
    public float radius = 0.1f;
    public Vector4 velocity = new Vector4(0, 0, 0, 1);
    public GameObject gameObject;
    public long id;
}
