/*
 * Holds direct references to the views of the activity_view_habit layout, so callers reach them
 * without repeated lookups. Callers get an instance from inflate, which inflates the layout and
 * hands its root to bind, or by calling bind on a root they already have. bind finds all sixteen
 * child views by id in a fixed order. The private constructor runs only after every lookup has
 * succeeded, so no public field is ever null. getRoot returns the ConstraintLayout at the top of
 * the tree.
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
import androidx.viewbinding.ViewBinding;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.views.HistoryChart;
import com.teldanix.qhabits.views.ScoreChart;
import com.teldanix.qhabits.views.StreakChart;

public final class ActivityViewHabitBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot; every public field below is a view that
   * bind found by searching from it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and is set once from its matching lookup in bind, which will not
   * build the object if any lookup comes back null.
   */
  @NonNull
  public final LinearLayout containerButtons;

  @NonNull
  public final LinearLayout containerCalendar;

  @NonNull
  public final LinearLayout containerChart;

  @NonNull
  public final LinearLayout containerStreaks;

  @NonNull
  public final RelativeLayout containerTopBar;

  @NonNull
  public final HistoryChart historyChart;

  @NonNull
  public final AppCompatImageView imageViewBackArrow;

  @NonNull
  public final AppCompatImageView imageViewDelete;

  @NonNull
  public final AppCompatImageView imageViewEdit;

  @NonNull
  public final ScoreChart scoreChart;

  @NonNull
  public final StreakChart streakChart;

  @NonNull
  public final TextView textViewCalendarTitle;

  @NonNull
  public final TextView textViewChartTitle;

  @NonNull
  public final TextView textViewNoData;

  @NonNull
  public final TextView textViewStreaksTitle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * every argument; the constructor only stores them.
   */
  private ActivityViewHabitBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerButtons, @NonNull LinearLayout containerCalendar,
      @NonNull LinearLayout containerChart, @NonNull LinearLayout containerStreaks,
      @NonNull RelativeLayout containerTopBar, @NonNull HistoryChart historyChart,
      @NonNull AppCompatImageView imageViewBackArrow, @NonNull AppCompatImageView imageViewDelete,
      @NonNull AppCompatImageView imageViewEdit, @NonNull ScoreChart scoreChart,
      @NonNull StreakChart streakChart, @NonNull TextView textViewCalendarTitle,
      @NonNull TextView textViewChartTitle, @NonNull TextView textViewNoData,
      @NonNull TextView textViewStreaksTitle, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.containerButtons = containerButtons;
    this.containerCalendar = containerCalendar;
    this.containerChart = containerChart;
    this.containerStreaks = containerStreaks;
    this.containerTopBar = containerTopBar;
    this.historyChart = historyChart;
    this.imageViewBackArrow = imageViewBackArrow;
    this.imageViewDelete = imageViewDelete;
    this.imageViewEdit = imageViewEdit;
    this.scoreChart = scoreChart;
    this.streakChart = streakChart;
    this.textViewCalendarTitle = textViewCalendarTitle;
    this.textViewChartTitle = textViewChartTitle;
    this.textViewNoData = textViewNoData;
    this.textViewStreaksTitle = textViewStreaksTitle;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed more narrowly than the ViewBinding
   * interface's View so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching; the caller must place
   * getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ActivityViewHabitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewHabitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent; parent is still passed so the inflater can build matching LayoutParams for that
    // root.
    View root = inflater.inflate(R.layout.activity_view_habit, parent, false);
    // When attaching is requested, the root is added by hand after inflation; passing true with a
    // null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewHabitBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it identifies the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labelled block, skips the constructor and falls through
    // to the exception below; lookups run in field order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.containerButtons;
      LinearLayout containerButtons = rootView.findViewById(id);
      if (containerButtons == null) {
        break missingId;
      }

      id = R.id.containerCalendar;
      LinearLayout containerCalendar = rootView.findViewById(id);
      if (containerCalendar == null) {
        break missingId;
      }

      id = R.id.containerChart;
      LinearLayout containerChart = rootView.findViewById(id);
      if (containerChart == null) {
        break missingId;
      }

      id = R.id.containerStreaks;
      LinearLayout containerStreaks = rootView.findViewById(id);
      if (containerStreaks == null) {
        break missingId;
      }

      id = R.id.containerTopBar;
      RelativeLayout containerTopBar = rootView.findViewById(id);
      if (containerTopBar == null) {
        break missingId;
      }

      id = R.id.historyChart;
      HistoryChart historyChart = rootView.findViewById(id);
      if (historyChart == null) {
        break missingId;
      }

      id = R.id.imageViewBackArrow;
      AppCompatImageView imageViewBackArrow = rootView.findViewById(id);
      if (imageViewBackArrow == null) {
        break missingId;
      }

      id = R.id.imageViewDelete;
      AppCompatImageView imageViewDelete = rootView.findViewById(id);
      if (imageViewDelete == null) {
        break missingId;
      }

      id = R.id.imageViewEdit;
      AppCompatImageView imageViewEdit = rootView.findViewById(id);
      if (imageViewEdit == null) {
        break missingId;
      }

      id = R.id.scoreChart;
      ScoreChart scoreChart = rootView.findViewById(id);
      if (scoreChart == null) {
        break missingId;
      }

      id = R.id.streakChart;
      StreakChart streakChart = rootView.findViewById(id);
      if (streakChart == null) {
        break missingId;
      }

      id = R.id.textViewCalendarTitle;
      TextView textViewCalendarTitle = rootView.findViewById(id);
      if (textViewCalendarTitle == null) {
        break missingId;
      }

      id = R.id.textViewChartTitle;
      TextView textViewChartTitle = rootView.findViewById(id);
      if (textViewChartTitle == null) {
        break missingId;
      }

      id = R.id.textViewNoData;
      TextView textViewNoData = rootView.findViewById(id);
      if (textViewNoData == null) {
        break missingId;
      }

      id = R.id.textViewStreaksTitle;
      TextView textViewStreaksTitle = rootView.findViewById(id);
      if (textViewStreaksTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null. The cast requires the root given
      // to bind to be a ConstraintLayout; any other type throws ClassCastException.
      return new ActivityViewHabitBinding((ConstraintLayout) rootView, containerButtons,
          containerCalendar, containerChart, containerStreaks, containerTopBar, historyChart,
          imageViewBackArrow, imageViewDelete, imageViewEdit, scoreChart, streakChart,
          textViewCalendarTitle, textViewChartTitle, textViewNoData, textViewStreaksTitle,
          textViewTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // streakChart is reported by a name ending in id/streakChart instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
