package de.fenbeza.aktifit.utils;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Sweeps the arc of a Circle from the angle it shows when the animation is created to newAngle.
 * The duration is set by the caller, e.g. setDuration(1000) for one second.
 */
public class CircleAngleAnimation extends Animation {

    private Circle circle;

    private float oldAngle;
    private float newAngle;

    public CircleAngleAnimation(Circle circle, int newAngle) {
        this.oldAngle = circle.getAngle();
        this.newAngle = newAngle;
        this.circle = circle;
    }

    /**
     * interpolatedTime runs from 0 to 1, so the angle moves linearly (with the default
     * interpolator) from oldAngle to newAngle. Circle.setAngle does not redraw, so the view is
     * invalidated here on every frame.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        float angle = oldAngle + ((newAngle - oldAngle) * interpolatedTime);

        circle.setAngle(angle);
        circle.invalidate();
    }
}
