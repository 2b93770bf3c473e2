package com.teldanix.qhabits.views.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Base view whose content is shifted by a data offset that a horizontal drag changes in whole
 * buckets. A higher offset shows older data.
 */
public class ScrollableChart extends View {

    public interface ScrollController {
        void onDataOffsetChanged(int dataOffset);
    }

    private ScrollController scrollController;
    private int dataOffset = 0;
    private int maxDataOffset = 0;
    private int scrollerBucketSize = 1;
    private int direction = 1;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;

    public ScrollableChart(Context context) {
        this(context, null);
    }

    public ScrollableChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollController(ScrollController scrollController) {
        this.scrollController = scrollController;
    }

    public void setScrollerBucketSize(int scrollerBucketSize) {
        // A zero bucket would divide by zero while dragging.
        this.scrollerBucketSize = Math.max(1, scrollerBucketSize);
    }

    /**
     * 1 makes a drag to the right raise the offset, -1 a drag to the left.
     */
    public void setScrollDirection(int direction) {
        this.direction = direction;
    }

    public void setMaxDataOffset(int maxDataOffset) {
        this.maxDataOffset = maxDataOffset;
    }

    /**
     * Does not notify the controller, since the controller itself calls this to keep views in
     * step.
     */
    public void setDataOffset(int dataOffset) {
        this.dataOffset = dataOffset;
        invalidate();
    }

    public int getDataOffset() {
        return dataOffset;
    }

    public void reset() {
        setDataOffset(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = dataOffset;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Measured from the down position, so the offset follows the finger in whole
                    // buckets and moving back undoes it.
                    int offset = downOffset + direction * (int) (dx / scrollerBucketSize);
                    offset = Math.max(0, Math.min(maxDataOffset, offset));
                    if (offset != dataOffset) {
                        setDataOffset(offset);
                        if (scrollController != null) scrollController.onDataOffsetChanged(offset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
