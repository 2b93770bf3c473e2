/*
 * Holds the six views of the activity_settings layout as final fields, including a FrameLayout for
 * the settings fragment and the progress overlay, which is wrapped in its own
 * ProgressOverlayBinding. inflate builds the tree and calls bind. bind looks each id up in turn
 * and throws on the first missing one, naming it, so only a full set reaches the private
 * constructor.
 */
package com.teldanix.qhabits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.teldanix.qhabits.R;

@SuppressWarnings("unused")
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerSettingsFragment;

  @NonNull
  public final RelativeLayout containerTopBar;

  @NonNull
  public final AppCompatImageView imageViewBackArrow;

  /**
   * A nested binding rather than a View, built by bind from the included overlay's root, so the
   * overlay's own views are reached through it.
   */
  @NonNull
  public final ProgressOverlayBinding overlayProgress;

  @NonNull
  public final TextView textViewAppVersion;

  @NonNull
  public final TextView textViewTitle;

  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerSettingsFragment, @NonNull RelativeLayout containerTopBar,
      @NonNull AppCompatImageView imageViewBackArrow, @NonNull ProgressOverlayBinding overlayProgress,
      @NonNull TextView textViewAppVersion, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.containerSettingsFragment = containerSettingsFragment;
    this.containerTopBar = containerTopBar;
    this.imageViewBackArrow = imageViewBackArrow;
    this.overlayProgress = overlayProgress;
    this.textViewAppVersion = textViewAppVersion;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false, since addView is otherwise called
   * on it.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is left false so that the layout's own root comes back for bind, with parent
    // used only for LayoutParams.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing id stops the block. With imageViewBackArrow absent, id is
   * R.id.imageViewBackArrow when the break fires, and textViewAppVersion is never looked up.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.containerSettingsFragment;
      FrameLayout containerSettingsFragment = (FrameLayout) rootView.findViewById(id);
      if (containerSettingsFragment == null) {
        break missingId;
      }

      id = R.id.containerTopBar;
      RelativeLayout containerTopBar = (RelativeLayout) rootView.findViewById(id);
      if (containerTopBar == null) {
        break missingId;
      }

      id = R.id.imageViewBackArrow;
      AppCompatImageView imageViewBackArrow = (AppCompatImageView) rootView.findViewById(id);
      if (imageViewBackArrow == null) {
        break missingId;
      }

      id = R.id.overlayProgress;
      // Checked for null before ProgressOverlayBinding.bind so that call always gets a real view.
      // Anything it throws propagates out of this bind unchanged, since nothing here catches it.
      View overlayProgress = rootView.findViewById(id);
      if (overlayProgress == null) {
        break missingId;
      }
      ProgressOverlayBinding binding_overlayProgress = ProgressOverlayBinding.bind(overlayProgress);

      id = R.id.textViewAppVersion;
      TextView textViewAppVersion = (TextView) rootView.findViewById(id);
      if (textViewAppVersion == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((ConstraintLayout) rootView, containerSettingsFragment,
          containerTopBar, imageViewBackArrow, binding_overlayProgress, textViewAppVersion,
          textViewTitle);
    }
    // Reachable only via break; the message is built from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
