/*
 * Binds the register screen's layout to typed view references. inflate builds the view tree from
 * ath_fragment_register and hands its root to bind, which finds each required child by id, casts
 * it to its widget type and passes them all to the private constructor. A binding therefore exists
 * only when every required view was found, and its public fields never change after construction.
 * A missing view ends bind with a NullPointerException naming the resource of the first id that
 * failed.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.ui.views.EmailView;
import com.ixnerex.whitelabel.auth.ui.views.LoadingLayout;
import com.ixnerex.whitelabel.auth.ui.views.PasswordView;

import androidx.viewbinding.ViewBinding;

public final class AthFragmentRegisterBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is the same object as loadinglayoutRegisterfragment, since bind
   * passes rootView for both.
   */
  @NonNull
  private final LoadingLayout rootView;

  @NonNull
  public final Button buttonRegisterfragmentCreate;

  @NonNull
  public final EmailView emailviewRegisterfragment;

  @NonNull
  public final LoadingLayout loadinglayoutRegisterfragment;

  @NonNull
  public final PasswordView passwordviewRegisterfragment;

  @NonNull
  public final ScrollView scrollviewRegisterfragment;

  @NonNull
  public final TextView textviewRegisterfragmentTermsAndConditions;

  @NonNull
  public final Toolbar toolbarRegisterfragment;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null here.
   */
  private AthFragmentRegisterBinding(@NonNull LoadingLayout rootView,
      @NonNull Button buttonRegisterfragmentCreate, @NonNull EmailView emailviewRegisterfragment,
      @NonNull LoadingLayout loadinglayoutRegisterfragment,
      @NonNull PasswordView passwordviewRegisterfragment,
      @NonNull ScrollView scrollviewRegisterfragment,
      @NonNull TextView textviewRegisterfragmentTermsAndConditions,
      @NonNull Toolbar toolbarRegisterfragment) {
    this.rootView = rootView;
    this.buttonRegisterfragmentCreate = buttonRegisterfragmentCreate;
    this.emailviewRegisterfragment = emailviewRegisterfragment;
    this.loadinglayoutRegisterfragment = loadinglayoutRegisterfragment;
    this.passwordviewRegisterfragment = passwordviewRegisterfragment;
    this.scrollviewRegisterfragment = scrollviewRegisterfragment;
    this.textviewRegisterfragmentTermsAndConditions = textviewRegisterfragmentTermsAndConditions;
    this.toolbarRegisterfragment = toolbarRegisterfragment;
  }

  @Override
  @NonNull
  public LoadingLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AthFragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached tree, so the layout's root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthFragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so parent only supplies
    // layout params here. Attaching is done by addView below, and bind runs on the root in both
    // cases.
    View root = inflater.inflate(R.layout.ath_fragment_register, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AthFragmentRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order: button, email, password, scroll, terms text, toolbar. For
      // example, if both the email and the password views are absent, the exception names
      // emailview_registerfragment because it is checked first.
      id = R.id.button_registerfragment_create;
      // findChildViewById searches the views below rootView, not rootView itself. A found view of
      // another type fails this cast with ClassCastException rather than the NullPointerException
      // below.
      Button buttonRegisterfragmentCreate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonRegisterfragmentCreate == null) {
        break missingId;
      }

      id = R.id.emailview_registerfragment;
      EmailView emailviewRegisterfragment = (EmailView) ViewBindings.findChildViewById(rootView, id);
      if (emailviewRegisterfragment == null) {
        break missingId;
      }

      // The root itself is this view, so it is cast instead of searched for, since a child search
      // would not find the root. A root that is not a LoadingLayout throws ClassCastException
      // here.
      LoadingLayout loadinglayoutRegisterfragment = (LoadingLayout) rootView;

      id = R.id.passwordview_registerfragment;
      PasswordView passwordviewRegisterfragment = (PasswordView) ViewBindings.findChildViewById(rootView, id);
      if (passwordviewRegisterfragment == null) {
        break missingId;
      }

      id = R.id.scrollview_registerfragment;
      ScrollView scrollviewRegisterfragment = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollviewRegisterfragment == null) {
        break missingId;
      }

      id = R.id.textview_registerfragment_terms_and_conditions;
      TextView textviewRegisterfragmentTermsAndConditions = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewRegisterfragmentTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.toolbar_registerfragment;
      Toolbar toolbarRegisterfragment = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarRegisterfragment == null) {
        break missingId;
      }

      return new AthFragmentRegisterBinding((LoadingLayout) rootView, buttonRegisterfragmentCreate,
          emailviewRegisterfragment, loadinglayoutRegisterfragment, passwordviewRegisterfragment,
          scrollviewRegisterfragment, textviewRegisterfragmentTermsAndConditions,
          toolbarRegisterfragment);
    }
    // getResourceName gives the full name, of the form package:id/entry, for the id assigned just
    // before the break, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
