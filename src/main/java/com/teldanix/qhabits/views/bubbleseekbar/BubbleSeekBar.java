/*
 * Horizontal slider over the whole numbers MIN to MAX. A touch sets dragging, which enlarges the
 * thumb and shows a bubble with the value, and each move maps the touch x onto the track; the
 * listener hears onProgressChanged with fromUser true only when the value changes, then
 * getProgressOnActionUp and getProgressOnFinally when the finger lifts or the gesture is
 * cancelled. setProgress sets the value from code and reports it with fromUser false. Each
 * callback passes the same int twice, as progress and as progressFloat.
 */
package com.teldanix.qhabits.views.bubbleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldanix.qhabits.util.ViewUtils;

/**
 * Seek bar over whole days from MIN to MAX, showing the value in a bubble above the thumb while it
 * is dragged.
 */
public class BubbleSeekBar extends View {

    private static final int MIN = 1;
    private static final int MAX = 30;

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private OnProgressChangedListener listener;
    /**
     * Always kept between MIN and MAX by both setters.
     */
    private int progress = MIN;
    /**
     * True from touch down until up or cancel; onDraw reads it to show the bubble.
     */
    private boolean dragging;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubbleTip = new Path();

    private final float thumbRadius;
    private final float bubbleRadius;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = ViewUtils.dpToPx(context, 8);
        bubbleRadius = ViewUtils.dpToPx(context, 16);
        trackPaint.setStrokeWidth(ViewUtils.dpToPx(context, 2));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        secondTrackPaint.setStrokeWidth(ViewUtils.dpToPx(context, 4));
        secondTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        bubbleTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        bubbleTextPaint.setTextSize(ViewUtils.spToPx(14, context));
        setTrackColor(Color.LTGRAY);
        setSecondTrackColor(Color.DKGRAY);
        setThumbColor(Color.DKGRAY);
        setBubbleColor(Color.DKGRAY);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    public void setSecondTrackColor(int color) {
        secondTrackPaint.setColor(color);
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setBubbleColor(int color) {
        bubblePaint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        // Rounds, then clamps: 12.5 becomes 13, 0.4 becomes 1 and 45 becomes 30.
        this.progress = Math.max(MIN, Math.min(MAX, Math.round(progress)));
        invalidate();
        // Calls the listener even when the value is unchanged, and skips getProgressOnActionUp,
        // which only a lifted touch sends.
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, this.progress, false);
            listener.getProgressOnFinally(this, this.progress, this.progress, false);
        }
    }

    public int getProgress() {
        return progress;
    }

    // The track is inset by the bubble radius so the bubble stays inside the view at both ends.
    private float trackLeft() {
        return getPaddingLeft() + bubbleRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - bubbleRadius;
    }

    private float thumbX() {
        // Float math maps MIN to trackLeft and MAX to trackRight: with a track from 32 to 322,
        // progress 15 sits at 32 + 290 × 14 / 29 = 172.
        return trackLeft() + (trackRight() - trackLeft()) * (progress - MIN) / (MAX - MIN);
    }

    private float trackY() {
        // Leaves 1.5 thumb radii below the track line, the radius of the enlarged thumb, so it is
        // not cut off at the bottom.
        return getHeight() - getPaddingBottom() - thumbRadius * 1.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the bubble, its tip and the enlarged thumb below it: 60dp with no padding.
        int height = (int) (getPaddingTop() + getPaddingBottom() + bubbleRadius * 2 + thumbRadius * 3.5f);
        // resolveSize lets an exact height from the layout win and caps the needed height under an
        // at-most limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        float x = thumbX();
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        // The darker, thicker stroke covers the track from its left end to the thumb.
        canvas.drawLine(trackLeft(), y, x, y, secondTrackPaint);
        canvas.drawCircle(x, y, dragging ? thumbRadius * 1.5f : thumbRadius, thumbPaint);

        if (dragging) {
            // The bubble's centre is two thumb radii plus its own radius above the track, so its
            // bottom sits two thumb radii up.
            float bubbleY = y - thumbRadius * 2 - bubbleRadius;
            bubbleTip.reset();
            // The tip's base points are inside the circle, hidden by the circle drawn after it,
            // and its point reaches the top of the enlarged thumb.
            bubbleTip.moveTo(x - bubbleRadius * 0.6f, bubbleY + bubbleRadius * 0.8f);
            bubbleTip.lineTo(x, y - thumbRadius * 1.5f);
            bubbleTip.lineTo(x + bubbleRadius * 0.6f, bubbleY + bubbleRadius * 0.8f);
            bubbleTip.close();
            canvas.drawPath(bubbleTip, bubblePaint);
            canvas.drawCircle(x, bubbleY, bubbleRadius, bubblePaint);
            float textOffset = (bubbleTextPaint.descent() + bubbleTextPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(progress), x, bubbleY - textOffset, bubbleTextPaint);
        }
    }

    private void setProgressFromX(float x) {
        // A touch past either end gives a fraction outside 0 to 1, which the clamp below pins to
        // MIN or MAX; at 0.5, 1 + round(14.5) = 16.
        float fraction = (x - trackLeft()) / (trackRight() - trackLeft());
        int value = Math.max(MIN, Math.min(MAX, MIN + Math.round(fraction * (MAX - MIN))));
        if (value != progress) {
            progress = value;
            if (listener != null) listener.onProgressChanged(this, progress, progress, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Keeps a scrolling parent from taking over a horizontal drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                setProgressFromX(event.getX());
                invalidate();
                // Returning true on down is what keeps move, up and cancel events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressFromX(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel ends the drag like a lift and still reports with fromUser true.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(this, progress, progress);
                    listener.getProgressOnFinally(this, progress, progress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
