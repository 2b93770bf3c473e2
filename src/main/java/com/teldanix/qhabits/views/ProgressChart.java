/*
 * Draws a filled area chart of Score values, one column per score, inside a horizontally
 * scrollable chart. Callers supply the scores, the column count and paint settings, and each
 * setter triggers a redraw and a new layout. onSizeChanged derives the vertical scale from the
 * view height, onMeasure sets the width from the column count, and onDraw traces a closed path
 * from the baseline through each visible score and back down.
 */
package com.teldanix.qhabits.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.models.Score;
import com.teldanix.qhabits.views.scrollable.ScrollableChart;

import java.util.List;

public class ProgressChart extends ScrollableChart {

    private Paint pGraph = null;
    private int primaryColor = Color.TRANSPARENT;

    private List<Score> scores = null;

    /**
     * Pixel width of one column, taken from the check mark dimension so that columns line up with
     * check mark cells.
     */
    private float columnWidth = 0;
    private int columnHeight = 0;
    private int nColumns = 0;

    private int internalPaddingTop = 0;
    private float em = 0;
    private int baseSize = 0;

    private final Path path = new Path();

    public ProgressChart(Context context) {
        super(context);
        init();
    }

    public ProgressChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setScrollDirection(-1);
    }

    private void init() {
        columnWidth = getResources()
                .getDimensionPixelSize(R.dimen.check_mark_view_wh);
        initPaints();
        initColors();
    }

    private void initPaints() {
        pGraph = new Paint();
        pGraph.setTextAlign(Paint.Align.CENTER);
        pGraph.setAntiAlias(true);
    }

    private void initColors() {
        // TODO: change default colors
        primaryColor = Color.BLACK;
    }

    public void setScores(List<Score> scores) {
        this.scores = scores;
        postInvalidate();
    }

    public void setPrimaryColor(int color) {
        this.primaryColor = color;
        pGraph.setColor(color);
        postInvalidate();
    }

    public void setRadius(float rounding) {
        pGraph.setPathEffect(new CornerPathEffect(rounding));
        postInvalidate();
    }

    public void setFillStyle(Paint.Style style) {
        pGraph.setStyle(style);
        postInvalidate();
    }

    private int startX() {
        // Centers a square of baseSize inside the first column; for example, a column of 40 and a
        // base of 25 give x = 7.
        return (int) ((columnWidth - baseSize) / 2f);
    }

    private int startY() {
        return internalPaddingTop + columnHeight;
    }

    private int scoreToHeight(Score score) {
        // Higher values rise from the baseline toward the top padding; with padding 2, column
        // height 200 and value 0.5 the y is 202 - 100 = 102.
        return (int) (startY() - (columnHeight * score.getValue()));
    }

    private int columnToWidth(int column) {
        return (int) (startX() + column * columnWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (scores == null || scores.size() < 1) {
            return;
        }

        path.reset();

        path.moveTo(startX(), startY());

        for (int i = 0; i < nColumns; i++) {
            // getDataOffset shifts which scores are shown as the chart scrolls, and indexes past
            // the end of the list are skipped.
            int scoreIdx = getDataOffset() + i;
            if (scoreIdx < scores.size()) {
                if (i == 0) {
                    path.lineTo(startX(), scoreToHeight(scores.get(scoreIdx)));
                } else {
                    path.lineTo(columnToWidth(i), scoreToHeight(scores.get(scoreIdx)));
                }
            }
        }

        // Drops back to the baseline at the last column and closes the path, so a fill style
        // covers the area under the curve.
        path.lineTo(columnToWidth(nColumns - 1), startY());
        path.close();

        canvas.drawPath(path, pGraph);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is exactly the column count times the column width; the height is the size
        // from the parent's spec.
        int measuredWidth = MeasureSpec.makeMeasureSpec((int)(columnWidth * nColumns), MeasureSpec.EXACTLY);

        setMeasuredDimension(measuredWidth, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // TODO: Fix em measurements
        // fall back to a default height when the view is too small
        if (h < 9) {
            h = 200;
        }

        internalPaddingTop = 2;
        // The height below the padding is split into eight base units; for example, h 202 gives
        // base 25 and column height 200. Integer division can leave up to seven pixels unused.
        baseSize = (h - internalPaddingTop) / 8;

        setScrollerBucketSize((int) columnWidth);

        columnHeight = baseSize * 8;

        // The line stroke is half a base unit thick.
        pGraph.setStrokeWidth(baseSize * 0.5f);
    }

    public void setColumns(int nColumns) {
        this.nColumns = nColumns;
        postInvalidate();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        // The measured width depends on nColumns, so each invalidate also requests a layout to run
        // onMeasure again.
        requestLayout();
    }
}
