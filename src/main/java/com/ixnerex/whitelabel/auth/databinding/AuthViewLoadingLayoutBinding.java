/*
 * Binds two FrameLayouts from layout auth_view_loading_layout, whose contents are inflated
 * straight into a parent the caller supplies. inflate attaches the layout to parent and then binds
 * parent itself. As a result getRoot returns the parent, and the two frames are found under it.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;

public final class AuthViewLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout framelayoutLoadingviewChild;

  @NonNull
  public final FrameLayout framelayoutLoadingviewProgress;

  private AuthViewLoadingLayoutBinding(@NonNull View rootView,
      @NonNull FrameLayout framelayoutLoadingviewChild,
      @NonNull FrameLayout framelayoutLoadingviewProgress) {
    this.rootView = rootView;
    this.framelayoutLoadingviewChild = framelayoutLoadingviewChild;
    this.framelayoutLoadingviewProgress = framelayoutLoadingviewProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthViewLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull mark is not enforced at run time, so this check makes a null parent fail here
    // with the message "parent" rather than later.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater adds the inflated views to parent.
    inflater.inflate(R.layout.auth_view_loading_layout, parent);
    // parent, not the inflated tree, becomes the binding root.
    return bind(parent);
  }

  @NonNull
  public static AuthViewLoadingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.framelayout_loadingview_child;
      // Lookups run in order; the first null breaks out with id naming the missing frame, which is
      // turned into a resource name after the block.
      FrameLayout framelayoutLoadingviewChild = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (framelayoutLoadingviewChild == null) {
        break missingId;
      }

      id = R.id.framelayout_loadingview_progress;
      FrameLayout framelayoutLoadingviewProgress = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (framelayoutLoadingviewProgress == null) {
        break missingId;
      }

      // No cast of rootView is needed because the root is held as a plain View.
      return new AuthViewLoadingLayoutBinding(rootView, framelayoutLoadingviewChild,
          framelayoutLoadingviewProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
