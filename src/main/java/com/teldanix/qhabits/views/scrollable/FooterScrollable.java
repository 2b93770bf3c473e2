/*
 * Draws a fixed-height row of numbers, one per column, aligned to the right edge of a
 * ScrollableChart. The constructor takes the bucket size and background from XML attributes or
 * defaults and passes them to init, which builds the text paint. setButtonCount triggers a new
 * layout and setCounts a redraw. onDraw then shows counts[i + getDataOffset()] in column i, so a
 * change in the data offset changes which part of the array is shown.
 */
package com.teldanix.qhabits.views.scrollable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.util.DateUtils;
import com.teldanix.qhabits.util.ViewUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Custom view for displaying scrollable footer.
 */
public class FooterScrollable extends ScrollableChart {

    private TextPaint textPaint;
    private RectF rect;

    private int buttonCount;
    private int[] counts;

    public FooterScrollable(Context context) {
        this(context, null);
    }

    public FooterScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The checkmarkWidth dimension, truncated to whole pixels, is the bucket size used when no
        // attribute set is given or the attribute is absent.
        int defaultSize = (int) ViewUtils.getDimension(getContext(), R.dimen.checkmarkWidth);
        final int scrollerBucketSize;
        final int backgroundColor;
        if (attrs != null) {
            // Each falls back to the default when missing.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FooterScrollable);
            scrollerBucketSize = typedArray.getDimensionPixelSize(R.styleable.FooterScrollable_scrollerBucketSize, defaultSize);
            backgroundColor = typedArray.getColor(R.styleable.FooterScrollable_chartBackground, getResources().getColor(R.color.background_secondary));
            // Recycling happens only after both values are read, because a recycled TypedArray
            // must not be read again.
            typedArray.recycle();
        } else {
            scrollerBucketSize = defaultSize;
            backgroundColor = getResources().getColor(R.color.background_secondary);
        }

        init(scrollerBucketSize, backgroundColor);

    }

    private void init(int scrollerBucketSize, int backgroundColor) {
        rect = new RectF();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ViewUtils.spToPx(16, getContext()));
        // Center alignment makes the x passed to drawText the middle of the text, so onDraw can
        // pass the column's centerX directly.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(Color.parseColor("#777777"));

        setScrollerBucketSize(scrollerBucketSize);
        setBackgroundColor(backgroundColor);
        setElevation(ViewUtils.dpToPx(getContext(), 2));
    }

    public void setButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;

        // A new column count can change measurement, so this asks for a layout pass rather than
        // only a redraw.
        requestLayout();
    }

    public void setCounts(int[] counts) {
        this.counts = counts;

        // The array is kept by reference and only repainted. A null or short array leaves the
        // affected columns blank in onDraw.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Scrollable view updates from right to left.
        setScrollDirection(-1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        GregorianCalendar cal = DateUtils.getStartOfTodayCalendar();
        float btWidth = ViewUtils.dpToPx(getContext(), 48);
        float btHeight = ViewUtils.dpToPx(getContext(), 35);

        cal.add(Calendar.DATE, -getDataOffset());
        float origin = textPaint.measureText("m");
        // Columns are right-aligned, and column i starts at width - buttonCount*btWidth +
        // i*btWidth. With a width of 480, btWidth 96 and 3 buttons, the columns span 192–288,
        // 288–384 and 384–480.
        for (int i = 0; buttonCount > i; i++) {
            rect.set(0, 0, btWidth, btHeight);
            rect.offset(getWidth(), 0);
            rect.offset((i - buttonCount) * btWidth, 0);

            // The baseline sits below the cell middle by 0.3 times the width of "m", so a 70px
            // cell with "m" 20px wide gets a baseline at 35 + 6 = 41.
            double yText = rect.centerY() + origin * 0.3;
            int dataIndex = i + getDataOffset();
            // An index past the end of counts, or null counts, draws an empty string and leaves
            // that cell blank.
            if (counts == null || counts.length <= dataIndex) {
                canvas.drawText("", rect.centerX(), (float) yText, textPaint);
            } else {
                canvas.drawText(String.valueOf(counts[dataIndex]), rect.centerX(), (float) yText, textPaint);
            }
            cal.add(Calendar.DATE, -1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Height is forced to exactly 35dp whatever the parent offers, matching the cell height
        // used in onDraw. The width spec passes through unchanged.
        int heightSpec = (int) ViewUtils.dpToPx(getContext(), 35);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY));
    }
}
