/*
 * Binds a LinearLayout-rooted layout holding a toolbar and an inner LinearLayout. inflate builds
 * the tree and optionally adds it to a parent. bind finds both children by id and returns the
 * binding, or throws with the resource name of the first one missing.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;

import androidx.viewbinding.ViewBinding;

public final class AthFragmentDebugBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout linearlayoutItemsFragmentdebug;

  public final Toolbar toolbarFragmentdebug;

  private AthFragmentDebugBinding(LinearLayout rootView,
      LinearLayout linearlayoutItemsFragmentdebug,
      Toolbar toolbarFragmentdebug) {
    this.rootView = rootView;
    this.linearlayoutItemsFragmentdebug = linearlayoutItemsFragmentdebug;
    this.toolbarFragmentdebug = toolbarFragmentdebug;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AthFragmentDebugBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AthFragmentDebugBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // If the root is added here and a caller then adds it again, addView throws
    // IllegalStateException, because a view can have only one parent; pass attachToParent false
    // when something else will attach it.
    View root = inflater.inflate(R.layout.ath_fragment_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AthFragmentDebugBinding bind(View rootView) {
    // A missing child view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      // The inner layout is looked up first, so a layout missing both children reports its id, not
      // the toolbar's. It is a distinct view from the root, although both are LinearLayouts.
      id = R.id.linearlayout_items_fragmentdebug;
      LinearLayout linearlayoutItemsFragmentdebug = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutItemsFragmentdebug == null) {
        break missingId;
      }

      id = R.id.toolbar_fragmentdebug;
      Toolbar toolbarFragmentdebug = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarFragmentdebug == null) {
        break missingId;
      }

      return new AthFragmentDebugBinding((LinearLayout) rootView, linearlayoutItemsFragmentdebug,
          toolbarFragmentdebug);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
