/*
 * Line chart of scores from 0 to 1 over a grid of quarter lines, one fixed-width column per score.
 * ScrollableChart supplies getDataOffset, the index of the score in the first column; setScores
 * and onSizeChanged both recompute the largest allowed offset, because it depends on the list
 * length and on how many columns fit. onDraw skips negative scores and joins the rest with one
 * path.
 */
package com.teldanix.qhabits.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.models.Score;
import com.teldanix.qhabits.util.ViewUtils;
import com.teldanix.qhabits.views.scrollable.ScrollableChart;

import java.util.List;

/**
 * Draws the scores as a line with a dot per day, column i showing scores.get(getDataOffset() + i).
 */
public class ScoreChart extends ScrollableChart {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private List<Score> scores;
    private final int columnWidth;
    private int nColumns = 0;
    private final float padding;

    public ScoreChart(Context context) {
        this(context, null);
    }

    public ScoreChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnWidth = getResources().getDimensionPixelSize(R.dimen.check_mark_view_wh);
        padding = ViewUtils.dpToPx(context, 6);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ViewUtils.dpToPx(context, 2));
        gridPaint.setColor(Color.parseColor("#E0E0E0"));
        gridPaint.setStrokeWidth(ViewUtils.dpToPx(context, 1));
        setPrimaryColor(Color.BLACK);
        setScrollerBucketSize(columnWidth);
        // Index 0 is the newest score and sits at the left, so older ones come in from the right.
        setScrollDirection(-1);
    }

    public void setScores(List<Score> scores) {
        this.scores = scores;
        updateMaxOffset();
        invalidate();
    }

    public void setPrimaryColor(int color) {
        linePaint.setColor(color);
        dotPaint.setColor(color);
        invalidate();
    }

    private void updateMaxOffset() {
        // Example: 100 scores and 8 columns allow offsets up to 92; with fewer scores than
        // columns, or none, it stays 0.
        setMaxDataOffset(scores == null ? 0 : Math.max(0, scores.size() - nColumns));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets 160dp rather than all the space the parent offers.
        int height = resolveSize((int) ViewUtils.dpToPx(getContext(), 160), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division drops a partial column: 1000 px at 120 px per column gives 8, leaving
        // 40 px unused.
        nColumns = w / columnWidth;
        updateMaxOffset();
    }

    private float columnX(int column) {
        return column * columnWidth + columnWidth / 2f;
    }

    /**
     * Example: height 200 and padding 12 put 1 at y 12, 0 at y 188 and 0.5 at y 100.
     */
    private float valueY(double value) {
        // 1 reaches the top padding and 0 the bottom padding.
        return (float) (getHeight() - padding - (getHeight() - 2 * padding) * value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 0.25 is exact in binary, so v reaches exactly 1 and five lines are drawn, at 0, 0.25,
        // 0.5, 0.75 and 1.
        for (float v = 0; v <= 1; v += 0.25f) {
            canvas.drawLine(0, valueY(v), getWidth(), valueY(v), gridPaint);
        }
        if (scores == null) return;

        path.reset();
        boolean started = false;
        float dotRadius = linePaint.getStrokeWidth() * 1.5f;
        // Stops at the last column or the end of the list, whichever comes first, so a short list
        // leaves columns empty.
        for (int i = 0; i < nColumns && getDataOffset() + i < scores.size(); i++) {
            double value = scores.get(getDataOffset() + i).getValue();
            // -1 marks today before it is checked, which is no score at all.
            if (value < 0) continue;
            float x = columnX(i);
            float y = valueY(value);
            // The first kept point starts the path with moveTo; later ones, even after a skipped
            // value, join it with a line.
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
            canvas.drawCircle(x, y, dotRadius, dotPaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
