/*
 * Binds the title layout's ConstraintLayout root to three TextView children, startText, separator
 * and endText, and exposes them as final fields. Both inflate overloads end in bind, so every
 * instance, however it is created, has passed the same lookup of all three IDs.
 */
package com.ixnerex.whitelabel.navigationbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.navigationbar.R;

import androidx.viewbinding.ViewBinding;

public final class WlSearchBoxTitleViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView endText;

  public final TextView separator;

  public final TextView startText;

  private WlSearchBoxTitleViewBinding(ConstraintLayout rootView, TextView endText,
      TextView separator, TextView startText) {
    this.rootView = rootView;
    this.endText = endText;
    this.separator = separator;
    this.startText = startText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WlSearchBoxTitleViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WlSearchBoxTitleViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent here only provides layout params for the new root, and attaching happens below. A
    // null parent is therefore fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.wl_search_box_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WlSearchBoxTitleViewBinding bind(View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // The three lookups run in a fixed order, and the first null result breaks out of the block.
    // For example, if endText and separator are found but startText is not, id still holds
    // R.id.startText and the error names that ID.
    missingId: {
      id = R.id.endText;
      TextView endText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.separator;
      TextView separator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.startText;
      TextView startText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given root view is not a ConstraintLayout.
      return new WlSearchBoxTitleViewBinding((ConstraintLayout) rootView, endText, separator, startText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
