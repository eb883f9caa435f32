/*
 * Models the player figure as one textured plane whose animation state machine picks one of four
 * frame sequences on each update and passes the current texture to that plane. The rotate method
 * rebuilds the rotation and location matrices around the fixed position. It also turns the
 * bullet's starting position and velocity by the same angle and writes them into the shared bullet
 * shape. When the striking sequence reaches its last frame, the knife listener receives the bullet
 * position and the figure switches to the knife-idle sequence. Hits lower health, and getHealth
 * reports it as a percentage of the maximum.
 */
package com.galverix.zombie;

import android.opengl.Matrix;

import com.galverix.zombie.Listeners.CheckKnifeListener;
import com.galverix.zombie.Objects.CollisionShape;
import com.galverix.zombie.Objects.PlaneSurface;
import com.galverix.zombie.ut.Vector4;

import java.util.ArrayList;

public class Rambo extends GameObject {

    private PlaneSurface drawer;
    public enum State {
        STAYING, SHOOTING, STRIKING, STAYING_KNIFE
    }
    /**
     * Maximum and current health; setHealth replaces both, so a figure given 150 starts at full
     * health.
     */
    private int MAX_HEALTH = 100;
    private int health = MAX_HEALTH;
    public int getHealth() {
        // Percentage of the maximum, truncated: 75 of 150 gives 0.5 times 100, which is 50.
        return (int)((float)health/MAX_HEALTH * 100f);
    }

    private float width, height;
    public Rambo(float width, float height) {
        this.width = width;
        this.height = height;
        // The figure sits at the origin on the objects layer depth, and the constructor fills the
        // location matrix from it before building the plane and frames, because update and draw
        // use both.
        pos = new Vector4(0.0f, 0.0f, Settings.OBJECTS_LAYER, 1.0f);
        setLocationMat();
        buildFigure();
        buildFrames();
    }
    public void setHealth(int maxHealth) {
        MAX_HEALTH = maxHealth;
        health = maxHealth;
    }
    private CheckKnifeListener checkKnifeListener;
    public void setCheckKnifeListener(CheckKnifeListener checkKnifeListener) {
        this.checkKnifeListener = checkKnifeListener;
    }

    private FrameState staying;
    private FrameState striking;
    private FrameState stayingKnife;
    private FrameState shooting;


    private State curState = State.STAYING;
    public void setState(State state) {
        curState = state;
    }

    /**
     * Starting bullet position and velocity in the figure's unrotated frame; rotate multiplies
     * both by the rotation matrix, so they must stay unrotated.
     */
    private float[] initialBulletPos = {0, 0, -0.6f, 1};
    private float[] initialBulletVel = {0, 0, -0.6f, 1};
    private CollisionShape bullet = new CollisionShape();
    public void setBullet(CollisionShape collisionShape) {
        bullet = collisionShape;
        initialBulletPos[0] = collisionShape.pos.x;
        initialBulletPos[1] = collisionShape.pos.y;
        // Only x and y are replaced; the velocity's z stays at -0.6 from the initial array.
        initialBulletVel[0] = -1.0f;
        initialBulletVel[1] = 1.2f;
    }
    private void setLocationMat() {
        // Entries 12 to 14 form the translation column of a column-major OpenGL matrix.
        mLocationMat[12] = pos.x;
        mLocationMat[13] = pos.y;
        mLocationMat[14] = pos.z;
    }
    /**
     * Any state other than striking switches to striking; calls made while already striking leave
     * the state as it is.
     */
    public void onKnife() { if( curState != State.STRIKING) setState(State.STRIKING); }


    private Vector4 bulletVelocity = new Vector4(0,0,0,1);

    public void rotate(float angle) {
        // Both matrices are reset first, so each call sets an absolute angle instead of adding to
        // the last one.
        Matrix.setIdentityM(mRotMat, 0);
        Matrix.setIdentityM(mLocationMat, 0);
        setLocationMat();
        Matrix.rotateM(mRotMat, 0, angle, 0, 0, 1.0f);
        // rotateM post-multiplies, so the location matrix becomes translation times rotation and
        // the plane turns about its own position; the angle is in degrees about the z axis.
        Matrix.rotateM(mLocationMat, 0, angle, 0, 0, 1.0f);

        Matrix.multiplyMV(bullet.pos.data, 0, mRotMat, 0, initialBulletPos, 0);
        bullet.pos.sync();
        // Example: at 90 degrees, a velocity of (-1.0, 1.2) set by setBullet becomes (-1.2, -1.0);
        // the default velocity (0, 0, -0.6) lies on the z axis and does not change.
        Matrix.multiplyMV(bullet.velocity.data, 0, mRotMat, 0, initialBulletVel, 0);
        bullet.velocity.sync();
    }

    public void buildFrames() {
        ArrayList<Integer> frames = new ArrayList<Integer>();
        frames.clear();
        insertFrame(R.drawable.rambo_staying1, 5, frames);
        staying = new FrameState(frames);
        frames.clear();

        insertFrame(R.drawable.rambo_staying1, 5, frames);
        insertFrame(R.drawable.rambo_shooting1, 5, frames);
        insertFrame(R.drawable.rambo_shooting2, 5, frames);
        insertFrame(R.drawable.rambo_shooting3, 5, frames);
        shooting = new FrameState(frames);
        frames.clear();

        insertFrame(R.drawable.rambo_knife1, 5, frames);
        insertFrame(R.drawable.rambo_new_knife2, 10, frames);
        insertFrame(R.drawable.rambo_new_knife3, 10, frames);
        striking = new FrameState(frames);
        frames.clear();

        insertFrame(R.drawable.rambo_knife1, 30, frames);
        insertFrame(R.drawable.rambo_knife2, 30, frames);
        stayingKnife = new FrameState(frames);
    }
    @Override
    public void update() {
        FrameState state = null;
        switch (curState) {
            case STAYING:
                state = staying;
                break;
            case SHOOTING:
                setBulletVelocity();
                state = shooting;
                break;
            case STRIKING:
                state = striking;
                // lastFrame is tested before nextFrame advances the sequence, so the knife check
                // and the switch happen once that final frame has been reached.
                if (state.lastFrame()) {
                    if (checkKnifeListener != null) {
                        checkKnifeListener.onNeedCheckNife(bullet.pos);
                    }
                    // Knife-idle has no exit of its own; it stays until setState or onKnife
                    // changes the state.
                    setState(State.STAYING_KNIFE);
                }
                break;
            case STAYING_KNIFE:
                state = stayingKnife;
                break;

        }

        nextFrame(state);
    }

    private void setBulletVelocity() {
        bulletVelocity = bullet.pos;
    }

    public CollisionShape getBullet() {
        return bullet;
    }

    private void nextFrame(FrameState state) {
        state.Next();
        drawer.setTexture(state.getTexture());
    }

    @Override
    public void buildFigure() {
        // The guard builds the plane only once, even if buildFigure is called again.
        if (drawer != null) return;

        float[] start = new float[3];
        start[0] = - width/2;
        start[1] = -height/2;
        start[2] = 0;

        float[] end = {width/2, height/2, 0};

        // The plane spans the figure's size centred on its local origin; this starting texture
        // shows until the first update replaces it.
        drawer = new PlaneSurface(start, end, null, false,
                R.drawable.zombie_running1, 0.0f);

    }
    @Override
    public void buildDrawer() {

    }
    @Override
    public void onBulletHit() {
        health--;
    }

    @Override
    public void draw(float[] mProjectionMatrix, float[] mViewMatrixForOrthoganolSystem,
                     float[] mModelMatrix, float[] mLightingEnvironment) {
        drawer.draw(mProjectionMatrix, mViewMatrixForOrthoganolSystem,
                mModelMatrix, mLightingEnvironment);
    }
}
