/*
 * Draws a Gallery's children with effects that grow with each child's distance from the view's
 * centre. getEffectsAmount turns that distance into a signed amount from -1 to 1.
 * getChildStaticTransformation uses the amount for alpha, a Y-axis rotation and scaling, and
 * drawChild uses it for desaturation. Each effect stays off while its setting holds its neutral
 * value (1 for alpha, saturation and scale, 0 for rotation). The one Camera and Paint are reused
 * for every child.
 */
package com.belrilio.youjiankang.view.customview.FancyCoverFlow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover-flow Gallery: items away from the centre are faded, desaturated, scaled down and rotated,
 * all in proportion to their distance from the centre (full effect at the action distance).
 */
public class FancyCoverFlow extends Gallery {

    /**
     * Action distance meaning half of this view's width plus half of the item's width.
     */
    private static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    /**
     * A child at the action distance or beyond gets these alpha, saturation and scale values;
     * nearer the centre each moves linearly back toward 1.
     */
    private float mUnselectedAlpha = 1f;
    private float mUnselectedSaturation = 1f;
    private float mUnselectedScale = 1f;
    private float mScaleDownGravity = 0.5f;
    /**
     * Degrees of rotation at the action distance; 0 leaves rotation off.
     */
    private int mMaxRotation;
    private int mActionDistance = ACTION_DISTANCE_AUTO;
    private boolean mCanMove = true;
    private final Camera mCamera = new Camera();
    private final Paint mSaturationPaint = new Paint();

    public FancyCoverFlow(Context context) {
        super(context);
        // Without this the ViewGroup never calls getChildStaticTransformation, so only
        // desaturation would show.
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        // Kept here too, because getChildStaticTransformation below replaces the Gallery's own and
        // reads this copy.
        mUnselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        mUnselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        mUnselectedScale = unselectedScale;
    }

    /**
     * Point of an item that stays in place when it is scaled down: 0 top, 0.5 centre, 1 bottom.
     */
    public void setScaleDownGravity(float scaleDownGravity) {
        mScaleDownGravity = scaleDownGravity;
    }

    public void setMaxRotation(int maxRotation) {
        mMaxRotation = maxRotation;
    }

    public void setActionDistance(int actionDistance) {
        mActionDistance = actionDistance;
    }

    /**
     * With false the user can no longer scroll or fling the items.
     */
    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With moving off, the event is neither handled nor consumed; a refused ACTION_DOWN means
        // the rest of that gesture is not delivered here.
        return mCanMove && super.onTouchEvent(event);
    }

    /**
     * From -1 (an action distance or more left of the centre) to 1 (as far right).
     */
    private float getEffectsAmount(View child) {
        // Example: a view 1000 wide and a child 200 wide with its left edge at 600 give centre 500
        // and child centre 700. The auto distance is (1000 + 200) / 2 = 600, so the amount is 200
        // / 600 = 0.33.
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int distance = mActionDistance == ACTION_DISTANCE_AUTO ? (getWidth() + child.getWidth()) / 2 : mActionDistance;
        // A zero or negative custom distance gives no effect instead of dividing by it.
        if (distance <= 0) {
            return 0;
        }
        return Math.min(1f, Math.max(-1f, (childCenter - center) / (float) distance));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float amount = getEffectsAmount(child);
        float absAmount = Math.abs(amount);
        // The Transformation is reused from child to child, so it is cleared first; TYPE_BOTH
        // makes both alpha and matrix apply.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        if (mUnselectedAlpha != 1f) {
            // With unselected alpha 0.4 and amount 0.33: (0.4 - 1) * 0.33 + 1 = 0.8.
            t.setAlpha((mUnselectedAlpha - 1f) * absAmount + 1f);
        }
        Matrix matrix = t.getMatrix();
        float halfWidth = child.getWidth() / 2f;
        if (mMaxRotation != 0) {
            mCamera.save();
            // Children on the two sides turn opposite ways; with a maximum of 45 and amount 0.33
            // the angle is -15 degrees. save and restore stop the rotation from adding up from one
            // child to the next.
            mCamera.rotateY(-amount * mMaxRotation);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            float halfHeight = child.getHeight() / 2f;
            // The Camera rotates about the origin, so these translations move the pivot to the
            // child's centre.
            matrix.preTranslate(-halfWidth, -halfHeight);
            matrix.postTranslate(halfWidth, halfHeight);
        }
        if (mUnselectedScale != 1f) {
            // A scale of 0.7 at amount 0.33 gives 0.9.
            float zoom = (mUnselectedScale - 1f) * absAmount + 1f;
            float pivotY = child.getHeight() * mScaleDownGravity;
            // With no rotation, these translations keep the point at half the width and pivotY
            // fixed while the child shrinks; gravity 1 holds the bottom edge in place.
            matrix.preTranslate(-halfWidth, -pivotY);
            matrix.postScale(zoom, zoom);
            matrix.postTranslate(halfWidth, pivotY);
        }
        // true makes the Gallery apply t when drawing this child.
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (mUnselectedSaturation == 1f) {
            return super.drawChild(canvas, child, drawingTime);
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation((mUnselectedSaturation - 1f) * Math.abs(getEffectsAmount(child)) + 1f);
        mSaturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The child is drawn into an offscreen layer, and the colour filter is applied when
        // restoreToCount merges that layer back.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mSaturationPaint, Canvas.ALL_SAVE_FLAG);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return result;
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
