/*
 * Wraps the subtitle layout's ConstraintLayout root and its single TextView, text, so callers
 * reach that child through a field instead of repeated lookups. Both inflate overloads build the
 * tree from R.layout.wl_search_box_subtitle_view and pass it to bind, which resolves the child and
 * throws at once when it is absent.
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

public final class WlSearchBoxSubtitleViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView text;

  private WlSearchBoxSubtitleViewBinding(ConstraintLayout rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WlSearchBoxSubtitleViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WlSearchBoxSubtitleViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params at this point, because attachment is
    // done separately below. A null parent therefore works unless attachToParent is true, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.wl_search_box_subtitle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WlSearchBoxSubtitleViewBinding bind(View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new WlSearchBoxSubtitleViewBinding((ConstraintLayout) rootView, text);
    }
    // Control reaches this line only after a lookup failed. getResourceName turns the stored
    // numeric ID into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
