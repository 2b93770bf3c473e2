package com.teldanix.qhabits.habits.model;

import java.io.Serializable;

/**
 * How often a habit is due: numerator times in every denominator days.
 */
public class Frequency implements Serializable {

    private int numerator;
    private int denominator;

    public Frequency(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }
}
