package com.teldanix.qhabits.views.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The colour picker library's the colour swatch, under the name the Cpv bindings use.
 */
public class ColorPanelView extends com.jaredrummler.android.colorpicker.ColorPanelView {

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
