/*
 * Binds the views of layout ath_view_email to typed, final fields so callers reach them without
 * repeated lookups. inflate builds the view tree and hands its root to bind. bind finds the four
 * required children by id under a RelativeLayout root. It either returns a filled binding or
 * throws, naming the first id it could not find.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;
import com.google.android.material.textfield.TextInputEditText;

public final class AthViewEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText edittextViewemailEmail;

  @NonNull
  public final ImageView imageviewViewemailDelete;

  @NonNull
  public final TextView textviewViewemailEmail;

  @NonNull
  public final TextView textviewViewemailError;

  /**
   * Private, so the only way to get an instance is bind, which has already checked every view for
   * null.
   */
  private AthViewEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText edittextViewemailEmail,
      @NonNull ImageView imageviewViewemailDelete, @NonNull TextView textviewViewemailEmail,
      @NonNull TextView textviewViewemailError) {
    this.rootView = rootView;
    this.edittextViewemailEmail = edittextViewemailEmail;
    this.imageviewViewemailDelete = imageviewViewemailDelete;
    this.textviewViewemailEmail = textviewViewemailEmail;
    this.textviewViewemailError = textviewViewemailError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AthViewEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthViewEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent supply layout parameters for the root
    // without adding it. The call then returns the layout's own root rather than parent, which is
    // what bind needs. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.ath_view_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AthViewEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, with id still holding
    // the id that failed. Lookups run in the order shown, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.edittext_viewemail_email;
      // Each cast here and below throws ClassCastException if the view found under that id has
      // another class; a missing view gives null, which casts without error.
      TextInputEditText edittextViewemailEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edittextViewemailEmail == null) {
        break missingId;
      }

      id = R.id.imageview_viewemail_delete;
      ImageView imageviewViewemailDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewViewemailDelete == null) {
        break missingId;
      }

      id = R.id.textview_viewemail_email;
      TextView textviewViewemailEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewemailEmail == null) {
        break missingId;
      }

      id = R.id.textview_viewemail_error;
      TextView textviewViewemailError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewemailError == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout; this is checked only after
      // all four lookups succeed.
      return new AthViewEmailBinding((RelativeLayout) rootView, edittextViewemailEmail,
          imageviewViewemailDelete, textviewViewemailEmail, textviewViewemailError);
    }
    // Reached only through a break; getResourceName turns the integer id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
