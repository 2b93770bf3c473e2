/*
 * Binds the item_view_habit_footer layout, a FrameLayout root around a single FooterScrollable, to
 * typed fields. inflate creates the tree and passes its root to bind, which looks up the one child
 * by id and throws if it is missing.
 */
package com.teldanix.qhabits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.views.scrollable.FooterScrollable;

public final class ItemViewHabitFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FooterScrollable scrollableFooter;

  private ItemViewHabitFooterBinding(@NonNull FrameLayout rootView,
      @NonNull FooterScrollable scrollableFooter) {
    this.rootView = rootView;
    this.scrollableFooter = scrollableFooter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewHabitFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewHabitFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so this call returns its own root; the root is added to
    // parent only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_view_habit_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewHabitFooterBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always means scrollable_footer was not found, and the
    // message below names it.
    missingId: {
      id = R.id.scrollable_footer;
      FooterScrollable scrollableFooter = rootView.findViewById(id);
      if (scrollableFooter == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ItemViewHabitFooterBinding((FrameLayout) rootView, scrollableFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
