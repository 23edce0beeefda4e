/*
 * Gives typed access to the views of the ath_fragment_login_with_email_password layout, whose root
 * is a LoadingLayout. Both inflate methods inflate the layout and delegate to bind, which finds
 * the two buttons, the EmailView, PasswordView, ScrollView and Toolbar by ID, casts the root and
 * passes everything to the private constructor. bind also works on a root inflated elsewhere. The
 * first missing ID stops binding with a NullPointerException naming it.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.ui.views.EmailView;
import com.ixnerex.whitelabel.auth.ui.views.LoadingLayout;
import com.ixnerex.whitelabel.auth.ui.views.PasswordView;

import androidx.viewbinding.ViewBinding;

/**
 * All fields are final and non-null once the constructor returns, because bind is the only caller
 * and it checks each view first.
 */
public final class AthFragmentLoginWithEmailPasswordBinding implements ViewBinding {
  @NonNull
  private final LoadingLayout rootView;

  @NonNull
  public final Button buttonLoginwithemailpasswordfragmentForgotpassword;

  @NonNull
  public final Button buttonLoginwithemailpasswordfragmentLogin;

  @NonNull
  public final EmailView emailViewLoginwithemailpasswordfragment;

  /**
   * Refers to the same object as rootView; it is exposed publicly, while rootView is reachable
   * only through getRoot.
   */
  @NonNull
  public final LoadingLayout loadinglayoutLoginwithemailandpasswordfragment;

  @NonNull
  public final PasswordView passwordviewLoginwithemailpasswordfragment;

  @NonNull
  public final ScrollView scrollviewLoginwithemailpasswordfragment;

  @NonNull
  public final Toolbar toolbarLoginwithemailpasswordfragment;

  private AthFragmentLoginWithEmailPasswordBinding(@NonNull LoadingLayout rootView,
      @NonNull Button buttonLoginwithemailpasswordfragmentForgotpassword,
      @NonNull Button buttonLoginwithemailpasswordfragmentLogin,
      @NonNull EmailView emailViewLoginwithemailpasswordfragment,
      @NonNull LoadingLayout loadinglayoutLoginwithemailandpasswordfragment,
      @NonNull PasswordView passwordviewLoginwithemailpasswordfragment,
      @NonNull ScrollView scrollviewLoginwithemailpasswordfragment,
      @NonNull Toolbar toolbarLoginwithemailpasswordfragment) {
    this.rootView = rootView;
    this.buttonLoginwithemailpasswordfragmentForgotpassword = buttonLoginwithemailpasswordfragmentForgotpassword;
    this.buttonLoginwithemailpasswordfragmentLogin = buttonLoginwithemailpasswordfragmentLogin;
    this.emailViewLoginwithemailpasswordfragment = emailViewLoginwithemailpasswordfragment;
    this.loadinglayoutLoginwithemailandpasswordfragment = loadinglayoutLoginwithemailandpasswordfragment;
    this.passwordviewLoginwithemailpasswordfragment = passwordviewLoginwithemailpasswordfragment;
    this.scrollviewLoginwithemailpasswordfragment = scrollviewLoginwithemailpasswordfragment;
    this.toolbarLoginwithemailpasswordfragment = toolbarLoginwithemailpasswordfragment;
  }

  /**
   * Returns the root typed as LoadingLayout instead of the plain View the interface declares.
   */
  @Override
  @NonNull
  public LoadingLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AthFragmentLoginWithEmailPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the returned root has no layout params from a container until the caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthFragmentLoginWithEmailPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so this call returns the layout root
    // and not the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.ath_fragment_login_with_email_password, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AthFragmentLoginWithEmailPasswordBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out here to the code after the block, with id naming the view that
    // was not found.
    missingId: {
      // The checks run in this order, so if both buttons are missing, only the forgot-password
      // button's ID appears in the error.
      id = R.id.button_loginwithemailpasswordfragment_forgotpassword;
      Button buttonLoginwithemailpasswordfragmentForgotpassword = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginwithemailpasswordfragmentForgotpassword == null) {
        break missingId;
      }

      id = R.id.button_loginwithemailpasswordfragment_login;
      Button buttonLoginwithemailpasswordfragmentLogin = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginwithemailpasswordfragmentLogin == null) {
        break missingId;
      }

      id = R.id.emailView_loginwithemailpasswordfragment;
      // If the view under this ID is not an EmailView, the cast throws a ClassCastException rather
      // than the missing-view error.
      EmailView emailViewLoginwithemailpasswordfragment = (EmailView) ViewBindings.findChildViewById(rootView, id);
      if (emailViewLoginwithemailpasswordfragment == null) {
        break missingId;
      }

      // The root is this LoadingLayout, so it is cast instead of looked up, and id is left
      // unchanged because this step has no null check.
      LoadingLayout loadinglayoutLoginwithemailandpasswordfragment = (LoadingLayout) rootView;

      id = R.id.passwordview_loginwithemailpasswordfragment;
      PasswordView passwordviewLoginwithemailpasswordfragment = (PasswordView) ViewBindings.findChildViewById(rootView, id);
      if (passwordviewLoginwithemailpasswordfragment == null) {
        break missingId;
      }

      id = R.id.scrollview_loginwithemailpasswordfragment;
      ScrollView scrollviewLoginwithemailpasswordfragment = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollviewLoginwithemailpasswordfragment == null) {
        break missingId;
      }

      id = R.id.toolbar_loginwithemailpasswordfragment;
      Toolbar toolbarLoginwithemailpasswordfragment = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLoginwithemailpasswordfragment == null) {
        break missingId;
      }

      return new AthFragmentLoginWithEmailPasswordBinding((LoadingLayout) rootView,
          buttonLoginwithemailpasswordfragmentForgotpassword,
          buttonLoginwithemailpasswordfragmentLogin, emailViewLoginwithemailpasswordfragment,
          loadinglayoutLoginwithemailandpasswordfragment,
          passwordviewLoginwithemailpasswordfragment, scrollviewLoginwithemailpasswordfragment,
          toolbarLoginwithemailpasswordfragment);
    }
    // The message carries the full name, such as
    // com.ixnerex.whitelabel.auth:id/toolbar_loginwithemailpasswordfragment, instead of the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
