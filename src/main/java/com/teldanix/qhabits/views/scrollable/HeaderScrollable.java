/*
 * Draws a fixed-height row of date labels aligned to the right edge of a ScrollableChart, with a
 * bold marker above chosen columns. Column i shows the day getDataOffset() + i days before today,
 * formatted by DateUtils.formatHeaderDate into two newline-separated lines drawn one above the
 * other. setButtonCount triggers a new layout, and setDoneColumns stores marked column indices and
 * triggers a redraw. onDraw checks those indices against i + getDataOffset(), the same shifted
 * index that picks the date, so each marker stays with its day as the offset changes.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Custom view for displaying scrollable header.
 */
public class HeaderScrollable extends ScrollableChart {
	
	private TextPaint textPaint;
	private TextPaint doneMarkerPaint;
	private RectF rect;
	
	private int buttonCount;
	private ArrayList<Integer> doneColumns;
	
	
	public HeaderScrollable(Context context) {
		this(context, null);
	}
	
	public HeaderScrollable(Context context, AttributeSet attrs) {
		super(context, attrs);

		int defaultSize = (int) ViewUtils.getDimension(getContext(), R.dimen.checkmarkWidth);
		final int scrollerBucketSize;
		final int backgroundColor;
		if (attrs != null) {
			// Each falls back to the default when missing.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderScrollable);
			scrollerBucketSize = typedArray.getDimensionPixelSize(R.styleable.HeaderScrollable_scrollerBucketSize, defaultSize);
			// When the attribute is absent, the default background here is background_primary.
			backgroundColor = typedArray.getColor(R.styleable.HeaderScrollable_chartBackground, getResources().getColor(R.color.background_primary));
			typedArray.recycle();
		} else {
			scrollerBucketSize = defaultSize;
			backgroundColor = getResources().getColor(R.color.background_primary);
		}

		init(scrollerBucketSize, backgroundColor);
	}
	
	private void init(int scrollerBucketSize, int backgroundColor) {
		rect = new RectF();
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ViewUtils.spToPx(10, getContext()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setColor(Color.parseColor("#777777"));

		// A second, larger bold paint with its own colour draws only the done marker, leaving
		// textPaint for the date lines.
		doneMarkerPaint = new TextPaint();
		doneMarkerPaint.setAntiAlias(true);
		doneMarkerPaint.setTextSize(ViewUtils.spToPx(16, getContext()));
		doneMarkerPaint.setTypeface(Typeface.DEFAULT_BOLD);
		doneMarkerPaint.setTextAlign(Paint.Align.CENTER);
		doneMarkerPaint.setColor(Color.parseColor("#0091EA"));

		setScrollerBucketSize(scrollerBucketSize);
		setBackgroundColor(backgroundColor);
		setElevation(ViewUtils.dpToPx(getContext(), 2));
	}
	
	public void setButtonCount(int buttonCount) {
		this.buttonCount = buttonCount;
		
		requestLayout();
	}

	/**
	 * The list is kept by reference and searched with contains. Its entries must be column indices
	 * in the same shifted space as i + getDataOffset().
	 */
	public void setDoneColumns(ArrayList<Integer> doneColumns) {
		this.doneColumns = doneColumns;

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
		float btHeight = ViewUtils.dpToPx(getContext(), 48);
		
		// Drawing starts at today minus the offset. With offset 2 and 3 buttons, the columns show
		// today-2, today-3 and today-4 from left to right.
		cal.add(Calendar.DATE, -getDataOffset());
		float origin = textPaint.measureText("m");
		for (int i = 0; buttonCount > i; i++) {
			rect.set(0, 0, btWidth, btHeight);
			rect.offset(getWidth(), 0);
			rect.offset((i - buttonCount) * btWidth, 0);

			// Three baselines sit around the cell middle, scaled by the width of "m" at 10sp. With
			// a center of 48 and "m" 12px wide, they fall at 38.4 for the marker, 50.4 for the
			// first line and 66 for the second.
			double yDone = rect.centerY() - origin * 0.8;
			double yMonth = rect.centerY() + origin * 0.2;
			double yDate = rect.centerY() + origin * 1.5;

			// The formatted string must contain a newline. Without one, dateStrs has a single
			// element and dateStrs[1] throws ArrayIndexOutOfBoundsException.
			String[] dateStrs = DateUtils.formatHeaderDate(cal).split("\n");
			canvas.drawText(dateStrs[0].toUpperCase(), rect.centerX(), (float) yMonth, textPaint);
			canvas.drawText(dateStrs[1].toUpperCase(), rect.centerX(), (float) yDate, textPaint);

			// The calendar steps back here, after both lines are drawn, which gives the next
			// column the preceding day.
			cal.add(Calendar.DATE, -1);

			if (doneColumns != null && doneColumns.contains(i + getDataOffset())) {
				canvas.drawText("*", rect.centerX(), (float) yDone, doneMarkerPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to exactly 48dp, matching the square 48dp cells laid out in onDraw.
		int heightSpec = (int) ViewUtils.dpToPx(getContext(), 48);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY));
	}
}
