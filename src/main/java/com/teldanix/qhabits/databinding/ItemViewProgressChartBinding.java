/*
 * Binds the item_view_progress_chart layout, a LinearLayout root holding one ProgressChart, to
 * typed fields. inflate creates the tree and hands its root to bind, which resolves the chart by
 * id and either returns a binding holding it or throws.
 */
package com.teldanix.qhabits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.views.ProgressChart;

public final class ItemViewProgressChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressChart progressChart;

  private ItemViewProgressChartBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressChart progressChart) {
    this.rootView = rootView;
    this.progressChart = progressChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewProgressChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewProgressChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the layout root as the value passed to bind; adding it to parent
    // afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_view_progress_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewProgressChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressChart;
      ProgressChart progressChart = rootView.findViewById(id);
      if (progressChart == null) {
        break missingId;
      }

      // Reached only once progressChart was found; the root must be a LinearLayout for the cast to
      // succeed.
      return new ItemViewProgressChartBinding((LinearLayout) rootView, progressChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
