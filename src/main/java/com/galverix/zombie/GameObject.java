/*
 * Base for scene objects that draw themselves with a GL program. It holds the program handle, the
 * vertex, normal and texture buffers, the location and rotation matrices, the position and the
 * collision shapes. Building, drawing, per-frame updates and bullet hits are left to subclasses.
 * The uniform helpers look up names in the program held in mDrawer, and glUniform calls apply to
 * the program currently in use, so that program must be built and bound first. An object can be
 * attached to a parent's local space and can be given a listener for deletion.
 */
package com.galverix.zombie;

import android.opengl.GLES20;

import com.galverix.zombie.Listeners.NeedDeleteObjectListener;
import com.galverix.zombie.Objects.CollisionShape;
import com.galverix.zombie.ut.Vector4;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class GameObject {


    protected int mDrawer;
    protected static int s_id;
    protected GameObject parent;
    protected NeedDeleteObjectListener needDeleteObjectListener;


    /**
     * Set by connectToLocalSpace and never cleared here.
     */
    private boolean connectedToLocal;
    protected FloatBuffer buff_vers;
    public abstract void buildDrawer();

    public abstract void buildFigure();

    public abstract void draw(float[] mProjectionMatrix, float[] mViewMatrixForOrthoganolSystem,
                              float[] mModelMatrix, float[] mLightingEnvironment);

    public abstract void update();

    public abstract void onBulletHit();

    protected Figure mFigure;
    protected  List<CollisionShape> collisionShapes = new ArrayList<>();
    /**
     * Identity 4x4 matrices in the 16-float form that glUniformMatrix4fv takes.
     */
    public float[] mLocationMat =
            {1, 0, 0, 0,
             0, 1, 0, 0,
             0, 0, 1, 0,
             0, 0, 0, 1};
    public float[] mRotMat =
            {1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
    public Vector4 origin = new Vector4(0, 0, -0, 1);
    /**
     * w = 1 marks a point. nearSceneBorder compares the z component against the scene's y bounds,
     * so the play area lies in the x/z plane.
     */
    public Vector4 pos = new Vector4(0, 0, Settings.OBJECTS_LAYER, 1);
    protected FloatBuffer buff_norms;
    protected FloatBuffer buff_texts;
    protected  int id;
    public boolean alive = true;
    public void setId(int id){
        this.id = id;
    }
    public void setNeedDeleteObjectListener(NeedDeleteObjectListener listener){
        this.needDeleteObjectListener = listener;
    }

    public void addCollisionShape(CollisionShape shape){
        collisionShapes.add(shape);
    }

    public List<CollisionShape> getCollisionShapes(){
        return collisionShapes;
    }

    public int getId() {
        return id;
    }

    /**
     * Stores the given vector itself, so a caller's later changes to it also move this object.
     */
    public void setPos(Vector4 new_pos) {
        pos = new_pos;
    }

    public void connectToLocalSpace(GameObject o) {
        connectedToLocal = true;
        parent = o;
    }

    /**
     * Appends resID count times; for example, count 3 adds three copies, and a count of 0 or less
     * adds nothing.
     */
    public void insertFrame(int resID,
                            int count,
                            ArrayList<Integer> target) {
        for (int i = 0; i < count; i++)
            target.add(resID);
    }

    /**
     * True whenever pos lies outside the open scene rectangle, including exactly on an edge; for
     * example, x equal to scene_x_max counts as near the border.
     */
    public boolean nearSceneBorder() {
        return !(pos.x > MyGLRenderer.scene_x_min && pos.x < MyGLRenderer.scene_x_max && pos.z > MyGLRenderer.scene_y_min && pos.z < MyGLRenderer.scene_y_max);
    }
    /**
     * Looks up the uniform location on every call and uploads one non-transposed matrix, checking
     * GL errors after each step.
     */
    public void put_uniform_mat4_to_shader(String uniform_fname, float[] data) {
        int mUni = GLES20.glGetUniformLocation(mDrawer, uniform_fname);
        MyGLRenderer.checkGlError("glGetUniformLocation");

        GLES20.glUniformMatrix4fv(mUni, 1, false, data, 0);
        MyGLRenderer.checkGlError("glUniformMatrix4fv");
    }
    /**
     * Uploads a single vec3 from the start of data to the named uniform of mDrawer.
     */
    public void put_uniform_v3_to_shader(String uniform_fname, float[] data) {
        int mUni = GLES20.glGetUniformLocation(mDrawer, uniform_fname);
        MyGLRenderer.checkGlError("glGetUniformLocation");

        GLES20.glUniform3fv(mUni, 1, data, 0);
    }

}
