/*
 * Wraps the logo-only main view: a ConstraintLayout root with one AppCompatImageView, logo.
 * inflate creates the tree from R.layout.wl_toolbar_only_logo_main_view, and bind checks that logo
 * exists before constructing the binding.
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

public final class WlToolbarOnlyLogoMainViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView logo;

  private WlToolbarOnlyLogoMainViewBinding(ConstraintLayout rootView, AppCompatImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WlToolbarOnlyLogoMainViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WlToolbarOnlyLogoMainViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params, and addView below does the attaching. That call
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.wl_toolbar_only_logo_main_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WlToolbarOnlyLogoMainViewBinding bind(View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block is the only way to reach the throw. A successful lookup
    // returns from inside it.
    missingId: {
      id = R.id.logo;
      AppCompatImageView logo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      return new WlToolbarOnlyLogoMainViewBinding((ConstraintLayout) rootView, logo);
    }
    // getResourceName maps the failed ID to its name, so the message points at the missing view in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
