/*
 * Binds the views of one inflated layout to typed fields. inflate builds the view tree and hands
 * it to bind. bind looks up each required child by id and casts it. It returns a binding holding
 * the children, or throws naming the first child it could not find. Fields are final and set once,
 * so a binding reflects the tree it was built from.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;

import androidx.viewbinding.ViewBinding;

public final class AthActivityBasicBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout fakeStatusBar;

  public final FrameLayout framelayoutContainer;

  private AthActivityBasicBinding(ConstraintLayout rootView,
      FrameLayout fakeStatusBar, FrameLayout framelayoutContainer) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.framelayoutContainer = framelayoutContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AthActivityBasicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AthActivityBasicBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when there is a parent; the parent still
    // supplies layout params, and attaching is done by hand below. With attachToParent true and a
    // null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ath_activity_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AthActivityBasicBinding bind(View rootView) {
    // A missing child view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      id = R.id.fakeStatusBar;
      FrameLayout fakeStatusBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.framelayout_container;
      FrameLayout framelayoutContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (framelayoutContainer == null) {
        break missingId;
      }

      return new AthActivityBasicBinding((ConstraintLayout) rootView, fakeStatusBar,
          framelayoutContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
