package com.teldanix.qhabits.models;

/**
 * A day together with a score value for it.
 */
public interface Score {
    Timestamp getTimestamp();

    double getValue();
}
