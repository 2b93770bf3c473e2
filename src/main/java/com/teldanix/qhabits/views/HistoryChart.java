/*
 * Draws a habit's history as a grid of rounded squares, as many whole weeks as fit beside the
 * weekday labels on the right. init turns check marks into a set of done day times; onDraw derives
 * each cell's day from today and DAY_LENGTH and fills it when that time is in the set.
 */
package com.teldanix.qhabits.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.util.DateUtils;
import com.teldanix.qhabits.util.JavaLocalDateFormatter;
import com.teldanix.qhabits.util.LocalDate;
import com.teldanix.qhabits.util.LocalDateFormatter;
import com.teldanix.qhabits.util.ViewUtils;

import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Calendar grid of past weeks: one column per week with the newest at the right, one row per
 * weekday from Sunday to Saturday, done days filled in the habit colour.
 */
public class HistoryChart extends View {

    /**
     * Exact millis of days checked with a YES value; a cell fills only on an equal match, so check
     * marks must carry the same day starts as DateUtils.
     */
    private final Set<Long> doneDays = new HashSet<>();
    private final LocalDateFormatter formatter = new JavaLocalDateFormatter(Locale.getDefault());
    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float cellSize;

    public HistoryChart(Context context) {
        this(context, null);
    }

    public HistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellSize = ViewUtils.dpToPx(context, 22);
        emptyPaint.setColor(Color.parseColor("#E0E0E0"));
        textPaint.setColor(Color.parseColor("#777777"));
        textPaint.setTextSize(ViewUtils.spToPx(11, context));
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Replaces, not adds to, the done days on every call; values other than the three YES kinds
     * leave a day empty.
     */
    public void init(List<CheckMark> checkMarks, int color) {
        doneDays.clear();
        for (CheckMark checkMark : checkMarks) {
            CheckMark.CheckMarkVal value = checkMark.getCheckMarkValue();
            if (value == CheckMark.CheckMarkVal.YES_MANUAL || value == CheckMark.CheckMarkVal.YES_AUTO
                    || value == CheckMark.CheckMarkVal.YES_AUTO_MANUAL) {
                doneDays.add(checkMark.getUnixTime());
            }
        }
        donePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A row of month labels on top of the seven weekday rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (cellSize * 8));
    }

    /**
     * GregorianCalendar months are 0-based while LocalDate's run 1 to 12, hence the + 1.
     */
    private static LocalDate toLocalDate(GregorianCalendar calendar) {
        return new LocalDate(calendar.get(GregorianCalendar.YEAR),
                calendar.get(GregorianCalendar.MONTH) + 1, calendar.get(GregorianCalendar.DAY_OF_MONTH));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long today = DateUtils.getTodayTimestamp().getUnixTime();
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so minus 1 gives the row, matching
        // daysSinceSunday.
        int todayRow = DateUtils.getCalendar(today).get(GregorianCalendar.DAY_OF_WEEK) - 1;

        String[] weekdays = new String[7];
        float labelWidth = 0;
        for (LocalDate.DayOfWeek dayOfWeek : LocalDate.DayOfWeek.values()) {
            int row = dayOfWeek.daysSinceSunday;
            weekdays[row] = formatter.shortWeekdayName(dayOfWeek);
            labelWidth = Math.max(labelWidth, textPaint.measureText(weekdays[row]));
        }
        // Example: width 300, labels 40, cell 44 leaves gridWidth 249, so 5 weeks fit and left is
        // 29, pushing the grid against the labels and leaving spare space on the left.
        float gridWidth = getWidth() - labelWidth - cellSize / 4;
        int weeks = (int) (gridWidth / cellSize);
        float left = gridWidth - weeks * cellSize;
        float inset = cellSize * 0.08f;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

        for (int row = 0; row < 7; row++) {
            // Row 0 of the grid starts one cell down, under the month labels, so its centre is 1.5
            // cells from the top.
            float centerY = (row + 1.5f) * cellSize;
            canvas.drawText(weekdays[row], gridWidth + cellSize / 4, centerY - textOffset, textPaint);
        }

        // Starting at -1 means the leftmost column never gets a label, since there is no earlier
        // column to differ from.
        int previousMonth = -1;
        for (int col = 0; col < weeks; col++) {
            float x = left + col * cellSize;
            // A column gets a month label when its Saturday falls in a new month, which is the
            // week holding the 1st of that month.
            long saturday = today + ((col - weeks + 1) * 7 + 6 - todayRow) * DateUtils.DAY_LENGTH;
            // saturday is today plus (6 - todayRow) days in the newest column (col = weeks - 1),
            // and 7 days earlier per column to the left.
            GregorianCalendar saturdayCal = DateUtils.getCalendar(saturday);
            int month = saturdayCal.get(GregorianCalendar.MONTH);
            if (previousMonth != -1 && month != previousMonth) {
                canvas.drawText(formatter.shortMonthName(toLocalDate(saturdayCal)), x,
                        cellSize / 2 - textOffset, textPaint);
            }
            previousMonth = month;

            for (int row = 0; row < 7; row++) {
                // In the newest column, row todayRow gives 0, which is today; on a Wednesday (row
                // 3) rows 4 to 6 come out negative.
                int daysAgo = (weeks - 1 - col) * 7 + todayRow - row;
                // Days after today in the newest week stay blank.
                if (daysAgo < 0) continue;
                long day = today - daysAgo * DateUtils.DAY_LENGTH;
                rect.set(x + inset, (row + 1) * cellSize + inset,
                        x + cellSize - inset, (row + 2) * cellSize - inset);
                canvas.drawRoundRect(rect, inset, inset,
                        doneDays.contains(day) ? donePaint : emptyPaint);
            }
        }
    }
}
