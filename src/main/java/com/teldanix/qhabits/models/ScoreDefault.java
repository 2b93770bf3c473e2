package com.teldanix.qhabits.models;

import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.util.DateUtils;

public class ScoreDefault implements Score {
    private Timestamp timestamp;
    private double value;

    /**
     * Each mark moves prevValue by 1/fraction, clamped to [0, 1]. With fraction 4, 0.5 becomes
     * 0.75 on a yes and 0.25 on a no.
     */
    public ScoreDefault(CheckMark checkMark, double prevValue, int fraction) {
        float maxDelta = 1.0f / fraction;
        timestamp = new Timestamp(checkMark.getUnixTime());
        value = prevValue;

        //adjust the score
        if (checkMark.getCheckMarkValue() == CheckMark.CheckMarkVal.YES_AUTO || checkMark.getCheckMarkValue() == CheckMark.CheckMarkVal.YES_MANUAL || checkMark.getCheckMarkValue() == CheckMark.CheckMarkVal.YES_AUTO_MANUAL) {
            //if the user checked in, the score is increased by the delta
            value += maxDelta;
        } else {
            //if not, it's decreased
            value -= maxDelta;
        }

        //adjust the value, if it is not in the range
        if (value < 0) value = 0;
        else if (value > 1) value = 1;

        // if today is not checked in yet, mark it with -1
        Timestamp today = DateUtils.getTodayTimestamp();
        // This runs after clamping, so -1 stays outside [0, 1] as a marker.
        if (today.equals(timestamp)) {
            if (checkMark.getCheckMarkValue() == CheckMark.CheckMarkVal.NO_AUTO || checkMark.getCheckMarkValue() == CheckMark.CheckMarkVal.NO_MANUAL) {
                value = -1;
            }
        }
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
