/*
 * Binds a ConstraintLayout-rooted layout holding four buttons and a title text view. inflate makes
 * the views and passes the root to bind. bind fetches the five children by id in a fixed order and
 * returns a binding only if all are present. Otherwise it throws with the name of the first absent
 * id. The public final fields give callers direct access to each button and the title.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;

import androidx.viewbinding.ViewBinding;

public final class AthFragmentLoginBottomSheetBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button buttonLoginhomefragmentDespegarlogin;

  public final Button buttonLoginhomefragmentFacebooklogin;

  public final Button buttonLoginhomefragmentGooglelogin;

  public final Button buttonLoginhomefragmentRegisterwithoutpurchase;

  public final TextView textviewLoginhomefragmentTitle;

  /**
   * Reached only from bind, so every field is non-null.
   */
  private AthFragmentLoginBottomSheetBinding(ConstraintLayout rootView,
      Button buttonLoginhomefragmentDespegarlogin,
      Button buttonLoginhomefragmentFacebooklogin,
      Button buttonLoginhomefragmentGooglelogin,
      Button buttonLoginhomefragmentRegisterwithoutpurchase,
      TextView textviewLoginhomefragmentTitle) {
    this.rootView = rootView;
    this.buttonLoginhomefragmentDespegarlogin = buttonLoginhomefragmentDespegarlogin;
    this.buttonLoginhomefragmentFacebooklogin = buttonLoginhomefragmentFacebooklogin;
    this.buttonLoginhomefragmentGooglelogin = buttonLoginhomefragmentGooglelogin;
    this.buttonLoginhomefragmentRegisterwithoutpurchase = buttonLoginhomefragmentRegisterwithoutpurchase;
    this.textviewLoginhomefragmentTitle = textviewLoginhomefragmentTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with no parent and no attach; the root then has no parent-derived layout
   * params.
   */
  public static AthFragmentLoginBottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AthFragmentLoginBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes this call return the root of this layout. Passing
    // true would make LayoutInflater return the parent instead, and bind would then search the
    // wrong tree.
    View root = inflater.inflate(R.layout.ath_fragment_login_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AthFragmentLoginBottomSheetBinding bind(View rootView) {
    // A missing child view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      // The four buttons are looked up in declaration order, then the title. Example: a layout
      // missing only the title passes the four button checks, breaks with id set to
      // R.id.textview_loginhomefragment_title, and throws naming that id.
      id = R.id.button_loginhomefragment_despegarlogin;
      Button buttonLoginhomefragmentDespegarlogin = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginhomefragmentDespegarlogin == null) {
        break missingId;
      }

      id = R.id.button_loginhomefragment_facebooklogin;
      Button buttonLoginhomefragmentFacebooklogin = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginhomefragmentFacebooklogin == null) {
        break missingId;
      }

      id = R.id.button_loginhomefragment_googlelogin;
      Button buttonLoginhomefragmentGooglelogin = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginhomefragmentGooglelogin == null) {
        break missingId;
      }

      id = R.id.button_loginhomefragment_registerwithoutpurchase;
      Button buttonLoginhomefragmentRegisterwithoutpurchase = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginhomefragmentRegisterwithoutpurchase == null) {
        break missingId;
      }

      id = R.id.textview_loginhomefragment_title;
      TextView textviewLoginhomefragmentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewLoginhomefragmentTitle == null) {
        break missingId;
      }

      // The root cast is not checked against the layout. A root of any other class throws
      // ClassCastException here, after all child lookups have succeeded.
      return new AthFragmentLoginBottomSheetBinding((ConstraintLayout) rootView,
          buttonLoginhomefragmentDespegarlogin, buttonLoginhomefragmentFacebooklogin,
          buttonLoginhomefragmentGooglelogin, buttonLoginhomefragmentRegisterwithoutpurchase,
          textviewLoginhomefragmentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
