/*
 * Builds the background as a single floor plane centred on the scene's position. It keeps origin
 * at the low corner of the width, height and depth box around that position.
 */
package com.galverix.zombie;

import com.galverix.zombie.Objects.PlaneSurface;
import com.galverix.zombie.ut.Vector4;

public class Scene extends GameObject {

    private float width, height, depth;
    private PlaneSurface flour, wall;

    /**
     * The sizes are assigned before setPos because the overridden setPos reads them to place the
     * origin.
     */
    public Scene(float width, float height, float depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        setPos(new Vector4(0, 0,0,1));
        buildFigure();
    }

    @Override
    public void setPos(Vector4 pos) {
        super.setPos(pos);
        // The origin is the position minus half of each size: a width of 10 at x = 0 gives
        // origin.x = -5.
        origin.x = pos.x - width/2f;
        origin.y = pos.y - height/2f;
        origin.z = pos.z - depth/2f;
    }

    @Override
    public void update() {}
    @Override
    public void buildFigure() {
        // The floor is centred on the local origin and lies flat at z = 0, with a size of width by
        // height.
        flour = new PlaneSurface(new float[]{-width/2f, -height/2f, 0}, new float[]{width/2f, height/2f, 0},
                null, false, R.drawable.floor, 0);
    }
    @Override
    public void buildDrawer(){

    }
    @Override
    public void onBulletHit() {

    }
    @Override
    public void draw(float[] mProjectionMatrix, float[] mViewMatrixForOrthoganolSystem,
                     float[] mModelMatrix, float[] mLightingEnvironment) {
        flour.draw(mProjectionMatrix, mViewMatrixForOrthoganolSystem,
                mModelMatrix, mLightingEnvironment);
    }
}
