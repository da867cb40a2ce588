package com.fenbeno.util.views.chart_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import chart.animation.ChartAnimationListener;

/**
 * A line chart of labelled integer points: a ruler of values on the left, one column of
 * stepSpacePx per point with its label below, and the line drawn in from left to right whenever
 * new data is set. With reverseY the smallest value is at the top, as for ranking positions.
 */
public class LineChartView extends View {

    /**
     * One point of the chart: the plotted value and the label under it.
     */
    public static final class ChartPoint {
        private final int value;
        private final String label;

        public ChartPoint(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

    private static final long ANIMATION_DURATION = 800L;

    private List<ChartPoint> data = new ArrayList<>();
    private boolean reverseY = false;
    private int orientatedWidth = 0;
    private boolean showTable = false;
    private boolean bezierLine = false;
    private int stepSpacePx = 0;
    private int rulerYSpace = 1;
    private float animationProgress = 1f;
    private boolean animating = false;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private final float pointRadius;
    private final float textPadding;
    private final int defaultHeight;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int accent = Color.BLUE;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            accent = value.data;
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2f));
        linePaint.setColor(accent);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(accent);
        tablePaint.setStyle(Paint.Style.STROKE);
        tablePaint.setStrokeWidth(dp(1f));
        tablePaint.setColor(0x1F000000);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
        pointRadius = dp(3f);
        textPadding = dp(4f);
        defaultHeight = (int) dp(200f);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public List<ChartPoint> getData() {
        return data;
    }

    /**
     * Replaces the points and draws the line in again from the left.
     */
    public void setData(List<ChartPoint> data) {
        this.data = data == null ? new ArrayList<ChartPoint>() : new ArrayList<>(data);
        requestLayout();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new ChartAnimationListener(this));
        animating = true;
        animator.start();
    }

    public boolean isReverseY() {
        return reverseY;
    }

    public boolean getReverseY() {
        return reverseY;
    }

    public void setReverseY(boolean reverseY) {
        this.reverseY = reverseY;
        invalidate();
    }

    public int getOrientatedWidth() {
        return orientatedWidth;
    }

    /**
     * The least width of the chart, usually the width of the space it is shown in.
     */
    public void setOrientatedWidth(int orientatedWidth) {
        this.orientatedWidth = orientatedWidth;
        requestLayout();
    }

    public boolean getShowTable() {
        return showTable;
    }

    /**
     * Draws a grid line at every ruler value and under every point.
     */
    public void setShowTable(boolean showTable) {
        this.showTable = showTable;
        invalidate();
    }

    public boolean isBezierLine() {
        return bezierLine;
    }

    /**
     * Joins the points with smooth curves instead of straight segments.
     */
    public void setBezierLine(boolean bezierLine) {
        this.bezierLine = bezierLine;
        invalidate();
    }

    public int getStepSpacePx() {
        return stepSpacePx;
    }

    /**
     * The width of one point's column; 0 spreads the points over the width.
     */
    public void setStepSpacePx(int stepSpacePx) {
        this.stepSpacePx = stepSpacePx;
        requestLayout();
    }

    public int getRulerYSpace() {
        return rulerYSpace;
    }

    /**
     * The step between two ruler values.
     */
    public void setRulerYSpace(int rulerYSpace) {
        this.rulerYSpace = rulerYSpace;
        invalidate();
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * How much of the line is drawn, from 0 (none) to 1 (all).
     */
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    private float rulerWidth() {
        float width = 0f;
        int step = Math.max(rulerYSpace, 1);
        int[] range = range();
        for (int value = range[0]; value <= range[1]; value += step) {
            width = Math.max(width, textPaint.measureText(String.valueOf(value)));
        }
        return width + 2 * textPadding;
    }

    /**
     * The lowest and highest ruler values: the data's range widened to whole ruler steps, and at
     * least one step tall.
     */
    private int[] range() {
        int step = Math.max(rulerYSpace, 1);
        if (data.isEmpty()) {
            return new int[]{0, step};
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (ChartPoint point : data) {
            min = Math.min(min, point.getValue());
            max = Math.max(max, point.getValue());
        }
        int low = (int) Math.floor(min / (double) step) * step;
        int high = (int) Math.ceil(max / (double) step) * step;
        if (high == low) {
            high = low + step;
        }
        return new int[]{low, high};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = orientatedWidth;
        if (stepSpacePx > 0) {
            wanted = Math.max(wanted, (int) rulerWidth() + stepSpacePx * data.size()
                    + getPaddingLeft() + getPaddingRight());
        }
        int width = resolveSize(Math.max(wanted, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(defaultHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;

        float left = getPaddingLeft() + rulerWidth();
        float right = getWidth() - getPaddingRight();
        // Room above the top value for its text, and below the chart for the point labels.
        float top = getPaddingTop() + textHeight + textPadding;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 2 * textPadding;
        if (right <= left || bottom <= top) {
            return;
        }

        int[] range = range();
        int step = Math.max(rulerYSpace, 1);

        // Ruler values with their grid lines
        for (int value = range[0]; value <= range[1]; value += step) {
            float y = valueY(value, range, top, bottom);
            canvas.drawText(String.valueOf(value), getPaddingLeft() + textPadding,
                    y - (metrics.ascent + metrics.descent) / 2, textPaint);
            if (showTable) {
                canvas.drawLine(left, y, right, y, tablePaint);
            }
        }

        int count = data.size();
        if (count == 0) {
            return;
        }
        float column = stepSpacePx > 0 ? stepSpacePx : (right - left) / count;

        // Point labels, centred under each point, and the grid column of each point
        for (int i = 0; i < count; i++) {
            float x = left + column * i + column / 2;
            String label = data.get(i).getLabel();
            if (label != null) {
                canvas.drawText(label, x - textPaint.measureText(label) / 2,
                        bottom + textPadding - metrics.ascent, textPaint);
            }
            if (showTable) {
                canvas.drawLine(x, top, x, bottom, tablePaint);
            }
        }

        // The line and its points, revealed from the left as the animation goes on
        canvas.save();
        canvas.clipRect(left, 0, left + (right - left) * animationProgress, getHeight());
        path.reset();
        float previousX = 0f;
        float previousY = 0f;
        for (int i = 0; i < count; i++) {
            float x = left + column * i + column / 2;
            float y = valueY(data.get(i).getValue(), range, top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else if (bezierLine) {
                float middle = (previousX + x) / 2;
                path.cubicTo(middle, previousY, middle, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            previousX = x;
            previousY = y;
        }
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < count; i++) {
            float x = left + column * i + column / 2;
            int value = data.get(i).getValue();
            float y = valueY(value, range, top, bottom);
            canvas.drawCircle(x, y, pointRadius, pointPaint);
            String text = String.valueOf(value);
            canvas.drawText(text, x - textPaint.measureText(text) / 2, y - pointRadius - textPadding, textPaint);
        }
        canvas.restore();
    }

    private float valueY(int value, int[] range, float top, float bottom) {
        float fraction = (value - range[0]) / (float) (range[1] - range[0]);
        return reverseY ? top + fraction * (bottom - top) : bottom - fraction * (bottom - top);
    }
}
