/*
 * Maps the views of the ath_fragment_recover layout, whose root is a LoadingLayout, to typed
 * fields: a send button, an EmailView, a ScrollView, two TextViews and a Toolbar. The inflate
 * methods inflate the layout and call bind. bind looks up each ID under the root and creates the
 * binding only when all of them are present, and throws a NullPointerException that names the
 * first missing ID otherwise.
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

import androidx.viewbinding.ViewBinding;

/**
 * The constructor is private, so every instance comes from bind and has all of its fields
 * non-null.
 */
public final class AthFragmentRecoverBinding implements ViewBinding {
  @NonNull
  private final LoadingLayout rootView;

  @NonNull
  public final Button buttonRecoverfragmentSend;

  @NonNull
  public final EmailView emailviewRecoverfragment;

  /**
   * Not a child view: this is the root itself, the same object getRoot returns.
   */
  @NonNull
  public final LoadingLayout loadinglayoutRecoverfragment;

  @NonNull
  public final ScrollView scrollviewRecoverfragment;

  @NonNull
  public final TextView textviewRecoverfragmentDescription;

  @NonNull
  public final TextView textviewRecoverfragmentTitle;

  @NonNull
  public final Toolbar toolbarRecoverfragment;

  private AthFragmentRecoverBinding(@NonNull LoadingLayout rootView,
      @NonNull Button buttonRecoverfragmentSend,
      @NonNull EmailView emailviewRecoverfragment,
      @NonNull LoadingLayout loadinglayoutRecoverfragment,
      @NonNull ScrollView scrollviewRecoverfragment,
      @NonNull TextView textviewRecoverfragmentDescription,
      @NonNull TextView textviewRecoverfragmentTitle, @NonNull Toolbar toolbarRecoverfragment) {
    this.rootView = rootView;
    this.buttonRecoverfragmentSend = buttonRecoverfragmentSend;
    this.emailviewRecoverfragment = emailviewRecoverfragment;
    this.loadinglayoutRecoverfragment = loadinglayoutRecoverfragment;
    this.scrollviewRecoverfragment = scrollviewRecoverfragment;
    this.textviewRecoverfragmentDescription = textviewRecoverfragmentDescription;
    this.textviewRecoverfragmentTitle = textviewRecoverfragmentTitle;
    this.toolbarRecoverfragment = toolbarRecoverfragment;
  }

  /**
   * Returns the root as the LoadingLayout type, so callers need no cast to use it.
   */
  @Override
  @NonNull
  public LoadingLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AthFragmentRecoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthFragmentRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the return value is the layout root; attaching, if requested, is done
    // in the next step.
    View root = inflater.inflate(R.layout.ath_fragment_recover, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AthFragmentRecoverBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block, and id then holds the ID reported below.
    missingId: {
      // The send button is checked first, so its ID is the one reported if it is missing together
      // with any later view.
      id = R.id.button_recoverfragment_send;
      Button buttonRecoverfragmentSend = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonRecoverfragmentSend == null) {
        break missingId;
      }

      id = R.id.emailview_recoverfragment;
      EmailView emailviewRecoverfragment = (EmailView) ViewBindings.findChildViewById(rootView, id);
      if (emailviewRecoverfragment == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since it is the LoadingLayout itself; a wrong
      // root type throws a ClassCastException.
      LoadingLayout loadinglayoutRecoverfragment = (LoadingLayout) rootView;

      id = R.id.scrollview_recoverfragment;
      ScrollView scrollviewRecoverfragment = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollviewRecoverfragment == null) {
        break missingId;
      }

      id = R.id.textview_recoverfragment_description;
      TextView textviewRecoverfragmentDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewRecoverfragmentDescription == null) {
        break missingId;
      }

      id = R.id.textview_recoverfragment_title;
      TextView textviewRecoverfragmentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewRecoverfragmentTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_recoverfragment;
      Toolbar toolbarRecoverfragment = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarRecoverfragment == null) {
        break missingId;
      }

      return new AthFragmentRecoverBinding((LoadingLayout) rootView, buttonRecoverfragmentSend,
          emailviewRecoverfragment, loadinglayoutRecoverfragment, scrollviewRecoverfragment,
          textviewRecoverfragmentDescription, textviewRecoverfragmentTitle, toolbarRecoverfragment);
    }
    // getResourceName turns the integer id into a readable name, such as
    // com.ixnerex.whitelabel.auth:id/button_recoverfragment_send, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
