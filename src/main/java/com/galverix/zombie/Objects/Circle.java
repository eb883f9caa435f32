/*
 * Flat textured disc drawn as a square PlaneSurface with sides of 2 * radius, centred on the
 * origin. The circle texture is loaded once in the constructor and rebound before each draw;
 * setLocationMat writes a position into the translation slots of mLocationMat.
 */
package com.galverix.zombie.Objects;

import com.galverix.zombie.GameActivity;
import com.galverix.zombie.R;
import com.galverix.zombie.ut.TextureUtils;
import com.galverix.zombie.ut.Vector4;

public class Circle {
    PlaneSurface drawer;
    /**
     * Column-major identity matrix; indices 12 to 14 hold the translation.
     */
    public float[] mLocationMat = new float[]{
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
    private float radius;
    int texure;

    public Circle(float radius) {
        this.radius = radius;
        builDrawer();
    }

    public void setLocationMat(Vector4 pos) {
        mLocationMat[12] = pos.x;
        mLocationMat[13] = pos.y;
        mLocationMat[14] = pos.z;
    }

    private void builDrawer() {
        float[] p1 = {-radius, -radius, 0};
        float[] p2 = {radius, radius, 0};
        texure = TextureUtils.loadTexture(GameActivity.getSelf(), R.drawable.circle);
        drawer = new PlaneSurface(p1, p2, null, false, R.drawable.circle, 0f);

    }


    public void draw(float[] mProjectionMatrix, float[] mViewMatrixForOrthoganolSystem,
                     float[] mModelMatrix, float[] mLightingEnvironment) {
        drawer.setTexture(texure);
        drawer.draw(mProjectionMatrix, mViewMatrixForOrthoganolSystem,
                mModelMatrix, mLightingEnvironment);
    }

}
