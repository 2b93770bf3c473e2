/*
 * Binds the item_view_habit layout, whose LinearLayout root holds a CheckMarkPanelView, a RingView
 * and a TextView, to typed fields. inflate creates the tree and hands its root to bind. bind finds
 * the three children by id, and the private constructor keeps them only when all are found, so the
 * fields are never null.
 */
package com.teldanix.qhabits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.views.RingView;
import com.teldanix.qhabits.views.checkmarks.CheckMarkPanelView;

public final class ItemViewHabitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckMarkPanelView checkMarkPanelView;

  @NonNull
  public final RingView ringViewScore;

  @NonNull
  public final TextView textViewHabitsName;

  private ItemViewHabitBinding(@NonNull LinearLayout rootView,
      @NonNull CheckMarkPanelView checkMarkPanelView, @NonNull RingView ringViewScore,
      @NonNull TextView textViewHabitsName) {
    this.rootView = rootView;
    this.checkMarkPanelView = checkMarkPanelView;
    this.ringViewScore = ringViewScore;
    this.textViewHabitsName = textViewHabitsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewHabitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Use this form when a parent is at hand: the parent supplies layout params for the root, and
   * attachToParent decides whether the root is also added to it here.
   */
  @NonNull
  public static ItemViewHabitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_habit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewHabitBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null; id then still holds that view's id, which the code after the
    // block names in the exception.
    missingId: {
      id = R.id.checkMarkPanelView;
      CheckMarkPanelView checkMarkPanelView = rootView.findViewById(id);
      if (checkMarkPanelView == null) {
        break missingId;
      }

      id = R.id.ringViewScore;
      RingView ringViewScore = rootView.findViewById(id);
      if (ringViewScore == null) {
        break missingId;
      }

      id = R.id.textViewHabitsName;
      TextView textViewHabitsName = rootView.findViewById(id);
      if (textViewHabitsName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast.
      return new ItemViewHabitBinding((LinearLayout) rootView, checkMarkPanelView, ringViewScore,
          textViewHabitsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
