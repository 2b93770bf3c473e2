/*
 * Callback for a panel toggle, giving the new value and the column's timestamp.
 */
package com.teldanix.qhabits.views.checkmarks;

import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.models.Timestamp;

public interface OnCheckMarkPanelToggleListener {
    void onToggle(CheckMark.CheckMarkVal newVal, Timestamp timestamp);
}
