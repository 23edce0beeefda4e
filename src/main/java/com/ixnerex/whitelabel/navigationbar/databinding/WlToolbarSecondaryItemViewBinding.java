/*
 * Wraps a toolbar secondary item layout: a ConstraintLayout root with one AppCompatImageView,
 * secondaryItem. inflate builds the tree from R.layout.wl_toolbar_secondary_item_view, and bind
 * confirms the image view exists before constructing the binding.
 */
package com.ixnerex.whitelabel.navigationbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.navigationbar.R;

import androidx.viewbinding.ViewBinding;

public final class WlToolbarSecondaryItemViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView secondaryItem;

  private WlToolbarSecondaryItemViewBinding(ConstraintLayout rootView,
      AppCompatImageView secondaryItem) {
    this.rootView = rootView;
    this.secondaryItem = secondaryItem;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WlToolbarSecondaryItemViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WlToolbarSecondaryItemViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params during inflation. addView below then needs it to
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.wl_toolbar_secondary_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WlToolbarSecondaryItemViewBinding bind(View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The cart item binding uses the same R.id.secondaryItem, but each lookup searches only
      // below its own rootView, so each layout resolves that ID on its own.
      id = R.id.secondaryItem;
      AppCompatImageView secondaryItem = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryItem == null) {
        break missingId;
      }

      return new WlToolbarSecondaryItemViewBinding((ConstraintLayout) rootView, secondaryItem);
    }
    // The failed ID is mapped to its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
