/*
 * Binds a LinearLayout-rooted snackbar layout holding a close image, an icon image and a message
 * text. inflate creates the tree and passes it to bind. bind finds the two images and the text by
 * id. For the layout field it reuses the root itself, so getRoot() and snackbarLayout return the
 * same object.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;

import androidx.viewbinding.ViewBinding;

public final class AthCustomSnackbarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView snackbarClose;

  public final ImageView snackbarIcon;

  /**
   * Same instance as rootView, not a separate child; any change made through one shows through the
   * other.
   */
  public final LinearLayout snackbarLayout;

  public final TextView snackbarMessage;

  private AthCustomSnackbarBinding(LinearLayout rootView,
      ImageView snackbarClose, ImageView snackbarIcon,
      LinearLayout snackbarLayout, TextView snackbarMessage) {
    this.rootView = rootView;
    this.snackbarClose = snackbarClose;
    this.snackbarIcon = snackbarIcon;
    this.snackbarLayout = snackbarLayout;
    this.snackbarMessage = snackbarMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AthCustomSnackbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AthCustomSnackbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so bind always receives this layout's
    // own root and not the parent.
    View root = inflater.inflate(R.layout.ath_custom_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AthCustomSnackbarBinding bind(View rootView) {
    // A missing child view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      id = R.id.snackbar_close;
      ImageView snackbarClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (snackbarClose == null) {
        break missingId;
      }

      id = R.id.snackbar_icon;
      ImageView snackbarIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (snackbarIcon == null) {
        break missingId;
      }

      // The layout is the root view itself.
      LinearLayout snackbarLayout = (LinearLayout) rootView;

      // Lookups run close, icon, message. If both close and message are missing, the error names
      // the close id, because the block breaks at the first miss.
      id = R.id.snackbar_message;
      TextView snackbarMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (snackbarMessage == null) {
        break missingId;
      }

      return new AthCustomSnackbarBinding((LinearLayout) rootView, snackbarClose, snackbarIcon,
          snackbarLayout, snackbarMessage);
    }
    // Reached only through a break, with id left at the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
