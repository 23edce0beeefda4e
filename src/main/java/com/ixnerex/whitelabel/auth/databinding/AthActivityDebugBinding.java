/*
 * Binds the single frame child of a LinearLayout-rooted layout. inflate creates the tree and
 * optionally adds it to a parent. bind fetches the frame by id and returns the binding, or throws
 * with that id's resource name. bind can also be called directly on a tree inflated elsewhere.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;

import androidx.viewbinding.ViewBinding;

public final class AthActivityDebugBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout framelayoutActivitydebug;

  private AthActivityDebugBinding(LinearLayout rootView,
      FrameLayout framelayoutActivitydebug) {
    this.rootView = rootView;
    this.framelayoutActivitydebug = framelayoutActivitydebug;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the returned root has no parent and no parent-derived
   * layout params.
   */
  public static AthActivityDebugBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AthActivityDebugBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ath_activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AthActivityDebugBinding bind(View rootView) {
    // A missing child view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      id = R.id.framelayout_activitydebug;
      FrameLayout framelayoutActivitydebug = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (framelayoutActivitydebug == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a LinearLayout.
      // The frame is found only among the root's descendants, because the lookup walks the
      // children rather than the root itself.
      return new AthActivityDebugBinding((LinearLayout) rootView, framelayoutActivitydebug);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
