/*
 * A run of days from start to end whose length counts both ends.
 */
package com.teldanix.qhabits.models;

public class Streak {

    private Timestamp start, end;
    private Integer length = -1;

    public Streak(Timestamp start) {
        this.start = start;
    }

    public void setStart(Timestamp start) {
        this.start = start;
    }

    public void setEnd(Timestamp end) {
        this.end = end;
        // Inclusive count: an end one day after the start gives length 2.
        length = start.daysUntil(end) + 1;
    }

    public Timestamp getStart() {
        return start;
    }

    public Timestamp getEnd() {
        return end;
    }

    public Integer getLength() {
        // -1 means no length yet; once computed, the cached value is returned until setEnd
        // computes it again.
        if (length == -1) {
            length = start.daysUntil(end) + 1;
        }
        return length;
    }
}
