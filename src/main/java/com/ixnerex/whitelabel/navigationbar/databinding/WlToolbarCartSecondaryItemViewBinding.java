/*
 * Binds a toolbar item layout that pairs an AppCompatImageView, secondaryItem, with a TextView,
 * badge, under a ConstraintLayout root. inflate builds the tree and always goes through bind,
 * which looks up badge before secondaryItem and throws if either is absent.
 */
package com.ixnerex.whitelabel.navigationbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.navigationbar.R;

import androidx.viewbinding.ViewBinding;

public final class WlToolbarCartSecondaryItemViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView badge;

  public final AppCompatImageView secondaryItem;

  private WlToolbarCartSecondaryItemViewBinding(ConstraintLayout rootView, TextView badge,
      AppCompatImageView secondaryItem) {
    this.rootView = rootView;
    this.badge = badge;
    this.secondaryItem = secondaryItem;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the resulting root is detached and carries no layout params derived from a
   * container.
   */
  public static WlToolbarCartSecondaryItemViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WlToolbarCartSecondaryItemViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.wl_toolbar_cart_secondary_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WlToolbarCartSecondaryItemViewBinding bind(View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // badge is resolved first, so when both children are missing the message names badge, not
      // secondaryItem.
      id = R.id.badge;
      TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.secondaryItem;
      AppCompatImageView secondaryItem = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryItem == null) {
        break missingId;
      }

      return new WlToolbarCartSecondaryItemViewBinding((ConstraintLayout) rootView, badge,
          secondaryItem);
    }
    // Converting the ID to its resource name keeps the NullPointerException message readable,
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
