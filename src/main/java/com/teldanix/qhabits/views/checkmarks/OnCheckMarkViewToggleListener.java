/*
 * Callback a single check mark view calls with its value after a toggle.
 */
package com.teldanix.qhabits.views.checkmarks;

import com.teldanix.qhabits.habits.model.CheckMark;

public interface OnCheckMarkViewToggleListener {
    void onToggle(CheckMark.CheckMarkVal newVal);
}
