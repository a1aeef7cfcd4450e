package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.db.chart.Tools;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.LineSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Stand-in for the williamchart ChartView (not served at the API the app calls): a RelativeLayout
 * that maps the sets' values between the axis border values onto its height, gives each x label
 * one slot, draws grid, axes and labels, hosts tooltips as child views and reports taps (a tap
 * near a point to the OnEntryClickListener, any other tap to the View.OnClickListener).
 */
public abstract class ChartView extends RelativeLayout {

    /** Which grid lines to draw; FULL draws one at each y step and one at each labelled x slot. */
    public enum GridType {
        FULL
    }

    /** A tap this close to a point (in dp) counts as a tap on that point. */
    private static final float TOUCH_RADIUS_DP = 12f;
    /** Gap between the labels and the plot area, in dp. */
    private static final float LABEL_GAP_DP = 4f;
    /** Half the side of the Rect handed to the entry listener, in dp. */
    private static final float ENTRY_RECT_HALF_DP = 4f;
    /** At most this many horizontal grid lines and y labels are drawn. */
    private static final int MAX_STEPS = 100;

    private final List<LineSet> data = new ArrayList<LineSet>();
    private final List<View> tooltips = new ArrayList<View>();
    private OnEntryClickListener entryListener;

    private float borderSpacing;
    private GridType gridType;
    private Paint gridPaint;
    private boolean drawXAxis = true;
    private boolean drawYAxis = true;
    private AxisController.LabelPosition xLabels = AxisController.LabelPosition.OUTSIDE;
    private AxisController.LabelPosition yLabels = AxisController.LabelPosition.OUTSIDE;
    private boolean bordersSet;
    private int minBorder;
    private int maxBorder;
    private int step;
    private DecimalFormat labelsFormat = new DecimalFormat("#.##");
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Computed by computeArea(): plot rectangle, value range and step.
    private float left, top, right, bottom;
    private float low, high, stepValue;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(Tools.fromDpToPx(12));
        axisPaint.setColor(Color.BLACK);
        axisPaint.setStrokeWidth(Tools.fromDpToPx(1));
    }

    /** Drops all sets and the axis border values. */
    public void reset() {
        data.clear();
        bordersSet = false;
        invalidate();
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        entryListener = listener;
        setClickable(true);
    }

    /** Draws the chart with what was set. */
    public void show() {
        invalidate();
    }

    public void showTooltip(View tooltip) {
        for (Iterator<View> it = tooltips.iterator(); it.hasNext(); ) {
            if (it.next().getParent() != this) {
                it.remove();
            }
        }
        if (tooltip.getParent() == null) {
            tooltips.add(tooltip);
            addView(tooltip);
        }
    }

    public void dismissTooltip(View tooltip) {
        tooltips.remove(tooltip);
        removeView(tooltip);
    }

    public void dismissAllTooltips() {
        for (View tooltip : tooltips) {
            removeView(tooltip);
        }
        tooltips.clear();
    }

    public ChartView setBorderSpacing(float spacing) {
        borderSpacing = spacing;
        return this;
    }

    public ChartView setGrid(GridType type, Paint paint) {
        gridType = type;
        gridPaint = paint;
        return this;
    }

    public ChartView setXAxis(boolean draw) {
        drawXAxis = draw;
        return this;
    }

    /** null hides the x labels. */
    public ChartView setXLabels(AxisController.LabelPosition position) {
        xLabels = position;
        return this;
    }

    public ChartView setYAxis(boolean draw) {
        drawYAxis = draw;
        return this;
    }

    /** null hides the y labels. */
    public ChartView setYLabels(AxisController.LabelPosition position) {
        yLabels = position;
        return this;
    }

    /** The value range shown (min at the bottom, max at the top) and the grid step. */
    public ChartView setAxisBorderValues(int min, int max, int step) {
        minBorder = min;
        maxBorder = max;
        this.step = step;
        bordersSet = true;
        return this;
    }

    public ChartView setLabelColor(int color) {
        labelPaint.setColor(color);
        axisPaint.setColor(color);
        return this;
    }

    /** Label text size in pixels. */
    public ChartView setFontSize(int size) {
        labelPaint.setTextSize(size);
        return this;
    }

    public ChartView setLabelsFormat(DecimalFormat format) {
        labelsFormat = format;
        return this;
    }

    /** Draws the sets; xOf and yOf give the point positions. Runs clipped to the plot area. */
    protected abstract void onDrawData(Canvas canvas, List<LineSet> sets);

    /** x of slot index: each label gets an equal slot and its point sits in the slot's middle. */
    protected float xOf(int index) {
        float inner = right - left - 2 * borderSpacing;
        return left + borderSpacing + (index + 0.5f) * inner / Math.max(1, slotCount());
    }

    /** y of a value: low maps to the bottom of the plot area, high to its top. */
    protected float yOf(float value) {
        return bottom - (value - low) / (high - low) * (bottom - top);
    }

    /** A value outside the axis border values is no point: the line joins its neighbours. */
    protected boolean inRange(float value) {
        return value >= low && value <= high;
    }

    private int slotCount() {
        int n = 0;
        for (LineSet set : data) {
            n = Math.max(n, set.size());
        }
        return n;
    }

    private String slotLabel(int index) {
        for (LineSet set : data) {
            if (index < set.size()) {
                return set.getLabel(index);
            }
        }
        return "";
    }

    private void computeArea() {
        if (bordersSet) {
            low = Math.min(minBorder, maxBorder);
            high = Math.max(minBorder, maxBorder);
        } else {
            low = Float.POSITIVE_INFINITY;
            high = Float.NEGATIVE_INFINITY;
            for (LineSet set : data) {
                for (int i = 0; i < set.size(); i++) {
                    float v = set.getValue(i);
                    if (!Float.isNaN(v) && !Float.isInfinite(v)) {
                        low = Math.min(low, v);
                        high = Math.max(high, v);
                    }
                }
            }
            if (low > high) {
                low = 0;
                high = 1;
            }
            low = (float) Math.floor(low);
            high = (float) Math.ceil(high);
        }
        if (high <= low) {
            high = low + 1;
        }
        stepValue = bordersSet && step > 0 ? step : (high - low) / 4f;
        if ((high - low) / stepValue > MAX_STEPS) {
            stepValue = (high - low) / MAX_STEPS;
        }

        float gap = Tools.fromDpToPx(LABEL_GAP_DP);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        left = getPaddingLeft();
        right = getWidth() - getPaddingRight();
        top = getPaddingTop();
        bottom = getHeight() - getPaddingBottom();
        if (yLabels != null) {
            float widest = 0;
            for (int k = 0; low + k * stepValue <= high + 1e-3f; k++) {
                widest = Math.max(widest, labelPaint.measureText(labelsFormat.format(low + k * stepValue)));
            }
            left += widest + gap;
            top += textHeight / 2;
            bottom -= textHeight / 2;
        }
        if (xLabels != null) {
            bottom = getHeight() - getPaddingBottom() - textHeight - gap;
        }
        if (bottom <= top) {
            bottom = top + 1;
        }
        if (right <= left) {
            right = left + 1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        computeArea();
        int slots = slotCount();
        float gap = Tools.fromDpToPx(LABEL_GAP_DP);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();

        if (gridType != null && gridPaint != null) {
            for (int k = 0; low + k * stepValue <= high + 1e-3f; k++) {
                float y = yOf(low + k * stepValue);
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            for (int i = 0; i < slots; i++) {
                if (slotLabel(i).length() > 0) {
                    canvas.drawLine(xOf(i), top, xOf(i), bottom, gridPaint);
                }
            }
        }
        if (drawYAxis) {
            canvas.drawLine(left, top, left, bottom, axisPaint);
        }
        if (drawXAxis) {
            canvas.drawLine(left, bottom, right, bottom, axisPaint);
        }
        if (yLabels != null) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            for (int k = 0; low + k * stepValue <= high + 1e-3f; k++) {
                float value = low + k * stepValue;
                canvas.drawText(labelsFormat.format(value), left - gap,
                        yOf(value) - (metrics.ascent + metrics.descent) / 2, labelPaint);
            }
        }
        if (xLabels != null) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < slots; i++) {
                canvas.drawText(slotLabel(i), xOf(i), bottom + gap - metrics.ascent, labelPaint);
            }
        }

        float margin = 0;
        for (LineSet set : data) {
            margin = Math.max(margin, set.getDotsRadius() + set.getDotsStrokeThickness());
        }
        canvas.save();
        canvas.clipRect(left - margin, top - margin, right + margin, bottom + margin);
        onDrawData(canvas, data);
        canvas.restore();
    }

    /**
     * A tap within TOUCH_RADIUS_DP of a point goes to the entry listener (nearest point; on a tie
     * the set added last, which is drawn on top); any other tap goes to performClick, so to the
     * View.OnClickListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            computeArea();
            float radius = Tools.fromDpToPx(TOUCH_RADIUS_DP);
            float best = radius * radius;
            int bestSet = -1;
            int bestEntry = -1;
            for (int s = 0; s < data.size(); s++) {
                LineSet set = data.get(s);
                for (int i = 0; i < set.size(); i++) {
                    float dx = xOf(i) - event.getX();
                    float dy = yOf(set.getValue(i)) - event.getY();
                    float d = dx * dx + dy * dy;
                    if (d <= best) {
                        best = d;
                        bestSet = s;
                        bestEntry = i;
                    }
                }
            }
            if (bestSet >= 0 && entryListener != null) {
                int cx = Math.round(xOf(bestEntry));
                int cy = Math.round(yOf(data.get(bestSet).getValue(bestEntry)));
                int r = Math.round(Tools.fromDpToPx(ENTRY_RECT_HALF_DP));
                entryListener.onClick(bestSet, bestEntry, new Rect(cx - r, cy - r, cx + r, cy + r));
            } else {
                performClick();
            }
        }
        return true;
    }
}
