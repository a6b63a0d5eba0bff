/*
 * Draws the base class's ring, then a text centred in the padded area over it; setText triggers a
 * redraw. The constructor replaces the ring widths and colours that the base constructor set.
 */
package com.belrilio.youjiankang.view.customview.ProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Round progress with a text (the step count) in its centre. Sizes are in pixels.
 */
public class RoundProgressBarWidthNumber extends RoundProgressBarWithNoNumber {

    private int textSize;
    private int textColor;
    /**
     * Empty by default, so no text shows until setText.
     */
    private String text = "";

    public RoundProgressBarWidthNumber(Context context, int textSize, int textColor, int reachedBarHeight,
                                       int unreachedBarHeight, int reachedColor, int unreachedColor) {
        super(context);
        this.textSize = textSize;
        this.textColor = textColor;
        this.reachedBarHeight = reachedBarHeight;
        this.unreachedBarHeight = unreachedBarHeight;
        this.reachedColor = reachedColor;
        this.unreachedColor = unreachedColor;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The ring is drawn first and the text over it. The shared paint is left in STROKE style
        // by the base, so it is switched to FILL here.
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically. E.g. ascent -28 and descent 8 put the baseline at cy + 10.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
