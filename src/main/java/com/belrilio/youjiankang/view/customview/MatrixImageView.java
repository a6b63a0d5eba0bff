/*
 * Keeps all drawing state in one Matrix applied through ScaleType.MATRIX. fit() resets it to the
 * fitted base whenever the drawable or the view size changes. Pinches scale it between baseScale
 * and four times that, and drags translate it; fixEdges runs after each change to pull the image
 * back into place. baseScale is both the fitted scale and the lowest zoom.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen image view: the image is fitted to the centre, can be pinched up to four times that
 * size and dragged while zoomed. Unzoomed, horizontal swipes are left to the parent (ViewPager).
 */
public class MatrixImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private Matrix matrix;
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private final RectF rect = new RectF();
    /**
     * Buffer for Matrix.getValues, reused so touch handling does not allocate.
     */
    private final float[] values = new float[9];
    private float lastX, lastY;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // Example with baseScale 0.5 and current scale 1.8: a factor of 1.2 would reach
                // 2.16, above the 2.0 limit, so it becomes 2.0 / 1.8 = 1.11.
                if (scale * factor < baseScale) {
                    factor = baseScale / scale;
                } else if (scale * factor > baseScale * MAX_ZOOM) {
                    factor = baseScale * MAX_ZOOM / scale;
                }
                // Scaling about the pinch focus keeps the point under the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixEdges();
                return true;
            }
        });
        // At construction the view has no size yet, so the fit happens in onSizeChanged.
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Scales the image to fit the view and centres it. */
    private void fit() {
        // setImageDrawable runs from the ImageView constructor, before the fields are set.
        if (matrix == null) {
            return;
        }
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        // With no view size, or a drawable with no intrinsic size, there is nothing to fit.
        if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Example: a 1080 by 1920 view and a 2000 by 1000 image give min(0.54, 1.92) = 0.54. The
        // image becomes 1080 by 540 and moves down (1920 - 540) / 2 = 690.
        baseScale = Math.min((float) w / dw, (float) h / dh);
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate((w - dw * baseScale) / 2f, (h - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        matrix.getValues(values);
        // Scaling is always uniform and never rotated, so the X scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the image centred when smaller than the view, else keeps the view covered. */
    private void fixEdges() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        int w = getWidth(), h = getHeight();
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        // Example: an image zoomed to 2160 wide in a 1080 view with its left edge at 100 gets dx
        // -100, so no gap opens on the left.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called so ImageView's own handling still runs, but its result is ignored; always
        // returning true keeps the whole gesture coming here.
        super.onTouchEvent(event);
        if (getDrawable() == null) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        // The 1% margin absorbs float error after the scale is clamped back to baseScale.
        boolean zoomed = currentScale() > baseScale * 1.01f;
        // The parent may take the touch, for example to change pages, only while the image is
        // unzoomed and one finger is down.
        getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                // Lifting index 0 keeps index 1; lifting any other index keeps index 0.
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one finger, no pinch in progress and a zoomed image.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && zoomed) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fixEdges();
                }
                // Updated on every move, panned or not, so the next drag step does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }
}
