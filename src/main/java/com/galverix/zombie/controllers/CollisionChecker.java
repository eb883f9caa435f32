/*
 * Holds a set of collision shapes and runs hit tests against it for shields, bombs, knife swipes
 * and moving bullets. Callers add and remove shapes, and each check walks the whole list.
 * Distances are taken in the x-y plane, with z ignored or equalized. Bullet tests solve a
 * moving-circle equation per shape and return the shape with the smallest nonnegative time.
 */
package com.galverix.zombie.controllers;

import android.opengl.Matrix;

import com.galverix.zombie.Objects.Bomb;
import com.galverix.zombie.Objects.CollisionShape;
import com.galverix.zombie.ut.Vector2D;
import com.galverix.zombie.ut.Vector4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollisionChecker {

    private List<CollisionShape> collisionShapes = new ArrayList<CollisionShape>();
    /**
     * Reused buffer for checkCollision, cleared at the start of each call.
     */
    List<Collision> collisions = new ArrayList<Collision>();

    private class Collision{
        float distance;
        CollisionShape collisionShape;
    }

    /**
     * Orders collisions by ascending time, so the first entry is the earliest hit.
     */
    Comparator<Collision> comparator =  new Comparator<Collision>() {
        public int compare(Collision a, Collision b) {
            if(a.distance > b.distance){
                return 1;
            }
            if(a.distance < b.distance){
                return -1;
            }
            return 0;
        }
    };

    public boolean checkShield(float radius, Vector4 prevPos, Vector4 pos){
        float pz = prevPos.z;
        float cz = pos.z;
        // z is zeroed only for the length calculations and then restored, so callers get their
        // vectors back unchanged.
        prevPos.z = 0;
        pos.z = 0;
        float pl = prevPos.length();
        float cl = pos.length();
        prevPos.z = pz;
        pos.z = cz;
        // True only on entering the circle: with radius 0.5, a previous distance of 0.6 and a
        // current one of 0.4 give true, while 0.4 to 0.3 gives false.
        return (pl> radius && cl<=radius);
    }

    public List<CollisionShape> getCollisionShapes(){
        return collisionShapes;
    }

    public void addCollisionShape(CollisionShape shape){
        collisionShapes.add(shape);
    }

    public void removeCollisionShape(CollisionShape shape){
        collisionShapes.remove(shape);
    }

    public List<CollisionShape> checkBomb(Bomb bomb) {
        List<CollisionShape> inRadius = new ArrayList<CollisionShape>();
        for(CollisionShape collisionShape : collisionShapes){
            Vector4 n = new Vector4(bomb.pos);
            float[] vM = new float[]{n.x,n.y,n.z,1};
            Matrix.multiplyMV(vM, 0, bomb.mProjectionMatrix, 0, vM, 0);
            // Copying the shape's z makes the distance purely horizontal, in x and y.
            n.z = collisionShape.pos.z;
            n = n.substract(collisionShape.pos);
            if(n.length()<bomb.radius)inRadius.add(collisionShape);
        }
        return inRadius;
    }

    public List<CollisionShape> checkKnife(Vector4 finger) {
        List<CollisionShape> inRadius = new ArrayList<CollisionShape>();
        for(CollisionShape collisionShape : collisionShapes){
            Vector2D n = new Vector2D(collisionShape.pos.x, collisionShape.pos.y);
            Vector2D e = new Vector2D(finger.x, finger.y);
            double angleDeg = Math.abs(Math.toDegrees(Vector2D.angleBetween(n, e)));
            // A shape counts when its position vector is within 135 degrees of the finger's
            // direction and lies within 0.25 of the origin.
            if(angleDeg<=135f && n.length()<.25)inRadius.add(collisionShape);
        }
        return inRadius;
    }

    public CollisionShape checkCollision(CollisionShape bullet) {
        collisions.clear();
        for(CollisionShape collisionShape : collisionShapes) {
            float time = collide(bullet, collisionShape);
            // Negative times mean no hit, but zero is kept, so shapes that already overlap can
            // still be returned.
            if (time >= 0) {
                Collision collision = new Collision();
                collision.distance = time;
                collision.collisionShape = collisionShape;
                collisions.add(collision);
            }
        }
        CollisionShape nearest = null;
        if(!collisions.isEmpty()){
            Collections.sort(collisions, comparator);
            nearest = collisions.get(0).collisionShape;
        }
        return nearest;
    }

    private boolean isOverLapping(CollisionShape a, CollisionShape b){
        Vector4 to = a.pos.substract(b.pos);
        to.z = 0;
        float distance = to.length();
        return distance <= a.radius+b.radius;
    }

    // Solves |p + v*t| = r for t; negative means no hit
    private float collide(CollisionShape a, CollisionShape b){
        // Scaling the velocity by 1000 stretches one step of motion into a long ray. Example:
        // relative position (2,0), velocity (-0.001,0) and combined radius 1 give A 1, B -4, C 3
        // and D 4, so the roots are 3 and 1 and t is 1.
        Vector4 virt = new Vector4(a.velocity);
        virt.scaleSelf(1000);
        float x0 = a.pos.x-b.pos.x;
        float y0 = a.pos.y-b.pos.y;
        float r = a.radius + b.radius;
        float A = virt.x*virt.x + virt.y*virt.y;
        float B = 2*x0*virt.x + 2*y0*virt.y;
        float  C = x0*x0 + y0*y0 - r*r;
        float D = B*B-4*A*C;
        float t = 0;
        if(D<0){
            t = -1000f;
        }
        else{
            float t1 = (-B + (float) Math.sqrt(D)) / (2 * A);
            float t2 = (-B - (float) Math.sqrt(D)) / (2 * A);
            // When the shapes already overlap and a root is negative, t stays 0, which
            // checkCollision treats as an immediate hit.
            if(!(t1<0 || t2<0) || !isOverLapping(a,b)){
                t = t1 < t2 ? t1 : t2;
            }
        }
        return t;
    }
}
