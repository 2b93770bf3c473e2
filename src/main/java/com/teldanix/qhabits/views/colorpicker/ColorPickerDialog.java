package com.teldanix.qhabits.views.colorpicker;

/**
 * The colour picker library's dialog; its builder and dialog types are reached through this name.
 */
public class ColorPickerDialog extends com.jaredrummler.android.colorpicker.ColorPickerDialog {
}
