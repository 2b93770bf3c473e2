/*
 * Draws a progress ring: a full faint track, then an arc of the same stroke starting at twelve
 * o'clock whose sweep is 360 times the value from setPercentage, sized to the smaller side and
 * centred in the view.
 */
package com.teldanix.qhabits.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.teldanix.qhabits.util.ViewUtils;

/**
 * A ring filled clockwise from the top to the given percentage, over a faint full track.
 */
public class RingView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percentage = 0;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        setColor(Color.GRAY);
    }

    /**
     * Taken as a fraction of the circle: 0.5 sweeps 180 degrees and 1 the whole ring.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public void setColor(int color) {
        ringPaint.setColor(color);
        // The track is the ring colour at 20% alpha, so both change together.
        trackPaint.setColor(ViewUtils.adjustAlpha(color, 0.2f));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content falls back to 24dp; the ring is always square.
        int fallback = (int) ViewUtils.dpToPx(getContext(), 24);
        // resolveSize keeps an exact size and caps the fallback by an at-most limit; the smaller
        // result sets both sides.
        int size = Math.min(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Stroke is 15% of the side: at 100 px it is 15, and the ring's path runs from 7.5 to
        // 92.5.
        float stroke = size * 0.15f;
        trackPaint.setStrokeWidth(stroke);
        ringPaint.setStrokeWidth(stroke);
        // Inset by half the stroke so the outer edge stays inside the view.
        rect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        rect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawArc(rect, 0, 360, false, trackPaint);
        canvas.drawArc(rect, -90, 360 * percentage, false, ringPaint);
    }
}
