/*
 * Custom view that paints a vertical bar filling upward from its bottom edge. setProgress turns a
 * percentage into a top coordinate and records the view's current size, and draw sets the
 * horizontal span. Both invalidate, so onDraw repaints a background rectangle and then the filled
 * part over it.
 */
package com.galverix.zombie.Objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VerticalProgress extends View {

    final String TAG = VerticalProgress.class.getSimpleName();
    private String shadowColor = "#f5a442";
    private String backGround = "#3e4735";
    private String progressColor = "#aacf86";
    private Paint p = new Paint();
    private int progressColorInt = Color.parseColor(progressColor);
    private int backgroungColorInt = Color.parseColor(backGround);
    private int xLeft = 0;
    private int top = this.getBottom();
    private int bottom = this.getBottom();
    private int xRight;

    public VerticalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopY(int top){
        this.top = top;
    }

    public void setBottomY(int bottom){
        this.bottom = bottom;
    }

    protected void onDraw(Canvas canvas) {
        p.setColor(backgroungColorInt);
        canvas.drawRect(xLeft,0,xRight,bottom,p);
        p.setColor(progressColorInt);
        canvas.drawRect(xLeft,top,xRight,bottom,p);
        setWillNotDraw(false);
    }

    public void setProgress(int progress){
        // Only values above 100 are clamped, and the fraction is then applied to the current
        // height.
        if(progress>100)progress = 100;
        float n = (float)progress/100;
        bottom = this.getHeight();
        // For a height of 200 and progress 25, n is 0.25 and top is 150, so the fill covers the
        // lowest 50 pixels.
        top = bottom - (int)(bottom*n);
        xRight = this.getWidth();
        invalidate();
    }

    public void draw(int xLeft, int xRight){
        this.xLeft = xLeft;
        this.xRight = xRight;
        invalidate();
    }
}
