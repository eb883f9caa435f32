/*
 * Drives one on-screen zombie sprite through a per-frame state machine. update() is called once
 * per tick: it chooses the frame sequence for the current state and side, moves the zombie toward
 * its target, advances the animation and stores the sequence in curFrames. draw() then renders
 * that sequence's current texture, so update must run at least once before draw. Damage arrives
 * through onBullet, onKnife and onBomb, and the listeners are told when to drop collision shapes,
 * when to delete the object, and when a puke animation has finished. All zombies share one static
 * PlaneSurface, which release() clears.
 */
package com.galverix.zombie;

import android.opengl.Matrix;

import com.galverix.zombie.Listeners.PukeListener;
import com.galverix.zombie.Objects.CollisionShape;
import com.galverix.zombie.Objects.PlaneSurface;
import com.galverix.zombie.ut.Vector2D;
import com.galverix.zombie.ut.Vector4;

import java.util.ArrayList;
import java.util.Random;

public class Zombie extends GameObject {
    /**
     * One quad is shared by every instance and is built by the first zombie constructed, so its
     * size comes from that zombie's w and h.
     */
    private static PlaneSurface drawer;
    /**
     * Transitions made in update and the event methods: MOVING_TO_TARGET becomes POOKING on
     * arrival, POOKING becomes STAYING when its animation ends, and onNewPuke turns STAYING back
     * into POOKING. BOOLET_ON returns to MOVING_TO_TARGET or moves on to BLOWING_APART, which ends
     * with a delete request.
     */
    public enum State {
        MOVING_TO_TARGET, STAYING, POOKING, BLOWING_APART, BOOLET_ON
    }

    private State curState = State.MOVING_TO_TARGET;

    public Vector4 getVelocity() {
        return velocity;
    }

    /**
     * Null until the first moveToTarget call. After that it is the same object as temp1, so a
     * vector returned by getVelocity changes on every later step.
     */
    private Vector4 velocity;
    private Vector4 targetPos =new Vector4();

    private FrameState lStaying,rStaying,
            lWalking,rWalking,
            lPooking,rPooking,
            lBlowing,rBlowing,
    lBigBlowing,rBigBlowing,
    lBulletOn,rBulletOn;
    /**
     * Written at the end of update and read by draw for the texture.
     */
    FrameState curFrames;
    /**
     * Keeps the blow-apart scale from being applied again on later ticks, where it would compound.
     */
    private boolean scaled;

    private PukeListener pukeListener;
    public void setPukeListener(PukeListener pukeListener) {
        this.pukeListener = pukeListener;
    }

    /**
     * Only a zombie that is standing still starts another puke, so a puke in progress or a zombie
     * still walking ignores the call.
     */
    public void onNewPuke() {
        if(curState ==State.STAYING)
        setState(State.POOKING);
    }
    public void setTargetPos( Vector2D target) {
        // The target's z is put on the object layer with w = 1, so it is treated as a point in the
        // subtraction done by moveToTarget.
        targetPos.set(target.getX(), target.getY(),Settings.OBJECTS_LAYER,1);
    }
    private float speed=0.01f;
    private final float MAX_SPEED=0.01f;
    private final float MIN_SPEED=0.001f;
    private int health=10;
    /**
     * w and h are assigned before buildFigure, which sizes the shared quad from them. pos is set
     * before any movement code reads it.
     */
    public Zombie(float w, float h) {
        this.w=w;
        this.h=h;
        pos=new Vector4(0,0,0,1);
        buildFrames();
        buildFigure();
        setSpeed();
    }
    private float w,h;

    @Override
    public void insertFrame(int resID,int qtt,ArrayList<Integer> list){
        // Repeating an id qtt times makes that image fill qtt consecutive entries of the sequence,
        // which controls how long it stays on screen.
        for (int i = 0; i <qtt ; i++) {
            list.add(resID);
        }
    }

    public void buildFrames(){
        // One list is reused for every sequence and is cleared after each FrameState is built.
        ArrayList<Integer> list =new ArrayList<Integer>();

        insertFrame(R.drawable.zombie_running2,10,list);
        rStaying =new FrameState(list);
        list.clear();

        insertFrame(R.drawable.zombie_running2,10,list);
        lStaying =new FrameState(list);
        list.clear();

        // Walking runs 30 entries: three images with 10 entries each.
        insertFrame(R.drawable.zombie_running1,10,list);
        insertFrame(R.drawable.zombie_running2,10,list);
        insertFrame(R.drawable.zombie_running3,10,list);
        rWalking =new FrameState(list);
        list.clear();

        insertFrame(R.drawable.zombie_running1,10,list);
        insertFrame(R.drawable.zombie_running2,10,list);
        insertFrame(R.drawable.zombie_running3,10,list);
        lWalking =new FrameState(list);
        list.clear();

        insertFrame(R.drawable.zombie_r_puke1,30,list);
        lPooking =new FrameState(list);
        list.clear();

        insertFrame(R.drawable.zombie_running2,30,list);
        insertFrame(R.drawable.zombie_r_puke2,5,list);
        insertFrame(R.drawable.zombie_r_puke3,5,list);
        insertFrame(R.drawable.zombie_r_puke1,10,list);
        rPooking =new FrameState(list);
        list.clear();

        insertFrame(R.drawable.zombie_running2,30,list);
        insertFrame(R.drawable.zombie_r_puke2,5,list);
        insertFrame(R.drawable.zombie_r_puke3,5,list);
        insertFrame(R.drawable.zombie_r_puke1,10,list);
        lBlowing =new FrameState(list);
        list.clear();

        insertFrame(R.drawable.zombie_throw_apart1,10,list);
        insertFrame(R.drawable.zombie_throw_apart2,10,list);
        insertFrame(R.drawable.zombie_throw_apart3,100,list);
        rBlowing =new FrameState(list);
        list.clear();

        // The blow-apart sequence has 5 + 10 + 100 = 115 entries, so the last image holds for the
        // longest stretch before the delete request in update.
        insertFrame(R.drawable.zombie_big_apart1,5,list);
        insertFrame(R.drawable.zombie_big_apart2,10,list);
        insertFrame(R.drawable.zombie_big_apart3,100,list);
        lBigBlowing =new FrameState(list);
        list.clear();

        insertFrame(R.drawable.zombie_big_apart1,5,list);
        insertFrame(R.drawable.zombie_big_apart2,10,list);
        insertFrame(R.drawable.zombie_big_apart3,100,list);
        rBigBlowing =new FrameState(list);
        list.clear();

        insertFrame(R.drawable.zombie_bullet_on1,5,list);
        insertFrame(R.drawable.zombie_running2,5,list);
        insertFrame(R.drawable.zombie_bullet_on1,5,list);
        insertFrame(R.drawable.zombie_running2,5,list);
        insertFrame(R.drawable.zombie_bullet_on1,5,list);
        lBulletOn =new FrameState(list);
        list.clear();

        insertFrame(R.drawable.zombie_bullet_on1,5,list);
        insertFrame(R.drawable.zombie_running2,5,list);
        insertFrame(R.drawable.zombie_bullet_on1,5,list);
        insertFrame(R.drawable.zombie_running2,5,list);
        insertFrame(R.drawable.zombie_bullet_on1,5,list);
        rBulletOn =new FrameState(list);

    }

    /*
    * check is the left side or the right side sprites used (helper method)
    * */
    private boolean isLeft(){
        // && binds tighter than ||. While walking, the left frames are used when target minus
        // position has a positive x. In every other state, the zombie's own x below 0 selects
        // them.
        return  curState!=State.MOVING_TO_TARGET && pos.getX()<0 ||
                curState==State.MOVING_TO_TARGET && getVel().getX()>0;
    }
    public void onBullet() {
        // Health drops on every hit, but only walking, puking and standing zombies switch to the
        // hit animation. A zombie already in BOOLET_ON or BLOWING_APART keeps its state. Starting
        // from 10, the tenth hit leaves 0, and the end of the hit animation then turns the zombie
        // into BLOWING_APART.
        health--;
        if(curState ==State.MOVING_TO_TARGET ||
                curState ==State.POOKING ||
                curState ==State.STAYING)
            setState(State.BOOLET_ON);
    }

    public void onKnife()
    {
        // Collision shapes are dropped at once even when the state does not change. A zombie in
        // BOOLET_ON ends that animation with health 0 and blows apart from there.
        health=0;
        if(needDeleteObjectListener!=null)
        needDeleteObjectListener.onNeedDeleteCollisionShape(getCollisionShapes());
        if(curState ==State.MOVING_TO_TARGET ||
                curState ==State.POOKING ||
                curState ==State.STAYING)
            setState(State.BLOWING_APART);
    }

    public void onBomb()
    {
        // Unlike onKnife, a bomb forces BLOWING_APART from any state.
        health=0;
        if(needDeleteObjectListener!=null)
        needDeleteObjectListener.onNeedDeleteCollisionShape(getCollisionShapes());
        setState(State.BLOWING_APART);
    }

    @Override
    public void onBulletHit(){}

    private boolean isAbleToDamageTarget(){
        return false;
    }

    private void setState(State s){
        curState=s;
    }
    private void nextFrame(FrameState e){
        e.Next();
    }
    @Override
    public void update() {
        setOrientation();
        FrameState e=null;
        switch (curState){
            case BLOWING_APART:
                // The location matrix is scaled 3x in x and y and the zombie is pushed to z =
                // -100, both only once.
                if(!scaled) {
                    Matrix.scaleM(mLocationMat, 0, 3, 3, 1);
                    pos.setZ(-100);
                    scaled = true;
                }

                        e = selectFrames(lBigBlowing, rBigBlowing);
                // The delete request is sent once the big blow-apart sequence reports its last
                // frame.
                if(e.lastFrame())
                if(needDeleteObjectListener!=null)
                needDeleteObjectListener.onNeedDeleteObject(this);

                break;
            case POOKING:
                e=selectFrames(lPooking,rPooking);
                e.getCursor();
                // The listener fires when the puke animation ends. The zombie then stands still
                // until onNewPuke starts the next puke.
                if(e.lastFrame())
                {
                    if(pukeListener!=null)
                    pukeListener.onPuke(this);
                    setState(State.STAYING);
                }

                break;
            case MOVING_TO_TARGET:
                e=selectFrames(lWalking,rWalking);
                // Arrival is checked before moving, so moveToTarget never normalizes a direction
                // of near-zero length.
                if(hasReachedTargetPos()){
                    setState(State.POOKING);
                }
                else {
                    moveToTarget();
                }
                break;
            case BOOLET_ON:
                e=selectFrames(lBulletOn,rBulletOn);
                if(e.lastFrame()){
                    // Surviving zombies resume walking. Those at 0 health or below have their
                    // collision shapes dropped and blow apart.
                    if (health > 0)
                        setState(State.MOVING_TO_TARGET);
                    else
                    {
                        if(needDeleteObjectListener!=null)
                            needDeleteObjectListener.onNeedDeleteCollisionShape(getCollisionShapes());
                        setState(State.BLOWING_APART);
                    }
                }
                break;
            case STAYING:
                e=selectFrames(lStaying,rStaying);
                break;
        }
        // Every enum value assigns e in the switch, so the chosen sequence is always advanced and
        // stored here.
        nextFrame(e);
        curFrames=e;
    }

    private void setSpeed() {
        // Speed is uniform in [0.001, 0.01). For example, nextFloat 0.5 gives 0.5 * 0.009 + 0.001
        // = 0.0055 per tick.
        speed=new Random().nextFloat()*(MAX_SPEED-MIN_SPEED)+MIN_SPEED;
    }

    @Override
    public void setPos(Vector4 pos) {
        // Depth is derived from height: z = OBJECTS_LAYER - y, so lower zombies sit nearer the
        // front. The caller's vector is modified before it is stored.
        pos.setZ(Settings.OBJECTS_LAYER-pos.getY());
        super.setPos(pos);
        setLocationMat();
    }
    Vector4 temp1 =new Vector4();
    private void moveToTarget() {
        // Step = normalize(target - pos) * speed. From (0,0) toward (3,4) at speed 0.01, the step
        // is (0.006, 0.008).
        targetPos.substractOpt(pos,temp1);
        temp1.normalizeSelf();
        temp1.scaleSelf(speed);
        velocity=temp1;
        // z drops by the y step, which keeps z = OBJECTS_LAYER - y as set in setPos.
        pos.set(pos.getX()+temp1.getX(),pos.getY()+temp1.getY(),pos.getZ()-temp1.getY(),1);
        setColShapesPos(temp1);
        setLocationMat();
    }

    Vector4 temp2 =new Vector4();
    private Vector4 getVel(){
        // The result is the reused temp2. Its x is positive when the target lies to the right.
        targetPos.substractOpt(pos,temp2);
        return this.temp2;
    }
    private void setColShapesPos(Vector4 temp1) {
        for (CollisionShape cs:collisionShapes) {
            // The collision shapes get the same offset and the same z adjustment, so they stay
            // aligned with the sprite.
            cs.pos.set(cs.pos.getX()+temp1.getX(),cs.pos.getY()+temp1.getY(),cs.pos.getZ()-temp1.getY(),1);
        }
    }

    private void setOrientation(){
    }
    private FrameState selectFrames( FrameState left,  FrameState right){
        return isLeft()?left:right;
    }
    private boolean hasReachedTargetPos() {
        t1.setX(targetPos.getX());
        t1.setY(targetPos.getY());
        t2.setX(pos.getX());
        t2.setY(pos.getY());
        // Distance is measured in the x-y plane only. The zombie counts as arrived within 0.05
        // units.
        float dist= t1.subtract(t2).length();
        return dist<=0.05f;
    }
    Vector2D t1=new Vector2D(0,0);
    Vector2D t2=new Vector2D(0,0);
    private void setLocationMat() {
        // Elements 12, 13 and 14 of a column-major OpenGL 4x4 matrix hold the translation.
        mLocationMat[12]=pos.getX();
        mLocationMat[13]=pos.getY();
        mLocationMat[14]=pos.getZ();
    }

    @Override
    public void buildFigure() {
        // Later zombies reuse the existing quad.
        if(drawer!=null)return;
        drawer=new PlaneSurface(new float[]{-w / 2,-h/2,0},new float[]{w/2,h/2,0},null,false,R.drawable.zombie_running1,0f);

    }

    public static void release(){
        // Clearing the quad makes the next zombie constructed build a new one.
        drawer=null;
    }

    @Override
    public void buildDrawer() {
    }

    @Override
    public void draw(float[] mProjectionMatrix, float[] mViewMatrixForOrthoganolSystem,
                     float[] mModelMatrix, float[] mLightingEnvironment) {
        // The right-facing side uses the inverted quad. The texture is the current entry of the
        // sequence chosen in update.
        drawer.setInverse(!isLeft());
        drawer.setTexture(curFrames.getTexture());
        drawer.draw(mProjectionMatrix, mViewMatrixForOrthoganolSystem,
                mModelMatrix, mLightingEnvironment);
    }
}
