/*
 * Lets a drag helper ask the adapter to move an item between positions.
 */
package com.teldanix.qhabits.habits.list;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
}
