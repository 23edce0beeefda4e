/*
 * Binds the ath_fragment_password layout, whose root is a LoadingLayout, to typed fields for its
 * button, its two PasswordViews, its ScrollView, title TextView and Toolbar. Both inflate methods
 * inflate the layout and call bind, which looks up each ID under the root and builds the binding
 * only if every lookup succeeds. A missing ID leads to a NullPointerException naming it.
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
import com.ixnerex.whitelabel.auth.ui.views.LoadingLayout;
import com.ixnerex.whitelabel.auth.ui.views.PasswordView;

import androidx.viewbinding.ViewBinding;

/**
 * Once built, an instance keeps the same view references for its whole life; a new inflation needs
 * a new binding.
 */
public final class AthFragmentPasswordBinding implements ViewBinding {
  @NonNull
  private final LoadingLayout rootView;

  @NonNull
  public final Button buttonPasswordfragment;

  /**
   * The same instance as the root, reached by a public field as well as through getRoot.
   */
  @NonNull
  public final LoadingLayout loadinglayoutChangepasswordfragment;

  /**
   * The two PasswordViews have separate IDs, so each field always refers to its own view and the
   * two are never interchangeable.
   */
  @NonNull
  public final PasswordView passwordviewPasswordfragmentFirst;

  @NonNull
  public final PasswordView passwordviewPasswordfragmentSecond;

  @NonNull
  public final ScrollView scrollviewPasswordfragment;

  @NonNull
  public final TextView textviewPasswordfragmentTitle;

  @NonNull
  public final Toolbar toolbarPasswordfragment;

  private AthFragmentPasswordBinding(@NonNull LoadingLayout rootView,
      @NonNull Button buttonPasswordfragment,
      @NonNull LoadingLayout loadinglayoutChangepasswordfragment,
      @NonNull PasswordView passwordviewPasswordfragmentFirst,
      @NonNull PasswordView passwordviewPasswordfragmentSecond,
      @NonNull ScrollView scrollviewPasswordfragment,
      @NonNull TextView textviewPasswordfragmentTitle, @NonNull Toolbar toolbarPasswordfragment) {
    this.rootView = rootView;
    this.buttonPasswordfragment = buttonPasswordfragment;
    this.loadinglayoutChangepasswordfragment = loadinglayoutChangepasswordfragment;
    this.passwordviewPasswordfragmentFirst = passwordviewPasswordfragmentFirst;
    this.passwordviewPasswordfragmentSecond = passwordviewPasswordfragmentSecond;
    this.scrollviewPasswordfragment = scrollviewPasswordfragment;
    this.textviewPasswordfragmentTitle = textviewPasswordfragmentTitle;
    this.toolbarPasswordfragment = toolbarPasswordfragment;
  }

  /**
   * Gives the root back as a LoadingLayout instead of a plain View.
   */
  @Override
  @NonNull
  public LoadingLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AthFragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthFragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attachToRoot false makes
    // inflate return the layout root for bind.
    View root = inflater.inflate(R.layout.ath_fragment_password, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AthFragmentPasswordBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    // Breaking out of this block skips the return, so the code after the block runs only when a
    // lookup returned null.
    missingId: {
      id = R.id.button_passwordfragment;
      Button buttonPasswordfragment = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonPasswordfragment == null) {
        break missingId;
      }

      // Cast before the password views are searched; if the root is not a LoadingLayout, a
      // ClassCastException is thrown before any later ID is checked.
      LoadingLayout loadinglayoutChangepasswordfragment = (LoadingLayout) rootView;

      // Checked before the second PasswordView, so when both are missing, the error names
      // passwordview_passwordfragment_first.
      id = R.id.passwordview_passwordfragment_first;
      PasswordView passwordviewPasswordfragmentFirst = (PasswordView) ViewBindings.findChildViewById(rootView, id);
      if (passwordviewPasswordfragmentFirst == null) {
        break missingId;
      }

      id = R.id.passwordview_passwordfragment_second;
      PasswordView passwordviewPasswordfragmentSecond = (PasswordView) ViewBindings.findChildViewById(rootView, id);
      if (passwordviewPasswordfragmentSecond == null) {
        break missingId;
      }

      id = R.id.scrollview_passwordfragment;
      ScrollView scrollviewPasswordfragment = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollviewPasswordfragment == null) {
        break missingId;
      }

      id = R.id.textview_passwordfragment_title;
      TextView textviewPasswordfragmentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewPasswordfragmentTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_passwordfragment;
      Toolbar toolbarPasswordfragment = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarPasswordfragment == null) {
        break missingId;
      }

      return new AthFragmentPasswordBinding((LoadingLayout) rootView, buttonPasswordfragment,
          loadinglayoutChangepasswordfragment, passwordviewPasswordfragmentFirst,
          passwordviewPasswordfragmentSecond, scrollviewPasswordfragment,
          textviewPasswordfragmentTitle, toolbarPasswordfragment);
    }
    // The full resource name, for example com.ixnerex.whitelabel.auth:id/toolbar_passwordfragment,
    // identifies the missing view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
