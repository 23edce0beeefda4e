/*
 * Binds the success-email screen layout to typed references to its image, three text views and
 * toolbar under a LinearLayout root. inflate builds the tree from ath_fragment_success_email and
 * passes its root to bind. bind finds each view by id in a fixed order and builds the binding only
 * once all five are present. The first id not found ends bind with a NullPointerException naming
 * its resource.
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

public final class AthFragmentSuccessEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewSuccessemailfragment;

  @NonNull
  public final TextView textviewSuccessemailfragmentComment;

  @NonNull
  public final TextView textviewSuccessemailfragmentDescription;

  @NonNull
  public final TextView textviewSuccessemailfragmentTitle;

  /**
   * Looked up by the id toolbar_successloginfragment, the same id name that the success-login
   * binding uses for its toolbar.
   */
  @NonNull
  public final Toolbar toolbarSuccessloginfragment;

  /**
   * Only bind calls this, after all five lookups have returned non-null views.
   */
  private AthFragmentSuccessEmailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewSuccessemailfragment,
      @NonNull TextView textviewSuccessemailfragmentComment,
      @NonNull TextView textviewSuccessemailfragmentDescription,
      @NonNull TextView textviewSuccessemailfragmentTitle,
      @NonNull Toolbar toolbarSuccessloginfragment) {
    this.rootView = rootView;
    this.imageviewSuccessemailfragment = imageviewSuccessemailfragment;
    this.textviewSuccessemailfragmentComment = textviewSuccessemailfragmentComment;
    this.textviewSuccessemailfragmentDescription = textviewSuccessemailfragmentDescription;
    this.textviewSuccessemailfragmentTitle = textviewSuccessemailfragmentTitle;
    this.toolbarSuccessloginfragment = toolbarSuccessloginfragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AthFragmentSuccessEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, giving a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthFragmentSuccessEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only shapes layout params. The addView below
    // does the attaching when it is requested.
    View root = inflater.inflate(R.layout.ath_fragment_success_email, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AthFragmentSuccessEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imageview_successemailfragment;
      // Order of checks: image, comment, description, title, toolbar. With the comment and title
      // both missing, the message names textview_successemailfragment_comment. A view of the wrong
      // type fails the cast with ClassCastException instead.
      ImageView imageviewSuccessemailfragment = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewSuccessemailfragment == null) {
        break missingId;
      }

      id = R.id.textview_successemailfragment_comment;
      TextView textviewSuccessemailfragmentComment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewSuccessemailfragmentComment == null) {
        break missingId;
      }

      id = R.id.textview_successemailfragment_description;
      TextView textviewSuccessemailfragmentDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewSuccessemailfragmentDescription == null) {
        break missingId;
      }

      id = R.id.textview_successemailfragment_title;
      TextView textviewSuccessemailfragmentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewSuccessemailfragmentTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_successloginfragment;
      Toolbar toolbarSuccessloginfragment = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSuccessloginfragment == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after the lookups have passed.
      return new AthFragmentSuccessEmailBinding((LinearLayout) rootView,
          imageviewSuccessemailfragment, textviewSuccessemailfragmentComment,
          textviewSuccessemailfragmentDescription, textviewSuccessemailfragmentTitle,
          toolbarSuccessloginfragment);
    }
    // Produces a message such as "Missing required view with ID:
    // package:id/textview_successemailfragment_title" for the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
