/*
 * Binds the success-login screen layout, an image, a title text view and a toolbar under a
 * LinearLayout root. inflate builds the tree from ath_fragment_success_login and passes it to
 * bind. bind builds the binding only when all three views are found, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;

import androidx.viewbinding.ViewBinding;

public final class AthFragmentSuccessLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewSuccessloginfragment;

  @NonNull
  public final TextView textviewSuccessloginfragmentTitle;

  @NonNull
  public final Toolbar toolbarSuccessloginfragment;

  /**
   * Private, so bind is the only way to obtain a binding, and it has already checked each argument
   * for null.
   */
  private AthFragmentSuccessLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewSuccessloginfragment,
      @NonNull TextView textviewSuccessloginfragmentTitle,
      @NonNull Toolbar toolbarSuccessloginfragment) {
    this.rootView = rootView;
    this.imageviewSuccessloginfragment = imageviewSuccessloginfragment;
    this.textviewSuccessloginfragmentTitle = textviewSuccessloginfragmentTitle;
    this.toolbarSuccessloginfragment = toolbarSuccessloginfragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AthFragmentSuccessLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthFragmentSuccessLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here, so parent only supplies layout params, and attaching is left to
    // addView below.
    View root = inflater.inflate(R.layout.ath_fragment_success_login, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AthFragmentSuccessLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first: if the image and the toolbar are both absent, the reported id is
      // imageview_successloginfragment.
      id = R.id.imageview_successloginfragment;
      ImageView imageviewSuccessloginfragment = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewSuccessloginfragment == null) {
        break missingId;
      }

      id = R.id.textview_successloginfragment_title;
      TextView textviewSuccessloginfragmentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewSuccessloginfragmentTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_successloginfragment;
      Toolbar toolbarSuccessloginfragment = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSuccessloginfragment == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new AthFragmentSuccessLoginBinding((LinearLayout) rootView,
          imageviewSuccessloginfragment, textviewSuccessloginfragmentTitle,
          toolbarSuccessloginfragment);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
