package com.teldanix.qhabits.views.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The colour picker library's the custom colour picker, under the name the Cpv bindings use.
 */
public class ColorPickerView extends com.jaredrummler.android.colorpicker.ColorPickerView {

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
