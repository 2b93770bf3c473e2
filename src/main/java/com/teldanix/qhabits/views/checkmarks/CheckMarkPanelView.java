/*
 * Lays out a row of CheckMarkView buttons, with column i bound to check mark dataOffset + i and to
 * a timestamp that many steps before today. setButtonsData stores the data and rebuilds the
 * children, while setDataOffset only rebinds the existing buttons. A button's toggle reaches the
 * panel listener together with its column's timestamp. Columns listed in doneColumns get a
 * highlight background.
 */
package com.teldanix.qhabits.views.checkmarks;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.models.Timestamp;
import com.teldanix.qhabits.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckMarkPanelView extends LinearLayout {

    private int dataOffset;
    private int buttonCount;
    /**
     * A value of -1 means no color was set, so createButton leaves CheckMarkView's own default in
     * place.
     */
    private int colorNormal = -1;
    private int colorActive = -1;
    private ArrayList<CheckMark> checkMarks;
    private ArrayList<CheckMarkView> checkMarkViews;
    private OnCheckMarkPanelToggleListener checkMarkPanelToggleListener;
    /**
     * Holds data indexes, compared against dataOffset + i, whose column gets the highlight
     * background; it may be null.
     */
    private ArrayList<Integer> doneColumns;

    public CheckMarkPanelView(Context context) {
        super(context);
        init();
    }

    public CheckMarkPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        buttonCount = 0;
        dataOffset = 0;
        checkMarkViews = new ArrayList<>();
        checkMarks = new ArrayList<>();
        // buttonCount is still 0 here, so this only clears the row; buttons appear once
        // setButtonsData runs.
        inflateButtons();
    }

    public void setColors(int normal, int active) {
        this.colorNormal = normal;
        this.colorActive = active;
        // Colors are applied only when a button is created, so the row is rebuilt for them to take
        // effect.
        inflateButtons();
    }

    public void setCheckMarkPanelToggleListener(OnCheckMarkPanelToggleListener checkMarkPanelToggleListener) {
        this.checkMarkPanelToggleListener = checkMarkPanelToggleListener;
    }

    public void setButtonsData(int buttonCount, List<CheckMark> checkMarks, ArrayList<Integer> doneColumns) {
        this.checkMarks.clear();
        this.checkMarks.addAll(checkMarks);
        this.buttonCount = buttonCount;
        this.doneColumns = doneColumns;
        // The count must be stored before rebuilding, since inflateButtons creates exactly
        // buttonCount children.
        inflateButtons();
    }

    public void setDataOffset(int offset) {
        this.dataOffset = offset;
        setupButtons();
    }

    private void inflateButtons() {
        checkMarkViews.clear();
        removeAllViews();
        for (int i = 0; i < buttonCount; i++) {
            checkMarkViews.add(createButton());
            addView(checkMarkViews.get(checkMarkViews.size() - 1));
        }
        setupButtons();
        requestLayout();
    }

    private void setupButtons() {
        Timestamp today = DateUtils.getTodayTimestamp();
        for (int i = 0; checkMarkViews.size() > i; i++) {
            int dataIndex = dataOffset + i;
            // Example: with dataOffset 2, button 0 reads checkMarks.get(2) and reports
            // today.minus(2); indexes past the end of the list show NO_AUTO.
            Timestamp timestamp = today.minus(dataIndex);

            CheckMark.CheckMarkVal val;
            if (dataIndex < checkMarks.size()) {
                val = checkMarks.get(dataIndex).getCheckMarkValue();
            } else {
                val = CheckMark.CheckMarkVal.NO_AUTO;
            }

            checkMarkViews.get(i).setCurrentValue(val);
            // The listener is replaced on every setup, so each button captures the timestamp for
            // its current column.
            checkMarkViews.get(i).setOnCheckMarkViewToggleListener(newVal -> {
                if (checkMarkPanelToggleListener != null) {
                    checkMarkPanelToggleListener.onToggle(newVal, timestamp);
                }
            });
            if (doneColumns != null && doneColumns.contains(dataIndex)) {
                checkMarkViews.get(i).setBackgroundColor(Color.parseColor("#69F0AE"));
            } else {
                checkMarkViews.get(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private CheckMarkView createButton() {
        CheckMarkView checkMarkButton = new CheckMarkView(getContext());
        if (colorNormal != -1) {
            checkMarkButton.setColorNormal(colorNormal);
        }
        if (colorActive != -1) {
            checkMarkButton.setColorActive(colorActive);
        }
        return checkMarkButton;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = getResources().getDimensionPixelSize(R.dimen.check_mark_view_wh);
        // Both sizes are forced exactly, ignoring the parent: width is one square per button, so 5
        // buttons give 5 × h, and height is h.
        super.onMeasure(MeasureSpec.makeMeasureSpec(h * buttonCount, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
