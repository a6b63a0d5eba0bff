/*
 * Draws the visible rows of a text adapter by hand. Item views are made for a detached parent,
 * then measured, laid out and drawn onto the canvas at heights set by currentItem and a pixel
 * offset. Touch drags and Scroller flings both feed pixel deltas into scrollItems. scrollItems
 * shifts the offset and steps currentItem each time more than half a row has passed, telling the
 * adapter and the listeners. When the motion ends, settle scrolls the remaining offset back to
 * zero so that a row rests between the two lines.
 */
package com.belrilio.youjiankang.view.customview.WheelView.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.belrilio.youjiankang.view.customview.WheelView.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows visibleItems rows of the adapter with the current item in the middle row
 * between two lines. Dragging or flinging moves the items; when it stops the nearest item snaps
 * into the middle and becomes the current item.
 */
public class WheelView extends View {

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    /**
     * Cached row height in pixels; 0 means it must be measured again.
     */
    private int itemHeight;
    /** Pixels the items are moved past the current item, towards the next ones when positive. */
    private int offset;

    /** Parent the item views are made for; never attached, the items are drawn by hand. */
    private LinearLayout itemsParent;
    /**
     * Item views reused by draw slot, so each frame rebinds them rather than creating new ones.
     */
    private final List<View> cachedItems = new ArrayList<View>();
    private Scroller scroller;
    /**
     * The Scroller position already passed to scrollItems, so each frame applies only the
     * difference.
     */
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private int minFlingVelocity;
    private final Paint linePaint = new Paint();
    /**
     * Called each time currentItem changes, during drags and flings too.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(0xffdddddd);
        // At least 1px, so the lines still show on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // Gives the new adapter the current index so the right row gets the large text.
        adapter.setCurrentItem(currentItem);
        // The row height and the cached views belong to the old adapter, so they are dropped.
        itemHeight = 0;
        offset = 0;
        cachedItems.clear();
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Stops a running fling or settle, which would otherwise keep moving the offset.
        scroller.forceFinished(true);
        offset = 0;
        // An index of 40 on a 31-item wheel becomes 30, and negative indexes become 0.
        changeCurrentItem(Math.max(0, Math.min(count - 1, index)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        // Listeners hear only real changes, so setting the same index again notifies nobody.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        if (adapter != null) {
            adapter.setCurrentItem(index);
        }
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemHeight() {
        int count = getItemsCount();
        if (itemHeight == 0 && count > 0) {
            // Measures one real item with no size limits; the height is kept until the adapter
            // changes.
            View item = adapter.getItem(Math.min(currentItem, count - 1), null, itemsParent);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = item.getMeasuredHeight();
        }
        // Falls back to 40dp while there are no items or the item measured 0 high.
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int ih = getItemHeight();
        int w = getWidth();
        // The top of the middle row, which lies between the two lines.
        float centerTop = (getHeight() - ih) / 2f;
        if (count > 0 && currentItem >= count) {
            // The list got shorter since the last draw.
            currentItem = count - 1;
            adapter.setCurrentItem(currentItem);
            offset = 0;
        }
        // Draws one row beyond the visible ones on each side, so rows sliding in past the edges
        // show. Five visible rows give half 3, with i running from -3 to 3.
        int half = visibleItems / 2 + 1;
        int slot = 0;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            // Slots fill in order, so indexes before 0 or past the end leave no gap in the cache.
            View item = adapter.getItem(index, slot < cachedItems.size() ? cachedItems.get(slot) : null, itemsParent);
            if (slot < cachedItems.size()) {
                cachedItems.set(slot, item);
            } else {
                cachedItems.add(item);
            }
            slot++;
            item.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
            item.layout(0, 0, w, ih);
            canvas.save();
            // Row i sits i rows from the middle, and a positive offset moves every row up, towards
            // the later items.
            canvas.translate(0, centerTop + i * ih - offset);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, w, centerTop, linePaint);
        canvas.drawLine(0, centerTop + ih, w, centerTop + ih, linePaint);
    }

    /** Moves the items by dy pixels; returns true when an end of the list stopped the move. */
    private boolean scrollItems(int dy) {
        int ih = getItemHeight();
        int count = getItemsCount();
        offset += dy;
        // With ih 40, offset 0 and dy 65, the offset of 65 becomes 25 after one step forward and
        // -15 after a second step.
        while (offset > ih / 2 && currentItem < count - 1) {
            offset -= ih;
            changeCurrentItem(currentItem + 1);
        }
        while (offset < -ih / 2 && currentItem > 0) {
            offset += ih;
            changeCurrentItem(currentItem - 1);
        }
        // The offset can stay past half a row only at the first or the last item.
        boolean stopped = offset > ih / 2 || offset < -ih / 2;
        // Clamping keeps an edge item from moving more than half a row out of the middle.
        offset = Math.max(-ih / 2, Math.min(ih / 2, offset));
        invalidate();
        return stopped;
    }

    /** Snaps the nearest item into the middle row. */
    private void settle() {
        lastScrollerY = 0;
        // Scrolls by -offset over 300ms, and computeScroll hands the deltas to scrollItems, which
        // brings the offset to 0.
        scroller.startScroll(0, 0, 0, -offset, 300);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // The event is still consumed, so a disabled or empty wheel does not pass touches on.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which moves towards later items.
                int dy = (int) (lastTouchY - event.getY());
                // Subtracting the truncated dy keeps the fraction for the next move.
                lastTouchY -= dy;
                scrollItems(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                // The tracker is released here and obtained again on the next touch.
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // Negated so an upward fling, which has negative velocity, moves towards later
                    // items. The bounds are wide, and the ends of the list stop the fling through
                    // scrollItems.
                    scroller.fling(0, 0, 0, -velocity, 0, 0, -1000000, 1000000);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // A true result means the fling hit an end of the list, so it is stopped.
            if (scrollItems(y - lastScrollerY)) {
                scroller.forceFinished(true);
            }
            lastScrollerY = y;
            // settle runs after lastScrollerY is stored, so its reset to 0 stands. When a settle
            // ends the offset is already 0, so this does not loop.
            if (scroller.isFinished() && offset != 0) {
                settle();
            }
            invalidate();
        }
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }
}
