/*
 * Immutable Score that keeps the timestamp and value exactly as passed, with no clamping or
 * derivation from a check mark.
 */
package com.teldanix.qhabits.models;

public class ScoreSimple implements Score {

    private final Timestamp timestamp;
    private final double value;

    public ScoreSimple(Timestamp timestamp, double value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public Timestamp getTimestamp() {
        return timestamp;
    }

    @Override
    public double getValue() {
        return value;
    }
}
