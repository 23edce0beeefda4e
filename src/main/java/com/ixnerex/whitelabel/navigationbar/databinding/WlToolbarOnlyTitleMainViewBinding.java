/*
 * Wraps the title-only main view: a ConstraintLayout root holding one TextView, title. inflate
 * creates the tree from R.layout.wl_toolbar_only_title_main_view, and bind confirms that title is
 * present before building the binding.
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

public final class WlToolbarOnlyTitleMainViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView title;

  private WlToolbarOnlyTitleMainViewBinding(ConstraintLayout rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WlToolbarOnlyTitleMainViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WlToolbarOnlyTitleMainViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is given to the inflater only to derive layout params. Attaching is done by
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wl_toolbar_only_title_main_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WlToolbarOnlyTitleMainViewBinding bind(View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.title;
      // A null result here means the tree has no view with R.id.title, and the block is left by
      // the break.
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WlToolbarOnlyTitleMainViewBinding((ConstraintLayout) rootView, title);
    }
    // The failed ID is turned into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
