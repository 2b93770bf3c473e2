package com.teldanix.qhabits.views.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The colour picker library's preset grid, under the name the Cpv bindings use.
 */
public class NestedGridView extends com.jaredrummler.android.colorpicker.NestedGridView {

    public NestedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
