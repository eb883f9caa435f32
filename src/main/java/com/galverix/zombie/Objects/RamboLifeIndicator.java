/*
 * Draws a life bar as two rectangles sharing the same horizontal span, a background from the top
 * down to bottom and the progress part from top down to bottom. setProgress turns a percentage
 * into both the progress height and the right edge, and draw sets the left and right edges
 * directly.
 */
package com.galverix.zombie.Objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RamboLifeIndicator extends View {
    final String TAG = VerticalProgress.class.getSimpleName();
    private String shadowColor = "#f5a442";
    private String backGround = "#3e4735";
    private String progressColor = "#aacf86";
    private Paint p = new Paint();

    private int progressColorInt = Color.parseColor(progressColor);
    private int backgroungColorInt = Color.parseColor(backGround);
    private int xLeft = 0, xRight, bottom, top;

    public void setTopY(int y) {
        top = y;
    }

    public void setBottomY(int y) {
        bottom = y;
    }

    public RamboLifeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        top = getBottom();
        bottom = getBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //Draw background

        p.setColor(backgroungColorInt);
        // Both rectangles end at xRight, so the background shrinks horizontally with the progress.
        canvas.drawRect(xLeft,0,xRight,bottom,p);


        //Draw progess
        p.setColor(progressColorInt);
        canvas.drawRect(xLeft,top,xRight,bottom,p);

        setWillNotDraw(false);
    }

    public void setProgress(int progress) {
        if (progress>100)
            progress = 100;

        // For example, height 200 and progress 40 give p 0.4, top 200-80 = 120, and xRight forty
        // percent of the width.
        float p = progress/100f;
        bottom = getHeight();

        top = bottom - (int)(bottom * p);
        xRight = (int) (getWidth() * p);
        invalidate();
    }
    /**
     * Sets the horizontal bounds; a later setProgress replaces xRight with a width-based value.
     */
    public void draw(int left, int right) {
        xLeft = left;
        xRight = right;
        invalidate();
    }

}
