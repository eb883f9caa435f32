/*
 * Overlays a circle at the last touch point and fades it out. startDrawing starts a thread that
 * lowers alfa by 0.05 every 50 ms and posts a message to the handler for each step. The handler
 * calls invalidate, and onDraw then applies the alpha to the whole view and paints the circle
 * green on a hit or red otherwise. A fade from 1 takes about 20 steps, roughly one second, unless
 * stopDrawing ends it first.
 */
package com.galverix.zombie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TouchScreenIndicator extends FrameLayout {

    Paint p;
    Context mContext;
    float RadiusDP = 10;
    String red = "#f44242";
    String green = "#42f44b";
    float alfa =1.0f;

    String cur_color = red;
    /**
     * The starting coordinates place the circle off-screen until setTouch is called.
     */
    int x = -30;
    int y = -30;

    boolean hit;
    public void setHit(boolean hit) {this.hit  = hit;}
    public void setTouch(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int EVENT_DRAW = 0;
    /**
     * A Handler created without a looper binds to the thread that constructs the view, so the
     * redraw runs there instead of on the fade thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVENT_DRAW) draw();
        }
    };

    Runnable drawIndicatorTask = new Runnable() {
        long total_time = 0;
        long MAX_TIME = 2000;


        {
            alfa = 1.0f;
        }

        @Override
        public void run() {
            alfa = 1;
            // Each startDrawing call resets alfa to 1, so a new touch restarts the fade at full
            // strength.
            while (running && alfa >= 0.0f) {
                pause(50);
                alfa  -= 0.05f;
                mHandler.sendEmptyMessage(EVENT_DRAW);
            }
        }
    };
    boolean running;
    public TouchScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; clearing this flag lets the circle be painted.
        setWillNotDraw(false);
        this.mContext = context;
        p = new Paint();
        p.setAntiAlias(true);
    }
    public TouchScreenIndicator(Context context) {
        super(context);
        setWillNotDraw(false);
        this.mContext = context;
        // This constructor leaves the paint without anti-aliasing.
        p = new Paint();
    }

    public void startDrawing() {
        running = true;
        Thread thread = new Thread(drawIndicatorTask);
        thread.start();
    }
    public void stopDrawing() { running = false; }
    private void pause(long ml){
        try{
            Thread.sleep(ml);

        }catch (Exception e) {}
    }
    public void draw() {
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        setAlpha(alfa);
        String color = hit ? green : cur_color;
        p.setColor(Color.parseColor(color));
        // The radius is converted from dp to pixels: 10 dp at density 2 gives 20 px.
        canvas.drawCircle(x,y,(int)pxFromDp(RadiusDP),p);
    }
    protected float pxFromDp(float Dp) {
        return Dp * mContext.getResources().getDisplayMetrics().density;
    }

}
