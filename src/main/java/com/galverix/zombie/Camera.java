/*
 * Singleton camera that keeps the view as a translation matrix (locationMat) plus a pending yaw
 * rotation (curRotMat). Each update() call carries out one step for the current State: a turn
 * changes the pending yaw by one degree, and a move builds a translation of speed units and bakes
 * it, together with the pending yaw, into locationMat. getLocationMat combines the pending yaw
 * with locationMat without changing either. cashLocationMat then copies the last step matrix under
 * the instance lock, and setState refuses to switch from a turn to anything but staying.
 */
package com.galverix.zombie;

import android.opengl.Matrix;

import com.galverix.zombie.ut.Vector4;

public class Camera
{
    public float dis_to_pr_plane=3;
    public float projectionplaneWidth;
    public float projectionplaneHeght;
    public Vector4 getPosion() {
        return posion;
    }
    private MyGLRenderer ren;
    /**
     * Private so that instances come only from getCam; Init fills the step matrices before first
     * use.
     */
    private Camera()
    {
        Init();
    }
    /**
     * Copies trMat into locationMatCash while holding the camera's own monitor, so a reader that
     * locks the camera sees a whole matrix.
     */
    public void   cashLocationMat()
    {
        synchronized (this)
        {
            for (int i=0;i<trMat.length;i++)
                locationMatCash[i]=trMat[i];
        }
    }
    /**
     * Returns a new array holding curRotMat * locationMat, so a turn in progress shows before any
     * move commits it.
     */
    public float[] getLocationMat() {
        float[] postTR=new float[16];
        Matrix.setIdentityM(postTR,0);
        Matrix.multiplyMM(postTR, 0, curRotMat, 0, locationMat, 0);
        return postTR;
    }

    /**
     * Both matrices get the negated coordinates because they move the world, not the camera;
     * posion keeps the positive values, e.g. (2,0,5) gives a translation of (-2,0,-5).
     */
    public void setPosition(float x , float y,float z)
    {
        Matrix.setIdentityM(locationMat, 0);
        Matrix.translateM(locationMat, 0,-x, -y, -z);
        Matrix.setIdentityM(trMat1, 0);
        Matrix.translateM(trMat1, 0,-x, -y, -z);
        posion.set(x,y,z,1);
    }
    /**
     * Commits a step: trMatr = tr * curRotMat, then locationMat = trMatr * locationMat, while
     * trMat1 takes only tr. Example: after three turnRight calls rotAngle is 3, and moveForward
     * stores T(0,0,1.1) * R(3°) * old locationMat before rotAngle returns to 0.
     */
    public void  setLocationMat(float [] tr)
    {
        float [] trMatr=new float[16];
        Matrix.setIdentityM(trMatr,0);
        Matrix.multiplyMM(trMatr, 0, tr, 0, curRotMat, 0);
        // clone() gives multiplyMM a separate input array, since writing into an array it is still
        // reading gives undefined results.
        Matrix.multiplyMM(trMat1, 0, tr, 0, trMat1.clone(), 0);
        // The pending yaw is now part of locationMat, so it must be cleared or the next
        // getLocationMat would apply it twice.
        rotAngle=0;
        Matrix.setIdentityM(curRotMat,0);
        Matrix.multiplyMM(locationMat, 0, trMatr, 0, locationMat.clone(), 0);
    }
    /**
     * Steps the yaw by -1 degree about the Y axis and rebuilds curRotMat from the total;
     * whole-degree steps from 0 reach -360 exactly, so the equality test wraps it.
     */
    public void turnLeft(){
        rotAngle-=1;
        if (rotAngle==-360)
            rotAngle=0;

        Matrix.setIdentityM(curRotMat,0);
        Matrix.setRotateM(curRotMat,0,rotAngle, 0, 1, 0);
    }
    public void  turnRight()
    {
        rotAngle+=1;
        if (rotAngle==360)
            rotAngle=0;
        Matrix.setIdentityM(curRotMat,0);
        Matrix.setRotateM(curRotMat,0,rotAngle, 0, 1, 0);
    }
    public enum State
    {
        movingForward,
        movingBack,
        movingLeft,
        movinRight,
        turningLeft,
        turningRight,
        staying
    }
    /**
     * Current action that update() repeats once per call; changed only through setState or
     * directly within the package.
     */
    State state=State.staying;
    /**
     * Units of translation added by one move step.
     */
    float speed=1.1f;
    boolean locked=false;
    /**
     * Pending yaw in degrees that is not yet committed to locationMat.
     */
    float rotAngle=0;
    public static Camera self;
//camera state
    public Vector4 posion=new Vector4();
    float [] leftRotMat=new float[16];
    float [] rightRotMat=new float[16];
    float [] fowardMat=new float[16];
    float [] backMat=new float[16];
    float  rightAn=1;
    float  leftAn=-1;
    float [] leftMat=new float[16];
    float [] rightMat=new float[16];
    float [] locationMat=new float[16];
    public  float []  trMat=new float[16];
    public  float []  trMat1=new float[16];
    float [] locationMatCash=new float[16];
    float [] tempM=new float[16];
    float [] tempM1=new float[16];
    public float[]   fixedRotMat=new float[16];
    public float[]   resRotMat=new float[16];
    public float[]   curRotMat=new float[16];
    public float[]   historyRotMat=new float[16];
    public float[]   curMat=new float[16];
    private boolean was_zeroed = false;
    public   float[]  res_mat={1, 0, 0, 0,
                              0, 1, 0, 0,
                              0, 0, 1, 0,
                              0, 0, 0, 1};
    public   float[]  tr_mat=new float [16];
    public   float[]  rot_mat=new float [16];
    private float init_cam_zmove=-3;
    private float init_cam_ymove=-1.5f;
    private float init_cam_an=20;
    private float[] cam_rot_point=new float[]{0,0,-1.7f,1};
    public  float[] cam_rot_pointW=new float[]{0,0,0,1};
    private float   angle=0;
    private float                normRotAngle=0;
    /**
     * Resets the working matrices to identity and precomputes fixed step matrices: ±1 degree yaw
     * about Y and 0.1-unit translations along x and z.
     */
    public void Init()
    {
        Matrix.setIdentityM(locationMat,0);
        Matrix.setIdentityM(curRotMat,0);
        Matrix.setIdentityM(historyRotMat,0);
        Matrix.setIdentityM(resRotMat,0);
        Matrix.setIdentityM(fixedRotMat,0);
        Matrix.setIdentityM(trMat,0);
        Matrix.setIdentityM(leftRotMat,0);
        Matrix.setIdentityM(rightRotMat,0);
        Matrix.setIdentityM(fowardMat,0);
        Matrix.setIdentityM(backMat,0);
        Matrix.setIdentityM(leftMat,0);
        Matrix.setIdentityM(rightMat,0);
        Matrix.setRotateM(leftRotMat, 0, leftAn, 0, 1, 0);
        Matrix.setRotateM(rightRotMat, 0, rightAn, 0, 1, 0);
        Matrix.translateM(fowardMat, 0, 0, 0, 0.1f);
        Matrix.translateM(backMat, 0, 0, 0, -0.1f);
        Matrix.translateM(rightMat, 0, -0.1f,0,0);
        Matrix.translateM(leftMat, 0, 0.1f, 0, 0);
    }

    /**
     * Translates the world by +speed on x, which the camera sees as moving left; the other moves
     * differ only in axis and sign.
     */
    public  void  moveLeft()
    {
        Matrix.setIdentityM(trMat,0);
        Matrix.translateM(trMat, 0, speed,0,0);
        setLocationMat(trMat);
    }
    public  void  moveRight()
    {
        Matrix.setIdentityM(trMat,0);
        Matrix.translateM(trMat, 0, -speed,0,0);
        setLocationMat(trMat);
    }
    public  void  moveForward()
    {
        Matrix.setIdentityM(trMat,0);
        Matrix.translateM(trMat, 0, 0,0,speed);
        setLocationMat(trMat);
    }
    public  void  moveBack()
    {
        Matrix.setIdentityM(trMat,0);
        Matrix.translateM(trMat, 0, 0,0,-speed);
        setLocationMat(trMat);
    }
    private   void      reset_all_mat()
    {

    }
    public  static boolean    replay = false;
    /**
     * Creates the camera on the first call and returns that same instance on every later call.
     */
    public  static Camera getCam()
    {
        if (self==null)
            self=new Camera();
        return self;
    }

    private   void     reset_res_mat()
    {

    }
    /**
     * Rewrites res_mat to the identity, matching its initial value.
     */
    public void identify_res_mat()
    {
        res_mat[ 0 ] = 1;
        res_mat[ 1 ] = 0;
        res_mat[ 2 ] = 0;
        res_mat[ 3 ] = 0;
        res_mat[ 4 ] = 0;
        res_mat[ 5 ] = 1;
        res_mat[ 6 ] = 0;
        res_mat[ 7 ] = 0;
        res_mat[ 8 ] = 0;
        res_mat[ 9 ] = 0;
        res_mat[ 10 ] = 1;
        res_mat[ 11 ] = 0;
        res_mat[ 12 ] = 0;
        res_mat[ 13 ] = 0;
        res_mat[ 14 ] = 0;
        res_mat[ 15 ] = 1;
    }
    /**
     * Copies mat1 element by element into mat2, which must be at least as long as mat1.
     */
    public  void   copy_matrix(float mat1[],float mat2[] )
    {
        for (int i = 0; i < mat1.length; i++)
            mat2[i] = mat1[i];

    }
    /**
     * Fills rot_mat with a rotation about Y in column-major order, converting degrees with
     * 3.14/180; ang=0 gives the identity.
     */
    public void set_rot_mat(float ang)
    {
        rot_mat[ 0 ] = (float) Math.cos( ang*3.14  / 180 );
        rot_mat[ 1 ] = 0;
        rot_mat[ 2 ] = -(float) Math.sin( ang*3.14 / 180 );
        rot_mat[ 3 ] = 0;
        rot_mat[ 4 ] = 0;
        rot_mat[ 5 ] = 1;
        rot_mat[ 6 ] = 0;
        rot_mat[ 7 ] = 0;
        rot_mat[ 8 ] = (float) Math.sin(  ang*3.14   / 180 );
        rot_mat[ 9 ] = 0;
        rot_mat[ 10 ] = (float) Math.cos( ang*3.14  / 180 );
        rot_mat[ 11 ] = 0;
        rot_mat[ 12 ] = 0;
        rot_mat[ 13 ] = 0;
        rot_mat[ 14 ] = 0;
        rot_mat[ 15 ] = 1;
    }

    /**
     * Builds a translation on x and z only; in column-major order, elements 12 and 14 hold the
     * translation column.
     */
    public   void     set_trmat(float x,float z)
    {

        tr_mat[0]=1;
        tr_mat[1]=0;
        tr_mat[2]=0;
        tr_mat[3]=0;
        tr_mat[4]=0;
        tr_mat[5]=1;
        tr_mat[6]=0;
        tr_mat[7]=0;
        tr_mat[8]=0;
        tr_mat[9]=0;
        tr_mat[10]=1;
        tr_mat[11]=0;
        tr_mat[12]=x;
        tr_mat[13]=0;
        tr_mat[14]=z;
        tr_mat[15]=1;
    }
    /**
     * Runs one step of the current state, then refreshes the cached matrix even when staying.
     */
    public void    update()
    {
        switch (state)
        {
            case movingForward:moveForward();break;
            case movingBack:moveBack();break;
            case movingLeft:moveLeft();break;
            case movinRight:moveRight();break;
            case turningLeft:turnLeft();break;
            case turningRight:turnRight();break;
            case staying:
            {

            };break;
        }
        cashLocationMat();
    }
    public   void setState(State st)
    {
        // While turning, only staying is accepted: setState(movingForward) during turningLeft is
        // ignored, but setState(staying) followed by setState(movingForward) works.
        if ((state==State.turningLeft||state==State.turningRight)&&st!=State.staying)
            return;
        this.state=st;
    }
}
