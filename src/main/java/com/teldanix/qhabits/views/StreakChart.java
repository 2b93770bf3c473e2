/*
 * Draws the streaks as given, one fixed-height row each, so the view's height is the row count
 * times 28dp and setStreaks asks for a new layout as well as a redraw. onDraw first finds the
 * longest streak and the widest formatted date, which set the scale and the two date columns, then
 * draws each row's bar, length label and both dates.
 */
package com.teldanix.qhabits.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.teldanix.qhabits.models.Streak;
import com.teldanix.qhabits.models.Timestamp;
import com.teldanix.qhabits.util.DateUtils;
import com.teldanix.qhabits.util.ViewUtils;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * One row per streak: start date, a bar scaled against the longest streak with its length in
 * days, then the end date.
 */
public class StreakChart extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private List<Streak> streaks;
    private final float rowHeight;
    private final float gap;

    public StreakChart(Context context) {
        this(context, null);
    }

    public StreakChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = ViewUtils.dpToPx(context, 28);
        gap = ViewUtils.dpToPx(context, 6);
        barTextPaint.setTextSize(ViewUtils.spToPx(12, context));
        barTextPaint.setColor(Color.WHITE);
        barTextPaint.setTextAlign(Paint.Align.CENTER);
        dateTextPaint.setTextSize(ViewUtils.spToPx(12, context));
        dateTextPaint.setColor(Color.parseColor("#777777"));
        setColor(Color.GRAY);
    }

    public void setStreaks(List<Streak> streaks) {
        this.streaks = streaks;
        requestLayout();
        invalidate();
    }

    public void setColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    /**
     * Writes the day of month and an English short month name, whatever the device locale.
     */
    private static String formatDate(Timestamp timestamp) {
        // Days are the local day's start written as UTC millis, so they are read back in UTC.
        GregorianCalendar calendar = DateUtils.getCalendar(timestamp.getUnixTime());
        return calendar.get(GregorianCalendar.DAY_OF_MONTH) + " "
                + calendar.getDisplayName(GregorianCalendar.MONTH, GregorianCalendar.SHORT, Locale.ENGLISH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No streaks, or an empty list, measure to zero height.
        int rows = streaks == null ? 0 : streaks.size();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (rows * rowHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (streaks == null || streaks.isEmpty()) return;

        // Starting at 1 keeps the scale below from dividing by zero when every length is 0.
        int longest = 1;
        for (Streak streak : streaks) longest = Math.max(longest, streak.getLength());

        // Both date columns are as wide as the widest date, so all bars start at the same x.
        float dateWidth = 0;
        for (Streak streak : streaks) {
            dateWidth = Math.max(dateWidth, dateTextPaint.measureText(formatDate(streak.getStart())));
            dateWidth = Math.max(dateWidth, dateTextPaint.measureText(formatDate(streak.getEnd())));
        }
        float barStart = dateWidth + gap;
        // What is left after a date column and a gap on each side; a bar as long as the longest
        // streak fills it.
        float barSpace = getWidth() - 2 * (dateWidth + gap);
        // Half of descent plus ascent, subtracted from a centre line, centres the text vertically.
        float textOffset = (barTextPaint.descent() + barTextPaint.ascent()) / 2;

        for (int i = 0; i < streaks.size(); i++) {
            Streak streak = streaks.get(i);
            String length = String.valueOf(streak.getLength());
            // The bar never gets narrower than its own label.
            float minBar = barTextPaint.measureText(length) + gap * 2;
            // Example: barSpace 400 and longest 20 give a 5-day streak a 100 px bar, unless its
            // label plus two gaps is wider.
            float barEnd = barStart + Math.max(minBar, barSpace * streak.getLength() / longest);
            // Each row gives up half a gap at top and bottom, so bars in adjacent rows are a full
            // gap apart.
            float top = i * rowHeight + gap / 2;
            float bottom = (i + 1) * rowHeight - gap / 2;
            float centerY = (top + bottom) / 2;

            rect.set(barStart, top, barEnd, bottom);
            canvas.drawRoundRect(rect, gap / 2, gap / 2, barPaint);
            canvas.drawText(length, rect.centerX(), centerY - textOffset, barTextPaint);

            // One paint serves both dates, so the alignment is set before each: start dates end at
            // dateWidth, right-aligned, and end dates begin a gap after their own bar.
            dateTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatDate(streak.getStart()), dateWidth, centerY - textOffset, dateTextPaint);
            dateTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(formatDate(streak.getEnd()), barEnd + gap, centerY - textOffset, dateTextPaint);
        }
    }
}
