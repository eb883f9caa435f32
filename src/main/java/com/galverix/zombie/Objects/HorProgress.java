/*
 * Custom view that paints a horizontal bar. setProgress maps 0–100 onto the view width and fills
 * from xLeft to that fraction across the full height. draw(dx, right) shifts the left edge and
 * sets the right edge directly. Each onDraw paints a transparent background rectangle first, then
 * the progress colour over it.
 */
package com.galverix.zombie.Objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HorProgress extends View {
    final String TAG = VerticalProgress.class.getSimpleName();
    private String shadowColor = "#f5a442";
    private String backGround = "#00000000";
    private String progressColor = "#aacf86";
    private Paint p;
    private int progressColorInt;
    private int backgroungColorInt;
    private int xLeft = 0;
    private int xRight;
    private int top;
    private int bottom;


    public HorProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        p = new Paint();
        progressColorInt = Color.parseColor(progressColor);
        backgroungColorInt = Color.parseColor(backGround);
        top = getBottom();
        bottom = getBottom();
    }

    public void setTopY(int topY) {
        this.top = topY;
    }

    public void setBottomY(int bottomY) {
        this.bottom = bottomY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        p.setColor(backgroungColorInt);
        // draw rectangle from 0 to bottom
        canvas.drawRect(xLeft, 0, xRight, bottom, p);

        p.setColor(progressColorInt);
        canvas.drawRect(xLeft, top, xRight, bottom, p);
        setWillNotDraw(false);
    }

    public void setProgress(int progress) {
        // Values above 100 are clamped; values below 0 are not, and they give a negative right
        // edge.
        if (progress > 100) {
            progress = 100;
        }
        float part = progress / 100f;
        bottom = getHeight();
        top = 0;
        // Example: progress 40 on a 500-pixel-wide view gives xRight = 200.
        xRight = (int) (getWidth() * part);
        invalidate();
    }

    public void draw(int dx, int right) {
        // The shift accumulates, so after several calls xLeft equals minus the sum of all dx
        // values.
        xLeft = xLeft - dx;
        xRight = right;
        invalidate();
    }
}
