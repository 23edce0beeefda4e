/*
 * Gives typed access to the toolbar layout: a Toolbar root holding three LinearLayout slots,
 * mainView, navigationBackIcon and secondaryItems. Callers get an instance from inflate or bind,
 * reach those containers through the fields, and get the Toolbar itself from getRoot.
 */
package com.ixnerex.whitelabel.navigationbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.navigationbar.R;

import androidx.viewbinding.ViewBinding;

public final class WlToolbarBinding implements ViewBinding {
  private final Toolbar rootView;

  public final LinearLayout mainView;

  public final LinearLayout navigationBackIcon;

  public final LinearLayout secondaryItems;

  private WlToolbarBinding(Toolbar rootView, LinearLayout mainView, LinearLayout navigationBackIcon,
      LinearLayout secondaryItems) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.navigationBackIcon = navigationBackIcon;
    this.secondaryItems = secondaryItems;
  }

  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  public static WlToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WlToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only so the inflater can build matching layout params. Adding the view to
    // the parent is left to the check below.
    View root = inflater.inflate(R.layout.wl_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WlToolbarBinding bind(View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // mainView is checked first, then navigationBackIcon, then secondaryItems. If only
    // secondaryItems is missing, the exception names that ID because id was last set to it.
    missingId: {
      id = R.id.mainView;
      LinearLayout mainView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.navigationBackIcon;
      LinearLayout navigationBackIcon = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationBackIcon == null) {
        break missingId;
      }

      id = R.id.secondaryItems;
      LinearLayout secondaryItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondaryItems == null) {
        break missingId;
      }

      // The root is cast to Toolbar, so bind rejects a tree with any other root type by throwing
      // ClassCastException.
      return new WlToolbarBinding((Toolbar) rootView, mainView, navigationBackIcon, secondaryItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
