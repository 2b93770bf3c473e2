package com.teldanix.qhabits.views.colorpicker;

/**
 * The colour picker library's listener. The library's dialog hands the chosen colour to an
 * activity that implements it.
 */
public interface ColorPickerDialogListener
        extends com.jaredrummler.android.colorpicker.ColorPickerDialogListener {
}
