/*
 * Gives typed access to the cpv_dialog_color_picker layout: a ScrollView root holding a
 * ColorPickerView, two ColorPanelViews and an ImageView. inflate inflates the layout and forwards
 * its root to bind. bind resolves the four children by id in a fixed order and builds the object
 * only when all of them are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.teldanix.qhabits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.views.colorpicker.ColorPanelView;
import com.teldanix.qhabits.views.colorpicker.ColorPickerView;

/**
 * View when selecting color
 */
public final class CpvDialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView cpvArrowRight;

  @NonNull
  public final ColorPanelView cpvColorPanelNew;

  @NonNull
  public final ColorPanelView cpvColorPanelOld;

  @NonNull
  public final ColorPickerView cpvColorPickerView;

  /**
   * The two panel parameters share the ColorPanelView type, so argument order matters: bind passes
   * the view found under cpv_color_panel_new before the one under cpv_color_panel_old.
   */
  private CpvDialogColorPickerBinding(@NonNull ScrollView rootView,
      @NonNull ImageView cpvArrowRight, @NonNull ColorPanelView cpvColorPanelNew,
      @NonNull ColorPanelView cpvColorPanelOld, @NonNull ColorPickerView cpvColorPickerView) {
    this.rootView = rootView;
    this.cpvArrowRight = cpvArrowRight;
    this.cpvColorPanelNew = cpvColorPanelNew;
    this.cpvColorPanelOld = cpvColorPanelOld;
    this.cpvColorPickerView = cpvColorPickerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CpvDialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpvDialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value; parent, when
    // given, only supplies layout params unless attachToParent adds the view afterwards.
    View root = inflater.inflate(R.layout.cpv_dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpvDialogColorPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cpv_arrow_right;
      ImageView cpvArrowRight = rootView.findViewById(id);
      if (cpvArrowRight == null) {
        break missingId;
      }

      id = R.id.cpv_color_panel_new;
      ColorPanelView cpvColorPanelNew = rootView.findViewById(id);
      if (cpvColorPanelNew == null) {
        break missingId;
      }

      id = R.id.cpv_color_panel_old;
      ColorPanelView cpvColorPanelOld = rootView.findViewById(id);
      if (cpvColorPanelOld == null) {
        break missingId;
      }

      id = R.id.cpv_color_picker_view;
      ColorPickerView cpvColorPickerView = rootView.findViewById(id);
      if (cpvColorPickerView == null) {
        break missingId;
      }

      return new CpvDialogColorPickerBinding((ScrollView) rootView, cpvArrowRight, cpvColorPanelNew,
          cpvColorPanelOld, cpvColorPickerView);
    }
    // Converts the id of the failed lookup into its resource name for the message, for example one
    // ending in id/cpv_color_picker_view when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
