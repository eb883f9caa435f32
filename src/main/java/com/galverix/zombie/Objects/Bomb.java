/*
 * Thrown bomb sprite run as a three-state machine by update(). While FLYING it spins, moves by its
 * velocity and falls under gravity until z reaches the ground level; it then enters BLOWING, which
 * enlarges the sprite, plays the explosion frames and asks the CheckBombListener for a check at
 * animation cursor 3. HOLE shows a crater below ground and, once 40 seconds have passed, requests
 * deletion on each update. All bombs share one static PlaneSurface whose texture is swapped to the
 * current frame before each draw. setVelocity must be called before the first update, since move
 * and applyGravity read velocity.
 */
package com.galverix.zombie.Objects;

import android.opengl.Matrix;

import com.galverix.zombie.FrameState;
import com.galverix.zombie.GameObject;
import com.galverix.zombie.Listeners.CheckBombListener;
import com.galverix.zombie.R;
import com.galverix.zombie.Settings;
import com.galverix.zombie.ut.Vector4;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Bomb extends GameObject {

    public static float MAX_STRENGTH = 0.1f;
    public static float MIN_STRENGTH = 0.03f;

    /**
     * Set by every update and read by draw, so draw needs at least one update first.
     */
    FrameState curFrames;

    public enum State {FLYING, BLOWING, HOLE}
    private CheckBombListener checkBombListener;
    private Vector4 velocity;
    public float radius = 0.5f;
    private FrameState flying;
    private FrameState blowing;
    private FrameState hole;

    private State curState = State.FLYING;

    /**
     * Added to velocity.z once per update in every state; from velocity.z = 0.05 the bomb stops
     * rising after 10 updates.
     */
    private final float GRAVITY = -0.005f;
    private float ground = Settings.GROUND;
    private float curAn = 0;
    private float width;
    private float height;
    /**
     * Built by the first Bomb constructed and reused by all later ones; release() clears it so the
     * next constructor builds a fresh one.
     */
    private static PlaneSurface drawer;
    /**
     * 40 seconds, i.e. 40000 ms.
     */
    private long holeDuration = TimeUnit.SECONDS.toMillis(40);
    private long holeStart;
    /**
     * Ensures the tenfold enlargement on entering BLOWING happens only once.
     */
    private boolean scaled;
    public float[] mProjectionMatrix;

    public Bomb(float width, float height) {
        this.width = width;
        this.height = height;
        this.pos = new Vector4(0, 0, Settings.OBJECTS_LAYER, 1);
        buildFrames();
        buildFigure();
    }

    public void setCheckBombListener(CheckBombListener checkBombListener) {
        this.checkBombListener = checkBombListener;
    }


    public void setVelocity(Vector4 vel) {
        this.velocity = vel;
    }

    public void setState(State state) {
        curState = state;
    }



    public static void release() {
        drawer = null;
    }


    /**
     * Resets both matrices, restores the translation from pos, rotates about z by an, and scales
     * by 1 plus the height above the objects layer; at OBJECTS_LAYER + 0.5 the scale is 1.5, while
     * below the layer it stays 1.
     */
    private void rotate(float an) {
        Matrix.setIdentityM(mRotMat, 0);
        Matrix.setIdentityM(mLocationMat, 0);
        setLocationMat();
        Matrix.rotateM(mRotMat, 0, an, 0, 0, 1);
        Matrix.rotateM(mLocationMat, 0, an, 0, 0, 1);
        // Each call advances the spin by 20, so the angle sequence runs 0, 20, ... 360 and then
        // wraps to 0.
        curAn += 20f;
        if (curAn > 360) {
            curAn = 0;
        }
        // do scale
        float abs = Math.abs(pos.z - Settings.OBJECTS_LAYER);
        float scale = 1;
        if (pos.z > Settings.OBJECTS_LAYER) {
            scale = 1 + abs;
        }
        Matrix.scaleM(mLocationMat, 0, scale, scale, 1);

    }

    /**
     * Appends frId frames times, so the repeat count sets how many updates that image stays on
     * screen.
     */
    public void insertFrame(int frId, int frames, ArrayList<Integer> framesList) {
        for (int i = 0; i < frames; i++) {
            framesList.add(frId);
        }
    }

    /**
     * Flying loops one image for 10 entries, blowing holds bloast1 for 20 and bloast3 for 10, and
     * hole is a single entry.
     */
    public void buildFrames() {
        ArrayList<Integer> framesIds = new ArrayList<>();
        framesIds.clear();
        insertFrame(R.drawable.bomb_flying, 10, framesIds);
        flying = new FrameState(framesIds);

        framesIds.clear();
        insertFrame(R.drawable.bloast1, 20, framesIds);
        insertFrame(R.drawable.bloast3, 10, framesIds);
        blowing = new FrameState(framesIds);

        framesIds.clear();
        insertFrame(R.drawable.bomb_hole, 1, framesIds);
        hole = new FrameState(framesIds);

    }

    private void applyGravity() {
        velocity.z = velocity.z + GRAVITY;
    }

    @Override
    public void buildDrawer() {

    }

    @Override
    public void update() {
        FrameState curFrame = null;
        switch (curState) {
            case FLYING:
                curFrame = flying;
                rotate(curAn);
                move();
                // Compares z with Settings.GROUND, so a bomb thrown with upward velocity.z climbs
                // first and lands once gravity has pulled z back down.
                if (isOnGround()) {
                    setState(State.BLOWING);
                }
                break;
            case BLOWING:
                if (!scaled) {
                    rotate(0);
                    Matrix.scaleM(mLocationMat, 0, 10, 10, 1);
                    pos.z = Settings.GROUND;
                    scaled = true;
                }
                curFrame = blowing;
                // Ties the blast check to one position in the 30-entry blowing sequence.
                if (curFrame.getCursor() == 3) {
                    if (checkBombListener != null) {
                        checkBombListener.onNeedCheckBomb(this);
                    }
                }
                // On the last explosion frame, the bomb records when the hole started and drops
                // below ground; setLocationMat copies the new z into the matrix.
                if (curFrame.lastFrame()) {
                    holeStart = System.currentTimeMillis();
                    setState(State.HOLE);
                    curFrame = hole;
                    pos.z = Settings.UNDER_GROUND;
                    setLocationMat();
                }
                break;
            case HOLE:
                curFrame = hole;
                // Example: with holeStart at t, deletion is requested once now - t exceeds 40000
                // ms.
                if (isHoleFinished()) {
                    setState(State.HOLE);
                    if (needDeleteObjectListener != null) {
                        needDeleteObjectListener.onNeedDeleteObject(this);
                    }
                }
        }
        // Advances whichever animation was chosen and keeps it for draw; gravity keeps lowering
        // velocity.z after landing, but only FLYING moves the bomb.
        nextFrame(curFrame);
        curFrames = curFrame;
        applyGravity();
    }

    private boolean isHoleFinished() {
        return System.currentTimeMillis() - holeStart > holeDuration;
    }

    @Override
    public void onBulletHit() {

    }

    private void move() {
        pos.x = pos.x + velocity.x;
        pos.y = pos.y + velocity.y;
        pos.z = pos.z + velocity.z;
        setLocationMat();
    }

    private boolean isOnGround() {
        return pos.z <= ground;
    }

    private void nextFrame(FrameState curFrames) {
        curFrames.Next();
    }

    private void setLocationMat() {
        mLocationMat[12] = pos.x;
        mLocationMat[13] = pos.y;
        mLocationMat[14] = pos.z;
    }

    @Override
    public void setPos(Vector4 pos) {
        // Overrides the caller's z with OBJECTS_LAYER - y, writing into the passed vector, so y =
        // 0.2 gives z = OBJECTS_LAYER - 0.2.
        pos.z = Settings.OBJECTS_LAYER - pos.y;
        super.setPos(pos);
        setLocationMat();
    }

    @Override
    public void buildFigure() {
        // Only the first bomb's width and height shape the shared quad; later sizes are ignored.
        if (drawer != null) {
            return;
        }
        float[] p1 = {-width / 2f, -height / 2f, 0};
        float[] p2 = {width / 2f, height / 2f, 0};
        // The initial texture is replaced by draw with the current frame's texture.
        drawer = new PlaneSurface(p1, p2, null, false, R.drawable.zombie_running1, 0f);

    }

    @Override
    public void draw(float[] mProjectionMatrix, float[] mViewMatrixForOrthoganolSystem,
                     float[] mModelMatrix, float[] mLightingEnvironment) {
        drawer.setTexture(curFrames.getTexture());
        drawer.draw(mProjectionMatrix, mViewMatrixForOrthoganolSystem,
                mModelMatrix, mLightingEnvironment);
    }

}
