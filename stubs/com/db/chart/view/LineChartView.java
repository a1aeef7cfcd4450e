/*
 * Strokes each set as one path through its in-range points, bridging skipped ones, then draws dots
 * over it in a second pass.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;

import java.util.List;

/*
 * Stand-in for the williamchart LineChartView (not served at the API the app calls): draws each
 * set as a line through its points (dashed or smoothed where set) in its colour and thickness,
 * with dots where asked; points outside the axis range are left out. Axes, grid, labels, taps and
 * tooltips come from ChartView.
 */
public class LineChartView extends ChartView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDrawData(Canvas canvas, List<LineSet> sets) {
        float dash = Tools.fromDpToPx(6);
        float gap = Tools.fromDpToPx(4);
        for (LineSet set : sets) {
            Path path = new Path();
            boolean started = false;
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < set.size(); i++) {
                float value = set.getValue(i);
                if (!inRange(value)) {
                    continue;
                }
                float x = xOf(i);
                float y = yOf(value);
                if (!started) {
                    path.moveTo(x, y);
                    started = true;
                } else if (set.isSmooth()) {
                    // For points at x 10 and 30, both control points sit at x 20, one at the old
                    // height and one at the new.
                    float mid = (lastX + x) / 2;
                    path.cubicTo(mid, lastY, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getLineColor());
            linePaint.setStrokeWidth(set.getLineThickness());
            linePaint.setPathEffect(set.isDashed() ? new DashPathEffect(new float[] {dash, gap}, 0) : null);
            canvas.drawPath(path, linePaint);

            for (int i = 0; i < set.size(); i++) {
                float value = set.getValue(i);
                if (!set.isDotDrawn(i) || !inRange(value)) {
                    continue;
                }
                float x = xOf(i);
                float y = yOf(value);
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setColor(set.getDotsColor());
                canvas.drawCircle(x, y, set.getDotsRadius(), dotPaint);
                if (set.getDotsStrokeThickness() > 0) {
                    dotPaint.setStyle(Paint.Style.STROKE);
                    dotPaint.setStrokeWidth(set.getDotsStrokeThickness());
                    dotPaint.setColor(set.getDotsStrokeColor());
                    canvas.drawCircle(x, y, set.getDotsRadius(), dotPaint);
                }
            }
        }
    }
}
