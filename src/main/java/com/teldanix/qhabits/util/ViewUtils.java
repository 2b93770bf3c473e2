/*
 * Static helpers for the custom views: channel-wise colour blends on ARGB ints, and conversions
 * from dp, sp or a dimension resource to pixels through the context's display metrics.
 */
package com.teldanix.qhabits.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Colour and unit helpers shared by the custom views.
 */
public class ViewUtils {

    /**
     * Blends the two colours channel by channel; amount is the share of color1, so
     * mixColors(BLACK, c, 0.15f) darkens c by 15%.
     */
    public static int mixColors(int color1, int color2, float amount) {
        // rest is color2's share, so amount 1 returns color1; channels are rounded, so white and
        // black at 0.5 give 128.
        float rest = 1f - amount;
        return Color.argb(
                Math.round(Color.alpha(color1) * amount + Color.alpha(color2) * rest),
                Math.round(Color.red(color1) * amount + Color.red(color2) * rest),
                Math.round(Color.green(color1) * amount + Color.green(color2) * rest),
                Math.round(Color.blue(color1) * amount + Color.blue(color2) * rest));
    }

    /**
     * Scales alpha only; factor 0.2 on an opaque colour gives round(255 × 0.2) = 51, as RingView's
     * track uses.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Arguments come in the reverse order of dpToPx; sp values also follow the user's font scale.
     */
    public static float spToPx(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }
}
