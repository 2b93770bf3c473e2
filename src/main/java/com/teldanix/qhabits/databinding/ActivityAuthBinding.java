/*
 * Looks up the eleven views of the activity_auth layout once and holds them as typed, non-null
 * fields, so callers reach them without searching the tree again. Either inflate overload builds
 * the tree and hands its root to bind. bind resolves each id in a fixed order, wraps the included
 * progress overlay in its own ProgressOverlayBinding, and only then calls the private constructor.
 * Any absent id stops binding with a NullPointerException that names it, so a partly filled
 * instance is never created. getRoot returns the exact view that bind received.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.teldanix.qhabits.R;

@SuppressWarnings("unused")
public final class ActivityAuthBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same object passed to bind, cast there to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout containerContinueGoogle;

  @NonNull
  public final LinearLayout containerLoginButtons;

  @NonNull
  public final LinearLayout containerLogo;

  @NonNull
  public final Guideline guidelineCenterHorizontal;

  @NonNull
  public final AppCompatImageView imageViewGoogle;

  @NonNull
  public final AppCompatImageView imageViewLogo;

  /**
   * Not a raw view: bind finds the included overlay's root by id and wraps it, so the overlay's
   * own views are reached through this nested binding.
   */
  @NonNull
  public final ProgressOverlayBinding overlayProgress;

  @NonNull
  public final TextView textViewAppName;

  @NonNull
  public final TextView textViewGoogle;

  @NonNull
  public final TextView textViewHuy;

  @NonNull
  public final TextView textViewWithoutAuth;

  private ActivityAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout containerContinueGoogle,
      @NonNull LinearLayout containerLoginButtons, @NonNull LinearLayout containerLogo,
      @NonNull Guideline guidelineCenterHorizontal, @NonNull AppCompatImageView imageViewGoogle,
      @NonNull AppCompatImageView imageViewLogo, @NonNull ProgressOverlayBinding overlayProgress,
      @NonNull TextView textViewAppName, @NonNull TextView textViewGoogle,
      @NonNull TextView textViewHuy, @NonNull TextView textViewWithoutAuth) {
    this.rootView = rootView;
    this.containerContinueGoogle = containerContinueGoogle;
    this.containerLoginButtons = containerLoginButtons;
    this.containerLogo = containerLogo;
    this.guidelineCenterHorizontal = guidelineCenterHorizontal;
    this.imageViewGoogle = imageViewGoogle;
    this.imageViewLogo = imageViewLogo;
    this.overlayProgress = overlayProgress;
    this.textViewAppName = textViewAppName;
    this.textViewGoogle = textViewGoogle;
    this.textViewHuy = textViewHuy;
    this.textViewWithoutAuth = textViewWithoutAuth;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must not be null, because parent.addView is then called
   * on it and a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's own root rather than the
    // parent, which is what bind must receive. The parent is used only to build the root's
    // LayoutParams, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's subtree with findViewById for each id in turn. A view of an unexpected
   * class fails at its cast with ClassCastException instead of taking the missing-view path.
   */
  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The first absent id wins: if containerLoginButtons is missing, id still holds
      // R.id.containerLoginButtons when the break fires, and the later lookups never run.
      id = R.id.containerContinueGoogle;
      RelativeLayout containerContinueGoogle = (RelativeLayout) rootView.findViewById(id);
      if (containerContinueGoogle == null) {
        break missingId;
      }

      id = R.id.containerLoginButtons;
      LinearLayout containerLoginButtons = (LinearLayout) rootView.findViewById(id);
      if (containerLoginButtons == null) {
        break missingId;
      }

      id = R.id.containerLogo;
      LinearLayout containerLogo = (LinearLayout) rootView.findViewById(id);
      if (containerLogo == null) {
        break missingId;
      }

      id = R.id.guidelineCenterHorizontal;
      Guideline guidelineCenterHorizontal = (Guideline) rootView.findViewById(id);
      if (guidelineCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.imageViewGoogle;
      AppCompatImageView imageViewGoogle = (AppCompatImageView) rootView.findViewById(id);
      if (imageViewGoogle == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      AppCompatImageView imageViewLogo = (AppCompatImageView) rootView.findViewById(id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.overlayProgress;
      // Fetched as a plain View because only its presence is checked here. Its children are
      // handled by ProgressOverlayBinding.bind just below, which never receives null because the
      // check comes first.
      View overlayProgress = rootView.findViewById(id);
      if (overlayProgress == null) {
        break missingId;
      }
      ProgressOverlayBinding binding_overlayProgress = ProgressOverlayBinding.bind(overlayProgress);

      id = R.id.textViewAppName;
      TextView textViewAppName = (TextView) rootView.findViewById(id);
      if (textViewAppName == null) {
        break missingId;
      }

      id = R.id.textViewGoogle;
      TextView textViewGoogle = (TextView) rootView.findViewById(id);
      if (textViewGoogle == null) {
        break missingId;
      }

      id = R.id.textViewHuy;
      TextView textViewHuy = (TextView) rootView.findViewById(id);
      if (textViewHuy == null) {
        break missingId;
      }

      id = R.id.textViewWithoutAuth;
      TextView textViewWithoutAuth = (TextView) rootView.findViewById(id);
      if (textViewWithoutAuth == null) {
        break missingId;
      }

      return new ActivityAuthBinding((ConstraintLayout) rootView, containerContinueGoogle,
          containerLoginButtons, containerLogo, guidelineCenterHorizontal, imageViewGoogle,
          imageViewLogo, binding_overlayProgress, textViewAppName, textViewGoogle, textViewHuy,
          textViewWithoutAuth);
    }
    // Reachable only through a break. getResourceName turns the saved int id into a name such as
    // package:id/containerLogo, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
