/*
 * Hosts the game renderer in an OpenGL ES 2.0 view that redraws continuously. Both constructors
 * set the client version and then call Init, which creates the renderer and attaches it. Pause,
 * resume and level changes are passed on to the renderer, and pause and resume reach it only once
 * Init has run, so the renderer's pause flag follows the view's lifecycle.
 */
package com.galverix.zombie;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyGLSurfaceView extends GLSurfaceView {

    public MyGLRenderer mRenderer;
    public boolean create = false;
    private int y = 0, x = 0, z = 0, j = 0;

    boolean inited = false;// first create
    private final float TOUCH_SCALE_FACTOR = 9.f / 16;
    public static float mAngle;
    private Context con;

    public MyGLSurfaceView(Context context) {
        super(context);
        // The client version must be set before setRenderer, which Init calls.
        setEGLContextClientVersion(2);
        con = context;
        create = true;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Init();

    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        con = context;
        create = true;
        Init();

    }

    int level;

    public void setLevel(int level) {
        this.level = level;
        mRenderer.setLevel(level);
    }

    public void Init() {
        // Set the Renderer for drawing on the GLSurfaceView
        mRenderer = new MyGLRenderer(con);
        this.setVisibility(VISIBLE);
        setPreserveEGLContextOnPause(true);// the game's objects keep their textures while paused
        // setRenderMode is called only after this line, since GLSurfaceView needs a renderer
        // before a render mode.
        setRenderer(mRenderer);


        // Render the view continuously


        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    @Override
    public void onPause() {
        // The GL thread is paused first; the renderer then stops updating game state while it
        // keeps drawing.
        super.onPause();
        if (inited)
            mRenderer.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (inited) {
            this.mRenderer.onResume();
        }
    }


}
