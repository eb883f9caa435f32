/*
 * Turns touches on a view into an angle for a ScreenAngleListener. Each touch point is taken
 * relative to a reference point, which defaults to (400, 400) and can be replaced with
 * setRelativePoint. The unsigned angle between that offset and the upward vector (0, -1) is
 * measured, negated when the touch lies right of the point, and reduced by 45 before being
 * reported. Every event is handled this way, including moves, so the listener receives a fresh
 * angle for the whole drag.
 */
package com.galverix.zombie.Listeners;

import android.view.MotionEvent;
import android.view.View;

import com.galverix.zombie.ut.Ut;
import com.galverix.zombie.ut.Vector2D;

public class RotationListener implements View.OnTouchListener {
    private ScreenAngleListener angleListener;
    private Vector2D relativePoint;
    private Vector2D norm;
    private boolean wasTouchToTheLeft;

    public void setAngleListener(ScreenAngleListener angleListener) {
        this.angleListener = angleListener;
    }

    public RotationListener() {
        relativePoint = new Vector2D(400, 400);
        // Screen y grows downward, so (0, -1) points straight up from the reference point.
        norm = new Vector2D(0, -1f);
    }

    public void setRelativePoint(Vector2D relativePoint) {
        this.relativePoint = relativePoint;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        Vector2D v = new Vector2D(x - relativePoint.x, y - relativePoint.y);
        float an = Ut.find_angle_between_two2Dvectors(new float[]{v.x, v.y}, new float[]{norm.x, norm.y});
        an = Math.abs(an);
        // Example: reference (400, 400) and touch (500, 400) give v = (100, 0), a right angle from
        // up; since x > 400 it becomes negative before the 45 offset.
        if (x > relativePoint.x) {
            an = -an;
        }
        // The touch side is recorded only when the finger first goes down, not on later moves.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (x > relativePoint.x) {
                wasTouchToTheLeft = false;
            } else {
                wasTouchToTheLeft = true;
            }
        }
        float abAn = 45;
        if (wasTouchToTheLeft) {
            an = an - abAn;
        } else {
            an = an - abAn;
        }
        // Without a listener the angle is computed and discarded.
        if (angleListener != null) {
            angleListener.onNewAngle(an);
        }
        // Returning true consumes the gesture, so this view keeps receiving the move and up events
        // that follow ACTION_DOWN.
        return true;
    }
}
