package com.galverix.zombie.ut;

public class Ut {

    /**
     * @return the angle between two 2D vectors in degrees, 0 to 180
     */
    public static float find_angle_between_two2Dvectors(float[] a, float[] b) {
        double an = Vector2D.angleBetween(new Vector2D(a[0], a[1]), new Vector2D(b[0], b[1]));
        // The absolute value drops the direction: -90 and 90 both give 90.
        return (float) Math.abs(Math.toDegrees(an));
    }

    /**
     * @return the distance from point to the line that goes through origin along dir
     */
    public static float get_dis_between_vec_and_point(float[] dir, float[] point, float[] origin) {
        float px = point[0] - origin[0];
        float py = point[1] - origin[1];
        float cross = dir[0] * py - dir[1] * px;
        // |cross| / |dir|. For example, dir (2, 0), point (3, 4) and origin (0, 0) give 8 / 2 = 4.
        // A zero dir divides by zero.
        return (float) (Math.abs(cross) / Math.sqrt(dir[0] * dir[0] + dir[1] * dir[1]));
    }
}
