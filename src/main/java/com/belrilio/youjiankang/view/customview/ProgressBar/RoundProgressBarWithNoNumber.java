/*
 * Replaces ProgressBar's drawing with a ring. onDraw draws a full circle in the unreached colour,
 * then an arc in the reached colour covering progress/max of 360 degrees. One paint is shared with
 * subclasses, which change its style and colour after calling this onDraw. onMeasure prefers a
 * 100dp square unless the parent's spec says otherwise.
 */
package com.belrilio.youjiankang.view.customview.ProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Round progress: a ring in the unreached colour with the progress drawn over it clockwise from
 * the top in the reached colour. Bar heights are the ring widths in pixels.
 */
public class RoundProgressBarWithNoNumber extends ProgressBar {

    protected int reachedColor = 0xff4dd363;
    protected int unreachedColor = 0xfff3f3f3;
    protected int reachedBarHeight;
    protected int unreachedBarHeight;
    /**
     * onDraw sets style, colour and width on each use, since subclasses change the same paint.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBarWithNoNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWithNoNumber(Context context, AttributeSet attrs) {
        // The horizontal style is a determinate bar (max 100), so setProgress takes effect.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Both ring widths default to 6dp in pixels.
        reachedBarHeight = unreachedBarHeight = (int) (6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 100dp unless the spec is exact or caps it lower.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = Math.max(reachedBarHeight, unreachedBarHeight);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Shrinking by the wider stroke keeps the whole stroke inside the padded box: a 200×200
        // area with stroke 12 gives radius 94.
        float radius = (Math.min(w, h) - stroke) / 2f;
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unreachedColor);
        paint.setStrokeWidth(unreachedBarHeight);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(reachedColor);
        paint.setStrokeWidth(reachedBarHeight);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // E.g. progress 25 of 100 sweeps 90 degrees; a max of 0 draws no arc.
        float sweep = getMax() > 0 ? getProgress() * 360f / getMax() : 0;
        // -90 starts at twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, sweep, false, paint);
    }
}
