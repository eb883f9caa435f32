/*
 * Moves a spinning projectile each update by its velocity until it reaches its target, hits the
 * ground, is rejected by the position listener or is shot, then plays a blowing-apart animation
 * and asks to be deleted. All instances share one static PlaneSurface, built by the first
 * buildFigure with that instance's size; release clears it so that the next instance builds a new
 * one. update advances the current FrameState and keeps it in curFrames, which draw then uses to
 * pick the texture.
 */
package com.galverix.zombie.Objects;

import android.opengl.Matrix;

import com.galverix.zombie.FrameState;
import com.galverix.zombie.GameObject;
import com.galverix.zombie.Listeners.CheckBombListener;
import com.galverix.zombie.Listeners.PositionListener;
import com.galverix.zombie.R;
import com.galverix.zombie.Settings;
import com.galverix.zombie.Zombie;
import com.galverix.zombie.ut.Vector2D;
import com.galverix.zombie.ut.Vector4;

import java.util.ArrayList;

public class Puke extends GameObject  {

    public static float MAX_STRENGTH = 0.1f;
    public static float MIN_STRENGTH = 0.03f;

    private float width;
    private float height;

    public float radius = 0.5f;

    public float[] mProjectionMatrix;
    public Zombie zombie;

    ///======================
    public static enum State {
        FLYING, BLOWING,
    }

    /**
     * Uses Bomb.State values; all the transitions below go from FLYING to BLOWING.
     */
    private Bomb.State curState = Bomb.State.FLYING;

    //========================
    private static PlaneSurface drawer = null;
    private FrameState blowing, flying;

    /**
     * Set only in update, so update must run at least once before draw.
     */
    FrameState curFrames;

    //==================================================================================
    private Vector4 velocity;

    private boolean scaled;
    private final float GRAVITY = -0.005f;

    private CheckBombListener checkBombListener;
    private PositionListener positionListener;

    /**
     * A z at or below this value counts as landed.
     */
    private float ground = Settings.GROUND;

    //==================================================================================
    private float curAn = 0;

    public Puke(float width, float height) {
        this.width = width;
        this.height = height;
        // The starting z is the shared objects layer.
        pos = new Vector4(0, 0, Settings.OBJECTS_LAYER, 1);
        this.buildFrames();
        this.buildFigure();
    }
    public void setPositionListener(PositionListener l) {
        positionListener = l;
    }

    public void setCheckBombListener(CheckBombListener cl) {
        checkBombListener = cl;
    }


    public void setVelocity(Vector4 v) {
        velocity = v;
    }

    /**
     * Replaces the current state directly, without the FLYING check that onBulletHit applies.
     */
    public void setState(Bomb.State s) {
        curState = s;
    }

    public static void release() {
        drawer = null;
    }
    /**
     * Resets both matrices, writes the current translation and rotates both about Z by angle.
     */
    private void rotate(float angle) {
        Matrix.setIdentityM(mRotMat, 0);
        Matrix.setIdentityM(mLocationMat, 0);
        setLocationMat();
        Matrix.rotateM(mRotMat, 0, angle, 0, 0, 1);
        Matrix.rotateM(mLocationMat, 0, angle, 0, 0, 1);

        // The angle advances 5 degrees per call. Once it passes 360 (at 365) it resets to 0, and
        // the next call uses the updated value.
        curAn +=5;
        if (curAn > 360) curAn = 0;
    };

    @Override
    public void insertFrame(int resourceID, int duration, ArrayList<Integer> res) {
        // Adds the resource id duration times, so a frame lasts one update per copy; puke_apart at
        // 10 shows for ten updates.
        for (int i = 0; i < duration; i++) {
            res.add(resourceID);
        }
    }
    public void buildFrames() {

        ArrayList<Integer> res = new ArrayList<Integer>();

        //=======type1===========
        res.clear();

        insertFrame(R.drawable.puke, 1, res);

        flying = new FrameState(res);

        //========dumb=======
        res.clear();
        insertFrame(R.drawable.puke_apart,10,res);
        blowing = new FrameState(res);

    }

    private void applyGravity() {
        velocity.z += GRAVITY;
    }

    /**
     * Measures only x and y from the origin. At (0.03,0.03) the length is about 0.042, so the
     * target is reached; at (0.03,0.04) it is exactly 0.05, which is not.
     */
    public boolean isReachedTarget() {
        t1.x = pos.x;
        t1.y = pos.y;

        if (t1.length() < 0.05f) {
            return true;
        }
        return false;
    }
    Vector2D t1 = new Vector2D(0, 0);

    @Override
    public void update() {
        FrameState curFrame;
        switch (this.curState) {
            case FLYING:
                curFrame = flying;
                // rotate runs before move, so move's setLocationMat then overwrites the
                // translation with the new pos while keeping the rotation.
                rotate(curAn);
                // Any of the three checks can switch to BLOWING, and the new frames start on the
                // next update.
                if (!move()) {
                    this.curState = Bomb.State.BLOWING;
                }
                if (isReachedTarget()) {
                    this.curState = Bomb.State.BLOWING;
                }

                if (isOnGround()) {
                    this.curState = Bomb.State.BLOWING;
                }

                break;
            case BLOWING:
                curFrame = blowing;
                // lastFrame is tested before advancing, so deletion is requested only after the
                // final blowing frame has been shown.
                if (curFrame.lastFrame()) {
                    if (needDeleteObjectListener != null) {
                        needDeleteObjectListener.onNeedDeleteObject(this);
                    }
                }
                break;
            default:
                curFrame = null;
        }

        nextFrame(curFrame);
        this.curFrames = curFrame;
    }

    Vector4 t2 = new Vector4();

    private boolean move() {
        // The old position is kept in t2 so the position listener sees both ends of the step.
        t2.set(pos);
        this.pos.x += velocity.x;
        this.pos.y += velocity.y;
        this.pos.z += velocity.z;
        // Collision shapes move with the body by (vx, vy, -vy); their z follows -y rather than
        // velocity.z.
        setColShapesPos(velocity);
        setLocationMat();

        if (positionListener != null) {
            // A false return from the listener ends the flight.
            return positionListener.onMove(this, t2, this.pos);
        }
        return true;
    }

    private void setColShapesPos(Vector4 ve) {
        for (CollisionShape c : collisionShapes) {
            c.pos.set(c.pos.x + ve.x, c.pos.y + ve.y, c.pos.z - ve.y, 1);
        }
    }

    private boolean isOnGround() {
        if (this.pos.z <= ground) {
            return true;
        }
        return false;
    }

    private void nextFrame(FrameState curFrame) {
        curFrame.Next();
    }

    // =================== logic =====================================

    private void setLocationMat() {
        this.mLocationMat[12] = this.pos.x;
        this.mLocationMat[13] = this.pos.y;
        this.mLocationMat[14] = this.pos.z;
    }

    /**
     * Forces z to -2 on the caller's own vector before storing it, so the argument passed in
     * changes too.
     */
    @Override
    public void setPos(Vector4 p) {
        p.z = -2;
        super.setPos(p);
        setLocationMat();
    }

    @Override
    public void buildFigure() {

        // Only the first instance builds the shared drawer, with its own width and height.
        if (drawer != null)
            return;

        float left = -this.width / 2, bot = -this.height / 2, top = this.height / 2, right = +this.width / 2;

        float[] leftBottomPoint = new float[] {left, bot, 0};
        float[] rightUpPoint = new float[] {right, top, 0};

        drawer = new PlaneSurface(leftBottomPoint, rightUpPoint, null, false,
                R.drawable.zombie_running1, 0);

    }

    @Override
    public void buildDrawer() {

    }

    @Override
    public void onBulletHit() {
        // A hit only starts the burst; a projectile already blowing is not affected.
        if (curState == Bomb.State.FLYING) {
            curState = Bomb.State.BLOWING;
        }
    }

    @Override
    public void draw(float[] mProjectionMatrix, float[] mViewMatrixForOrthoganolSystem,
                     float[] mModelMatrix, float[] mLightingEnvironment) {
        // The shared drawer's texture is set right before each draw because every instance draws
        // with it.
        drawer.setTexture(curFrames.getTexture());
        drawer.draw(mProjectionMatrix, mViewMatrixForOrthoganolSystem,
                mModelMatrix, mLightingEnvironment);
    }

}
