/*
 * Draws one textured rectangle. The constructor loads the drawable's texture through TextureUtils'
 * cache, lays out two triangles into the inherited figure and its direct buffers, and links a
 * shader program into mDrawer. Each draw folds four matrices into one MVP matrix, binds the
 * texture to unit 0 and feeds positions and texture coordinates to the shaders. The uInverse
 * uniform mirrors u in the vertex shader, so setInverse flips the sprite and setTexture swaps its
 * image without rebuilding any geometry.
 */
package com.galverix.zombie.Objects;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.galverix.zombie.Figure;
import com.galverix.zombie.GameActivity;
import com.galverix.zombie.GameObject;
import com.galverix.zombie.MyGLRenderer;
import com.galverix.zombie.ut.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * A textured rectangle between two corners: every sprite is drawn with it.
 */
public class PlaneSurface extends GameObject {

    /**
     * mix(u, 1 - u, uInverse) gives u when uInverse is 0 and 1 - u when it is 1, so a texel read
     * at u = 0.25 is read at 0.75 once mirrored.
     */
    private final String vertexShaderCode =
            "uniform mat4 uMVPMatrix;" +
            "uniform float uInverse;" +
            "attribute vec4 aPosition;" +
            "attribute vec2 aTexCoord;" +
            "varying vec2 vTexCoord;" +
            "void main() {" +
            "  gl_Position = uMVPMatrix * aPosition;" +
            "  vTexCoord = vec2(mix(aTexCoord.x, 1.0 - aTexCoord.x, uInverse), aTexCoord.y);" +
            "}";

    private final String fragmentShaderCode =
            "precision mediump float;" +
            "uniform sampler2D uTexture;" +
            "varying vec2 vTexCoord;" +
            "void main() {" +
            "  gl_FragColor = texture2D(uTexture, vTexCoord);" +
            "}";

    /**
     * Only x and y of rightTop are read, while leftBottom[2] also sets the z of every vertex.
     */
    private float[] leftBottom, rightTop;
    /**
     * Every component is appended to norms once per vertex; the default (0, 0, 1) adds three
     * floats per vertex.
     */
    private float[] normal;
    private float depth;
    private boolean inverse;
    private int texture;
    /**
     * Scratch matrices reused on every draw, so a frame allocates none; draw alternates between
     * them because multiplyMM's result must not overlap its inputs.
     */
    private float[] mvpMatrix = new float[16];
    private float[] tempMatrix = new float[16];

    /**
     * @param normal  the plane's normal; null: facing the viewer
     * @param inverse mirrored left to right
     * @param depth   moves the plane along z
     */
    public PlaneSurface(float[] leftBottom, float[] rightTop, float[] normal,
                        boolean inverse, int drawableRes, float depth) {
        this.leftBottom = leftBottom;
        this.rightTop = rightTop;
        this.normal = normal != null ? normal : new float[]{0, 0, 1};
        this.inverse = inverse;
        this.depth = depth;
        // Texture upload, geometry and program are all created here, so the object must be built
        // while a GL context is current on the calling thread.
        texture = TextureUtils.loadTexture(GameActivity.getSelf(), drawableRes);
        // buildFigure must run before draw, which reads mFigure and the buffers this fills.
        buildFigure();
        buildDrawer();
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public void setInverse(boolean inverse) {
        this.inverse = inverse;
    }

    private void addVertex(float x, float y, float u, float v) {
        mFigure.vers.add(x);
        mFigure.vers.add(y);
        // Each vertex gets z = leftBottom[2] + depth, keeping the quad parallel to the xy plane;
        // for example z 0 and depth -0.1 put it at -0.1.
        mFigure.vers.add(leftBottom[2] + depth);
        for (float n : normal)
            mFigure.norms.add(n);
        mFigure.texts.add(u);
        mFigure.texts.add(v);
    }

    private static FloatBuffer toBuffer(List<Float> values) {
        // Four bytes per float in native order, as GL reads client memory.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.size() * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (Float f : values)
            buffer.put(f);
        // Rewinds to 0 so glVertexAttribPointer starts at the first value rather than past the
        // last put.
        buffer.position(0);
        return buffer;
    }

    @Override
    public void buildFigure() {
        mFigure = new Figure(true);
        float l = leftBottom[0], b = leftBottom[1], r = rightTop[0], t = rightTop[1];
        // two triangles; the texture's top row is at v = 0
        addVertex(l, b, 0, 1);
        addVertex(r, b, 1, 1);
        addVertex(r, t, 1, 0);
        addVertex(l, b, 0, 1);
        addVertex(r, t, 1, 0);
        addVertex(l, t, 0, 0);
        buff_vers = toBuffer(mFigure.vers);
        buff_norms = toBuffer(mFigure.norms);
        buff_texts = toBuffer(mFigure.texts);
    }

    @Override
    public void buildDrawer() {
        mDrawer = GLES20.glCreateProgram();
        GLES20.glAttachShader(mDrawer, MyGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
        GLES20.glAttachShader(mDrawer, MyGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
        GLES20.glLinkProgram(mDrawer);
    }

    @Override
    public void draw(float[] mProjectionMatrix, float[] mViewMatrixForOrthoganolSystem,
                     float[] mModelMatrix, float[] mLightingEnvironment) {
        // The product is P·V·M·E: with column vectors the rightmost matrix applies first, so
        // mLightingEnvironment transforms a vertex before mModelMatrix does.
        Matrix.multiplyMM(mvpMatrix, 0, mProjectionMatrix, 0, mViewMatrixForOrthoganolSystem, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, tempMatrix, 0, mLightingEnvironment, 0);

        GLES20.glUseProgram(mDrawer);
        put_uniform_mat4_to_shader("uMVPMatrix", mvpMatrix);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mDrawer, "uInverse"), inverse ? 1f : 0f);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Sampler value 0 matches the GL_TEXTURE0 unit activated above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mDrawer, "uTexture"), 0);

        int position = GLES20.glGetAttribLocation(mDrawer, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        // Three floats per vertex; stride 0 means tightly packed.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, buff_vers);
        int texCoord = GLES20.glGetAttribLocation(mDrawer, "aTexCoord");
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, buff_texts);

        // vers holds three floats per vertex, so the count is 18 / 3 = 6.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mFigure.vers.size() / 3);
        // Disabled again so a later program does not read these arrays at the same attribute
        // locations.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        MyGLRenderer.checkGlError("glDrawArrays");
    }

    @Override
    public void update() {
    }

    @Override
    public void onBulletHit() {
    }
}
