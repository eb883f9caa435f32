/*
 * A mutable 2D float vector with subtraction, length and a signed angle between two vectors.
 */
package com.galverix.zombie.ut;

public class Vector2D {
    public float x, y;

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Vector2D subtract(Vector2D v) {
        return new Vector2D(x - v.x, y - v.y);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * @return the angle from a to b in radians, -PI to PI
     */
    public static double angleBetween(Vector2D a, Vector2D b) {
        // atan2(cross, dot) keeps the sign: a = (1,0), b = (0,1) gives atan2(1, 0) = PI/2, and
        // swapping them gives -PI/2.
        return Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y);
    }
}
