/*
 * Collects the twelve views of the activity_create_habit layout into typed final fields, including
 * the app's own BubbleSeekBar, an EditText and a button, so a screen can read and wire them
 * without searching again. Control runs from inflate to bind to the private constructor. inflate
 * builds the tree from the layout, bind resolves the ids one after another and stops at the first
 * missing one, and the constructor only stores what bind found. getRoot hands back the tree root,
 * which bind requires to be a ConstraintLayout.
 */
package com.teldanix.qhabits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.views.bubbleseekbar.BubbleSeekBar;

/**
 * Warnings for unread public fields are silenced. Each field is still assigned, because the
 * constructor runs only after all twelve lookups pass.
 */
@SuppressWarnings("unused")
public final class ActivityCreateHabitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton colorButton;

  @NonNull
  public final FrameLayout containerSave;

  @NonNull
  public final RelativeLayout containerTopBar;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final AppCompatImageView imageViewBackArrow;

  @NonNull
  public final BubbleSeekBar seekBarFrequency;

  @NonNull
  public final TextView textViewColorLabel;

  @NonNull
  public final TextView textViewFrequencyLabel;

  @NonNull
  public final TextView textViewFrequencyValue;

  @NonNull
  public final TextView textViewNameLabel;

  @NonNull
  public final TextView textViewSave;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so an instance can only come from bind or inflate. It does no checking of its own and
   * relies on bind having found every argument.
   */
  private ActivityCreateHabitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton colorButton, @NonNull FrameLayout containerSave,
      @NonNull RelativeLayout containerTopBar, @NonNull EditText editTextName,
      @NonNull AppCompatImageView imageViewBackArrow, @NonNull BubbleSeekBar seekBarFrequency,
      @NonNull TextView textViewColorLabel, @NonNull TextView textViewFrequencyLabel,
      @NonNull TextView textViewFrequencyValue, @NonNull TextView textViewNameLabel,
      @NonNull TextView textViewSave, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.colorButton = colorButton;
    this.containerSave = containerSave;
    this.containerTopBar = containerTopBar;
    this.editTextName = editTextName;
    this.imageViewBackArrow = imageViewBackArrow;
    this.seekBarFrequency = seekBarFrequency;
    this.textViewColorLabel = textViewColorLabel;
    this.textViewFrequencyLabel = textViewFrequencyLabel;
    this.textViewFrequencyValue = textViewFrequencyValue;
    this.textViewNameLabel = textViewNameLabel;
    this.textViewSave = textViewSave;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attach, so the root carries no
   * LayoutParams from a container.
   */
  @NonNull
  public static ActivityCreateHabitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true the parent must not be null, because parent.addView is called on it.
   * With false, parent may be null and only shapes the root's LayoutParams.
   */
  @NonNull
  public static ActivityCreateHabitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is false so that it returns the layout root instead of the
    // parent; attaching is done by hand just after.
    View root = inflater.inflate(R.layout.activity_create_habit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, not only a freshly inflated one, and
   * findViewById also matches rootView itself.
   */
  @NonNull
  public static ActivityCreateHabitBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // id is reassigned before each lookup. So when editTextName and textViewSave are both
      // missing, the message names editTextName, because its break fires first.
      id = R.id.colorButton;
      AppCompatButton colorButton = (AppCompatButton) rootView.findViewById(id);
      if (colorButton == null) {
        break missingId;
      }

      id = R.id.containerSave;
      FrameLayout containerSave = (FrameLayout) rootView.findViewById(id);
      if (containerSave == null) {
        break missingId;
      }

      id = R.id.containerTopBar;
      RelativeLayout containerTopBar = (RelativeLayout) rootView.findViewById(id);
      if (containerTopBar == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = (EditText) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.imageViewBackArrow;
      AppCompatImageView imageViewBackArrow = (AppCompatImageView) rootView.findViewById(id);
      if (imageViewBackArrow == null) {
        break missingId;
      }

      id = R.id.seekBarFrequency;
      // Cast to the app's BubbleSeekBar. If the view under this id is of another class, the cast
      // throws ClassCastException rather than reaching the missing-view path.
      BubbleSeekBar seekBarFrequency = (BubbleSeekBar) rootView.findViewById(id);
      if (seekBarFrequency == null) {
        break missingId;
      }

      id = R.id.textViewColorLabel;
      TextView textViewColorLabel = (TextView) rootView.findViewById(id);
      if (textViewColorLabel == null) {
        break missingId;
      }

      id = R.id.textViewFrequencyLabel;
      TextView textViewFrequencyLabel = (TextView) rootView.findViewById(id);
      if (textViewFrequencyLabel == null) {
        break missingId;
      }

      id = R.id.textViewFrequencyValue;
      TextView textViewFrequencyValue = (TextView) rootView.findViewById(id);
      if (textViewFrequencyValue == null) {
        break missingId;
      }

      id = R.id.textViewNameLabel;
      TextView textViewNameLabel = (TextView) rootView.findViewById(id);
      if (textViewNameLabel == null) {
        break missingId;
      }

      id = R.id.textViewSave;
      TextView textViewSave = (TextView) rootView.findViewById(id);
      if (textViewSave == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. A different root type would throw
      // ClassCastException here even though every child was found.
      return new ActivityCreateHabitBinding((ConstraintLayout) rootView, colorButton, containerSave,
          containerTopBar, editTextName, imageViewBackArrow, seekBarFrequency, textViewColorLabel,
          textViewFrequencyLabel, textViewFrequencyValue, textViewNameLabel, textViewSave,
          textViewTitle);
    }
    // Only reached via break. getResourceName turns the saved int id back into a name like
    // package:id/seekBarFrequency for the message, and the exception type is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
