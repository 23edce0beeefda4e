/*
 * Holds the ConstraintLayout root of the navigation icon layout and its single AppCompatImageView,
 * navigationIcon. The constructor is private and is called only from bind after a null check, so a
 * returned binding never has a null navigationIcon.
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

public final class WlToolbarNavigationIconViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView navigationIcon;

  private WlToolbarNavigationIconViewBinding(ConstraintLayout rootView,
      AppCompatImageView navigationIcon) {
    this.rootView = rootView;
    this.navigationIcon = navigationIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WlToolbarNavigationIconViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WlToolbarNavigationIconViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params during inflation. Attachment follows separately, so a
    // null parent is valid only when attachToParent is false.
    View root = inflater.inflate(R.layout.wl_toolbar_navigation_icon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WlToolbarNavigationIconViewBinding bind(View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // If findChildViewById returns null, control skips the return and goes to the error path
      // below the block.
      id = R.id.navigationIcon;
      AppCompatImageView navigationIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException when the tree's root is of another
      // type.
      return new WlToolbarNavigationIconViewBinding((ConstraintLayout) rootView, navigationIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
