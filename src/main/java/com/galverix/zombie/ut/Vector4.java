/*
 * Keeps x, y, z, w and a float[4] mirror equal: every method here except sync writes through set,
 * which updates both. Sync copies the array back after android.opengl.Matrix writes into it.
 * Subtraction, scaling, normalizing and inversion act on x, y and z only and keep w.
 */
package com.galverix.zombie.ut;

/**
 * Position or velocity of a game object. The arithmetic is on x, y, z; w is carried along.
 * data holds the same four values for android.opengl.Matrix, sync() copies it back to the fields.
 */
public class Vector4 {
    public float x, y, z, w;
    public float[] data = new float[4];

    public Vector4() {
    }

    public Vector4(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    public Vector4(Vector4 v) {
        set(v);
    }

    /**
     * Direct writes to the public fields bypass this and leave data stale.
     */
    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        data[0] = x;
        data[1] = y;
        data[2] = z;
        data[3] = w;
    }

    public void set(Vector4 v) {
        set(v.x, v.y, v.z, v.w);
    }

    public void sync() {
        x = data[0];
        y = data[1];
        z = data[2];
        w = data[3];
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        set(x, y, z, w);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public Vector4 substract(Vector4 v) {
        Vector4 res = new Vector4();
        substractOpt(v, res);
        return res;
    }

    public void substractOpt(Vector4 v, Vector4 out) {
        // w is this vector's own, not a difference, so a point's w survives subtraction.
        out.set(x - v.x, y - v.y, z - v.z, w);
    }

    public void scaleSelf(float k) {
        set(x * k, y * k, z * k, w);
    }

    public Vector4 normalize() {
        Vector4 res = new Vector4(this);
        res.normalizeSelf();
        return res;
    }

    public void normalizeSelf() {
        float l = length();
        // A zero vector is left as it is instead of being divided by zero.
        if (l != 0) {
            scaleSelf(1 / l);
        }
    }

    public void inverseSelf() {
        scaleSelf(-1);
    }
}
