/*
 * Represents a textured quad on the objects layer whose image comes from one looping frame
 * sequence. The constructor fixes the position, fills the frame sequence and builds the quad.
 * update must run before draw, because draw reads curFrames and only update assigns it. The quad
 * renderer is static and shared by every instance, so release clears it and the next construction
 * rebuilds it.
 */
package com.galverix.zombie.Objects;

import com.galverix.zombie.FrameState;
import com.galverix.zombie.GameObject;
import com.galverix.zombie.R;
import com.galverix.zombie.Settings;
import com.galverix.zombie.ut.Vector4;

import java.util.ArrayList;

public class Shield extends GameObject {

    public static float MAX_STRENGTH  =.1f;
    public static float MIN_STRENGTH =.03f;
    /**
     * Created once by the first buildFigure call and reused by later instances, so their own width
     * and height never change the quad until release resets it.
     */
    private static PlaneSurface drawer;
    public float radius = 0.5f;
    public enum State{
        ACTIVE
    }
    private FrameState active;
    private boolean scaled;
    private Bomb.State curState = Bomb.State.FLYING;
    final private float GRAVITY = -0.005f;
    private float ground =Settings.GROUND;
    private Vector4 velocity;
    private float curAn =0;
    FrameState curFrames;
    public float[] mProjectionMatrix;
    private float width;
    private float height;

    public Shield(float width, float height){
        this.width = width;
        this.height = height;
        pos = new Vector4(0,0,Settings.OBJECTS_LAYER,1);
        setLocationMat();
        buildFrames();
        buildFigure();
    }

    public void setVelocity(Vector4 velocity){
        this.velocity = velocity;
    }
    public void setState(Bomb.State state){
        curState = state;
    }

    public static void release(){
        drawer = null;
    }

    @Override
    public void insertFrame(int id, int times, ArrayList<Integer> frames){
        // Adds the id times times, so one texture is held for that many frame steps.
        for(int i=0;i<times;i++){
            frames.add(id);
        }
    }

    public void buildFrames(){
        ArrayList<Integer> frames = new ArrayList<Integer>();
        frames.clear();
        insertFrame(R.drawable.shield, 10, frames);
        active = new FrameState(frames);
    }

    private void applyGravity(){
        // Accumulates per call, so each call lowers the z velocity by a further 0.005.
        velocity.z+=GRAVITY;
    }

    @Override
    public void update(){
        curFrames = active;
    }

    private void move(){
        pos.x+=velocity.x;
        pos.y+=velocity.y;
        pos.z+=velocity.z;
        setLocationMat();
    }

    private void nextFrame(FrameState frames){
        frames.Next();
    }

    private void setLocationMat(){
        // Indices 12 to 14 hold the translation column of a column-major 4x4 matrix, as OpenGL
        // expects.
        mLocationMat[12] = pos.x;
        mLocationMat[13] = pos.y;
        mLocationMat[14] = pos.z;
    }

    @Override
    public void setPos(Vector4 pos){
        // z is written into the caller's vector before it is passed on, so the caller sees the
        // change; with y of 0.4, z becomes the layer value minus 0.4.
        pos.z =  Settings.OBJECTS_LAYER-pos.y;
        super.setPos(pos);
        setLocationMat();
    }

    @Override
    public void onBulletHit(){ }

    @Override
    public void buildFigure() {
        if (drawer != null)return;
        float[] min = {-width/2,-height/2,0};
        float[] max = {width/2,height/2,0};
        drawer = new PlaneSurface(min, max, null, false, R.drawable.zombie_running1, 0);
    }
    @Override
    public void buildDrawer(){ }

    @Override
    public void draw(float[] mProjectionMatrix, float[] mViewMatrixForOrthoganolSystem,
                     float[] mModelMatrix, float[] mLightingEnvironment) {
        drawer.setTexture(curFrames.getTexture());
        drawer.draw(mProjectionMatrix, mViewMatrixForOrthoganolSystem,
                mModelMatrix, mLightingEnvironment);
    }
}
