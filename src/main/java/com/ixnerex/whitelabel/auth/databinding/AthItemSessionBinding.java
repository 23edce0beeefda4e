/*
 * Binds one session row layout: a FrameLayout root holding background and foreground LinearLayouts
 * and date and host text views. The binding can be created on its own through inflate, or from an
 * existing row view through bind, which is how AthFragmentSessionBinding.bind builds its nested
 * active-session binding. In either path, a missing inner view surfaces as a NullPointerException
 * thrown by this bind.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;

import androidx.viewbinding.ViewBinding;

public final class AthItemSessionBinding implements ViewBinding {
  /**
   * The row's root frame. bind casts the given view to FrameLayout, so any other root type fails
   * there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearlayoutItemsessionBackground;

  @NonNull
  public final LinearLayout linearlayoutItemsessionForeground;

  @NonNull
  public final TextView textviewItemsessionDate;

  @NonNull
  public final TextView textviewItemsessionHost;

  private AthItemSessionBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearlayoutItemsessionBackground,
      @NonNull LinearLayout linearlayoutItemsessionForeground,
      @NonNull TextView textviewItemsessionDate, @NonNull TextView textviewItemsessionHost) {
    this.rootView = rootView;
    this.linearlayoutItemsessionBackground = linearlayoutItemsessionBackground;
    this.linearlayoutItemsessionForeground = linearlayoutItemsessionForeground;
    this.textviewItemsessionDate = textviewItemsessionDate;
    this.textviewItemsessionHost = textviewItemsessionHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AthItemSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthItemSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so parent only sets layout params. The row is attached by
    // addView below when requested, and the root must then be non-null.
    View root = inflater.inflate(R.layout.ath_item_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AthItemSessionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order background, foreground, date, host. If both text views are
      // absent, date is reported because it comes first.
      id = R.id.linearlayout_itemsession_background;
      LinearLayout linearlayoutItemsessionBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutItemsessionBackground == null) {
        break missingId;
      }

      id = R.id.linearlayout_itemsession_foreground;
      LinearLayout linearlayoutItemsessionForeground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutItemsessionForeground == null) {
        break missingId;
      }

      id = R.id.textview_itemsession_date;
      TextView textviewItemsessionDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewItemsessionDate == null) {
        break missingId;
      }

      id = R.id.textview_itemsession_host;
      TextView textviewItemsessionHost = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewItemsessionHost == null) {
        break missingId;
      }

      // Cast after all four lookups, so a non-FrameLayout root throws ClassCastException only when
      // every child was found.
      return new AthItemSessionBinding((FrameLayout) rootView, linearlayoutItemsessionBackground,
          linearlayoutItemsessionForeground, textviewItemsessionDate, textviewItemsessionHost);
    }
    // When reached from the session screen's bind, this exception passes straight through that
    // method and ends it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
