/*
 * Draws the view normally into an offscreen layer, then erases every pixel outside the centred
 * circle whose diameter is the shorter side, so the background and the image both come out round.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round (avatar) ImageView: background and image are cut to the largest circle that fits the view.
 */
public class RoundImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT erases the layer wherever the mask path is painted.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // EVEN_ODD makes the rectangle-plus-circle path fill only the area outside the circle.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    public void draw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            super.draw(canvas);
            return;
        }
        // The offscreen layer keeps the erasing from reaching what the parent drew underneath, and
        // restoreToCount blends the layer back.
        int saved = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Clears everything outside the circle.
        maskPath.reset();
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        // For a 100x60 view the circle is centred at (50,30) with radius 30.
        maskPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(saved);
    }
}
