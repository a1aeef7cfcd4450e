/*
 * Draws a single arc outline in a fixed color, starting at the top and sweeping clockwise by the
 * stored angle. The arc sits in the largest square that fits the canvas minus the stroke width,
 * centered horizontally. setAngle only stores the value, so a caller must trigger a redraw, for
 * example with invalidate(), before the new sweep shows.
 */
package de.fenbeza.aktifit.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class Circle extends View {

    /**
     * drawArc measures 0 at three o'clock, so -90 starts the sweep at twelve o'clock.
     */
    private static final int START_ANGLE_POINT = -90;

    Paint paint;
    RectF rect;
    private int viewWidth;
    private int viewHeight;

    private float angle;
    private int strokeWidth = 4;
    private double ang = 0;

    private String color = "#FF0000";

    public Circle(Context c, int stroke, String color) {
        super(c);
        this.setPadding(stroke, 0, 0, 0);

        strokeWidth = stroke;
        this.color = color;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so color
        // must be a form such as "#RRGGBB".
        paint.setColor(Color.parseColor(this.color));
    }

    private int manualMinus = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float componentWidth = canvas.getWidth() - strokeWidth;
        float componentHeight = canvas.getHeight() - strokeWidth;

        // Keeps the smaller side so the bounds are square and the arc stays circular.
        if (componentWidth < componentHeight) {
            componentHeight = componentWidth;
        } else {
            componentWidth = componentHeight;
        }

        // For a 200x100 canvas with stroke 4, both sides become 96 and padding is 100 - 48 = 52,
        // so the rect is (56, 4, 148, 96), a 92-pixel square.
        float paddingForCenter = (canvas.getWidth() / 2) - componentWidth / 2;

        rect = new RectF(
                strokeWidth + paddingForCenter,
                strokeWidth,
                componentWidth + paddingForCenter,
                componentHeight);

        canvas.drawArc(rect, START_ANGLE_POINT, angle, false, paint);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);

        viewWidth = xNew;
        viewHeight = yNew;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
