/*
 * Binds the eleven views of the activity_habits layout to final fields, among them a RecyclerView,
 * an app-specific HeaderScrollable, and separate containers for the empty state and for the data.
 * inflate creates the tree and passes its root to bind. bind checks each id in sequence, and the
 * private constructor stores them only when all are found. Both the empty-state container and the
 * data container are always bound, whichever one is shown; this class sets no visibility or
 * contents.
 */
package com.teldanix.qhabits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.views.scrollable.HeaderScrollable;

@SuppressWarnings("unused")
public final class ActivityHabitsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerButtons;

  @NonNull
  public final LinearLayout containerEmpty;

  @NonNull
  public final RelativeLayout containerHabitsData;

  @NonNull
  public final RelativeLayout containerTopBar;

  @NonNull
  public final AppCompatImageView imageViewNewHabit;

  @NonNull
  public final AppCompatImageView imageViewSettings;

  @NonNull
  public final RecyclerView listHabits;

  @NonNull
  public final HeaderScrollable scrollableHeader;

  @NonNull
  public final TextView textViewAppTitle;

  @NonNull
  public final TextView textViewEmptyIcon;

  @NonNull
  public final TextView textViewEmptyMessage;

  /**
   * Stores references only. No adapter, listener or visibility is set here, so the views arrive
   * exactly as the layout left them.
   */
  private ActivityHabitsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerButtons, @NonNull LinearLayout containerEmpty,
      @NonNull RelativeLayout containerHabitsData, @NonNull RelativeLayout containerTopBar,
      @NonNull AppCompatImageView imageViewNewHabit, @NonNull AppCompatImageView imageViewSettings,
      @NonNull RecyclerView listHabits, @NonNull HeaderScrollable scrollableHeader,
      @NonNull TextView textViewAppTitle, @NonNull TextView textViewEmptyIcon,
      @NonNull TextView textViewEmptyMessage) {
    this.rootView = rootView;
    this.containerButtons = containerButtons;
    this.containerEmpty = containerEmpty;
    this.containerHabitsData = containerHabitsData;
    this.containerTopBar = containerTopBar;
    this.imageViewNewHabit = imageViewNewHabit;
    this.imageViewSettings = imageViewSettings;
    this.listHabits = listHabits;
    this.scrollableHeader = scrollableHeader;
    this.textViewAppTitle = textViewAppTitle;
    this.textViewEmptyIcon = textViewEmptyIcon;
    this.textViewEmptyMessage = textViewEmptyMessage;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHabitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent makes parent.addView throw
   * NullPointerException. Otherwise the returned binding wraps a root that is attached only when
   * asked.
   */
  @NonNull
  public static ActivityHabitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag stays false so the returned view is the layout root. Letting
    // it attach would return the parent, and bind would then search from the parent instead.
    View root = inflater.inflate(R.layout.activity_habits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a new binding on every call; calling it twice on the same tree gives two objects that
   * refer to the same views.
   */
  @NonNull
  public static ActivityHabitsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.containerButtons;
      LinearLayout containerButtons = (LinearLayout) rootView.findViewById(id);
      if (containerButtons == null) {
        break missingId;
      }

      id = R.id.containerEmpty;
      LinearLayout containerEmpty = (LinearLayout) rootView.findViewById(id);
      if (containerEmpty == null) {
        break missingId;
      }

      id = R.id.containerHabitsData;
      RelativeLayout containerHabitsData = (RelativeLayout) rootView.findViewById(id);
      if (containerHabitsData == null) {
        break missingId;
      }

      id = R.id.containerTopBar;
      RelativeLayout containerTopBar = (RelativeLayout) rootView.findViewById(id);
      if (containerTopBar == null) {
        break missingId;
      }

      id = R.id.imageViewNewHabit;
      AppCompatImageView imageViewNewHabit = (AppCompatImageView) rootView.findViewById(id);
      if (imageViewNewHabit == null) {
        break missingId;
      }

      id = R.id.imageViewSettings;
      AppCompatImageView imageViewSettings = (AppCompatImageView) rootView.findViewById(id);
      if (imageViewSettings == null) {
        break missingId;
      }

      id = R.id.listHabits;
      RecyclerView listHabits = (RecyclerView) rootView.findViewById(id);
      if (listHabits == null) {
        break missingId;
      }

      // The resource id is scrollable_header while the field is scrollableHeader. A rename in the
      // layout must be matched here, or this lookup fails.
      id = R.id.scrollable_header;
      HeaderScrollable scrollableHeader = (HeaderScrollable) rootView.findViewById(id);
      if (scrollableHeader == null) {
        break missingId;
      }

      id = R.id.textViewAppTitle;
      TextView textViewAppTitle = (TextView) rootView.findViewById(id);
      if (textViewAppTitle == null) {
        break missingId;
      }

      id = R.id.textViewEmptyIcon;
      TextView textViewEmptyIcon = (TextView) rootView.findViewById(id);
      if (textViewEmptyIcon == null) {
        break missingId;
      }

      id = R.id.textViewEmptyMessage;
      TextView textViewEmptyMessage = (TextView) rootView.findViewById(id);
      if (textViewEmptyMessage == null) {
        break missingId;
      }

      // No local can be null at this point, which is what lets every field be declared NonNull.
      return new ActivityHabitsBinding((ConstraintLayout) rootView, containerButtons,
          containerEmpty, containerHabitsData, containerTopBar, imageViewNewHabit,
          imageViewSettings, listHabits, scrollableHeader, textViewAppTitle, textViewEmptyIcon,
          textViewEmptyMessage);
    }
    // The int id left by the failing break is resolved to its resource name; for example, a
    // missing listHabits gives Missing required view with ID: package:id/listHabits.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
