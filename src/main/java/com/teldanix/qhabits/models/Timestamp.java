package com.teldanix.qhabits.models;

import com.teldanix.qhabits.util.DateUtils;

import java.util.GregorianCalendar;

/**
 * A day, held as the UTC millis of its start (see DateUtils).
 */
public class Timestamp {

    private final long unixTime;

    public Timestamp(long unixTime) {
        this.unixTime = unixTime;
    }

    public Timestamp(GregorianCalendar calendar) {
        this(calendar.getTimeInMillis());
    }

    public long getUnixTime() {
        return unixTime;
    }

    public Timestamp minus(int days) {
        return new Timestamp(unixTime - days * DateUtils.DAY_LENGTH);
    }

    /**
     * Whole days from this day to the other one; negative when the other one is earlier.
     */
    public int daysUntil(Timestamp other) {
        return daysUntil(other.unixTime);
    }

    public int daysUntil(long otherUnixTime) {
        return (int) ((otherUnixTime - unixTime) / DateUtils.DAY_LENGTH);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Timestamp && ((Timestamp) obj).unixTime == unixTime;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(unixTime);
    }
}
