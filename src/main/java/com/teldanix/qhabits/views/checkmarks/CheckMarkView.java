/*
 * Draws one square check mark glyph from an icon font and changes its value when pressed. The
 * value, set by setCurrentValue or changed by toggle, picks both the glyph and the color in
 * onDraw. A long press always toggles, while a short press toggles only when the preference allows
 * it. Each toggle gives haptic feedback, redraws the view and passes the new value to the
 * registered listener.
 */
package com.teldanix.qhabits.views.checkmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.settings.PreferencesHelper;
import com.teldanix.qhabits.util.InterfaceUtils;
import com.teldanix.qhabits.util.ViewUtils;

public class CheckMarkView extends View implements View.OnClickListener, View.OnLongClickListener {

    private int textSize;
    private int colorNormal;
    private int colorActive;
    private TextPaint textPaint;
    private CheckMark.CheckMarkVal currentValue;
    /**
     * Color for YES_AUTO, derived from colorActive through ViewUtils.adjustAlpha with 0.3f; it
     * must be recomputed whenever colorActive changes, as setColorActive does.
     */
    private int colorAutoYes;
    private RectF rect;
    private OnCheckMarkViewToggleListener onCheckMarkViewToggleListener;

    public CheckMarkView(Context context) {
        this(context, null);
    }

    public CheckMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorNormal = Color.parseColor("#616161");
        colorActive = Color.parseColor("#FF0000");
        colorAutoYes = ViewUtils.adjustAlpha(colorActive, 0.3f);
        currentValue = CheckMark.CheckMarkVal.NO_AUTO;
        // This is only an initial value; onMeasure overwrites it from the view size.
        textSize = (int) ViewUtils.dpToPx(getContext(), 16);
        init();
    }

    private void init() {
        rect = new RectF();
        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        Typeface fontAwesomeTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome-webfont.ttf");
        textPaint.setTypeface(fontAwesomeTypeface);
        setFocusable(true);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setOnCheckMarkViewToggleListener(OnCheckMarkViewToggleListener onCheckMarkViewToggleListener) {
        this.onCheckMarkViewToggleListener = onCheckMarkViewToggleListener;
    }

    public void setColorActive(int colorActive) {
        this.colorActive = colorActive;
        this.colorAutoYes = ViewUtils.adjustAlpha(colorActive, 0.3f);
        invalidate();
    }

    public void setColorNormal(int colorNormal) {
        this.colorNormal = colorNormal;
        invalidate();
    }

    public void setCurrentValue(CheckMark.CheckMarkVal currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    /**
     * YES_MANUAL and YES_AUTO_MANUAL go to NO_MANUAL, NO_MANUAL and NO_AUTO go to YES_MANUAL, and
     * YES_AUTO becomes YES_AUTO_MANUAL; any other value is kept, yet the feedback, redraw and
     * listener call still happen.
     */
    private void toggle() {
        if (currentValue == CheckMark.CheckMarkVal.YES_MANUAL) {
            currentValue = CheckMark.CheckMarkVal.NO_MANUAL;
        } else if (currentValue == CheckMark.CheckMarkVal.YES_AUTO) {
            currentValue = CheckMark.CheckMarkVal.YES_AUTO_MANUAL;
        } else if (currentValue == CheckMark.CheckMarkVal.NO_MANUAL) {
            currentValue = CheckMark.CheckMarkVal.YES_MANUAL;
        } else if (currentValue == CheckMark.CheckMarkVal.NO_AUTO) {
            currentValue = CheckMark.CheckMarkVal.YES_MANUAL;
        } else if (currentValue == CheckMark.CheckMarkVal.YES_AUTO_MANUAL) {
            currentValue = CheckMark.CheckMarkVal.NO_MANUAL;
        }
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        invalidate();
        if (onCheckMarkViewToggleListener != null) {
            onCheckMarkViewToggleListener.onToggle(currentValue);
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = getResources().getDimensionPixelSize(R.dimen.check_mark_view_wh);
        // Text is sized to the square: for h = 68 px, 68 / 3.4 gives 20 px.
        textSize = (int) (h / 3.4);
        super.onMeasure(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String mark;
        textPaint.setTextSize(textSize);
        // Both manual yes states use the full active color and YES_AUTO uses the faded
        // colorAutoYes; every other value shows the fa_times glyph in colorNormal.
        if (currentValue == CheckMark.CheckMarkVal.YES_MANUAL || currentValue == CheckMark.CheckMarkVal.YES_AUTO_MANUAL) {
            mark = getContext().getString(R.string.fa_check);
            textPaint.setColor(colorActive);
        } else if (currentValue == CheckMark.CheckMarkVal.YES_AUTO) {
            mark = getContext().getString(R.string.fa_check);
            textPaint.setColor(colorAutoYes);
        } else {
            mark = getContext().getString(R.string.fa_times);
            textPaint.setColor(colorNormal);
        }

        // The width of "m" serves as an estimate of glyph height; since drawText's y is the
        // baseline, shifting the rect down by 40% of it centers the glyph vertically, so a 10 px
        // width moves it 4 px.
        float charH = textPaint.measureText("m");

        rect.set(0, 0, getWidth(), getHeight());
        rect.offset(0, charH * 0.4f);

        canvas.drawText(mark, rect.centerX(), rect.centerY(), textPaint);
    }

    @Override public void onClick(View v) {
        // Short presses toggle only when the preference is on; otherwise a message tells the user
        // to long-press.
        if (PreferencesHelper.isShortPressToggle()) {
            toggle();
        } else {
            InterfaceUtils.showMessage(v, getContext().getString(R.string.long_press_to_toggle));
        }
    }

    @Override public boolean onLongClick(View v) {
        toggle();
        // Returning true consumes the long press, so the click handler does not also run for it.
        return true;
    }
}
