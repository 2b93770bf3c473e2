/*
 * Lets Room store two non-primitive field types: Frequency round-trips as Gson JSON text, and each
 * check-mark value maps to an integer from 2 down to -2.
 */
package com.teldanix.qhabits.data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.Frequency;

public class DataTypeConverter {
    @TypeConverter
    public static Frequency frequencyFromString(String rawData) {
        // Creates a new Gson on each call; a null string yields null.
        return new Gson().fromJson(rawData, Frequency.class);
    }

    @TypeConverter
    public static String frequencyToString(Frequency object) {
        return new Gson().toJson(object);
    }

    @TypeConverter
    public static CheckMark.CheckMarkVal checkMarkValFromInt(int checkMarkValInt) {
        if (checkMarkValInt == 2) {
            return CheckMark.CheckMarkVal.YES_AUTO_MANUAL;
        } else if (checkMarkValInt == 1) {
            return CheckMark.CheckMarkVal.YES_MANUAL;
        } else if (checkMarkValInt == 0) {
            return CheckMark.CheckMarkVal.YES_AUTO;
        } else if (checkMarkValInt == -1) {
            return CheckMark.CheckMarkVal.NO_AUTO;
        } else {
            // Any integer outside -1..2, not only -2, reads back as NO_MANUAL, so an unexpected
            // stored value never throws.
            return CheckMark.CheckMarkVal.NO_MANUAL;
        }
    }

    @TypeConverter
    public static int checkMarkValToInt(CheckMark.CheckMarkVal checkMarkVal) {
        if (checkMarkVal == CheckMark.CheckMarkVal.YES_AUTO_MANUAL) {
            return 2;
        } else if (checkMarkVal == CheckMark.CheckMarkVal.YES_MANUAL) {
            return 1;
        } else if (checkMarkVal == CheckMark.CheckMarkVal.YES_AUTO) {
            return 0;
        } else if (checkMarkVal == CheckMark.CheckMarkVal.NO_AUTO) {
            return -1;
        } else {
            // This branch covers NO_MANUAL and also null, which is stored as -2. Both methods must
            // keep the same numbers, or stored rows change meaning.
            return -2;
        }
    }
}
