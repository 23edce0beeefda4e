/*
 * Maps layout ath_view_password onto seventeen typed, final fields under a RelativeLayout root: a
 * Button, a TextInputEditText, five ImageViews, a LinearLayout and nine TextViews. inflate creates
 * the tree and passes its root to bind. bind looks up each id under that root in a fixed order. It
 * either builds the binding or throws a NullPointerException naming the first id it could not
 * find. After construction the binding holds no other state, so callers read and change the views
 * directly through the fields.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;
import com.google.android.material.textfield.TextInputEditText;

public final class AthViewPasswordBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is final and assigned once, from a lookup that bind has already
   * checked for null. The NonNull marks hold because bind is the only caller of the private
   * constructor.
   */
  @NonNull
  public final Button buttonViewPasswordShowhide;

  @NonNull
  public final TextInputEditText edittextViewpasswordPassword;

  @NonNull
  public final ImageView imageviewViewpasswordLength;

  @NonNull
  public final ImageView imageviewViewpasswordLowercase;

  @NonNull
  public final ImageView imageviewViewpasswordNumber;

  @NonNull
  public final ImageView imageviewViewpasswordSpecialCharacter;

  @NonNull
  public final ImageView imageviewViewpasswordUppercase;

  @NonNull
  public final LinearLayout linearlayoutViewpasswordValidators;

  @NonNull
  public final TextView textviewViewpasswordCreationRequirements;

  @NonNull
  public final TextView textviewViewpasswordError;

  @NonNull
  public final TextView textviewViewpasswordLength;

  @NonNull
  public final TextView textviewViewpasswordLowercase;

  @NonNull
  public final TextView textviewViewpasswordNumber;

  @NonNull
  public final TextView textviewViewpasswordRequirements;

  @NonNull
  public final TextView textviewViewpasswordSpecialCharacter;

  @NonNull
  public final TextView textviewViewpasswordTitle;

  @NonNull
  public final TextView textviewViewpasswordUppercase;

  /**
   * Parameter order must match the argument order of the call at the end of bind. Many neighbours
   * share a type (five ImageViews, nine TextViews), so a swap would still compile but wire the
   * wrong view to a field.
   */
  private AthViewPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonViewPasswordShowhide,
      @NonNull TextInputEditText edittextViewpasswordPassword,
      @NonNull ImageView imageviewViewpasswordLength,
      @NonNull ImageView imageviewViewpasswordLowercase,
      @NonNull ImageView imageviewViewpasswordNumber,
      @NonNull ImageView imageviewViewpasswordSpecialCharacter,
      @NonNull ImageView imageviewViewpasswordUppercase,
      @NonNull LinearLayout linearlayoutViewpasswordValidators,
      @NonNull TextView textviewViewpasswordCreationRequirements,
      @NonNull TextView textviewViewpasswordError, @NonNull TextView textviewViewpasswordLength,
      @NonNull TextView textviewViewpasswordLowercase, @NonNull TextView textviewViewpasswordNumber,
      @NonNull TextView textviewViewpasswordRequirements,
      @NonNull TextView textviewViewpasswordSpecialCharacter,
      @NonNull TextView textviewViewpasswordTitle,
      @NonNull TextView textviewViewpasswordUppercase) {
    this.rootView = rootView;
    this.buttonViewPasswordShowhide = buttonViewPasswordShowhide;
    this.edittextViewpasswordPassword = edittextViewpasswordPassword;
    this.imageviewViewpasswordLength = imageviewViewpasswordLength;
    this.imageviewViewpasswordLowercase = imageviewViewpasswordLowercase;
    this.imageviewViewpasswordNumber = imageviewViewpasswordNumber;
    this.imageviewViewpasswordSpecialCharacter = imageviewViewpasswordSpecialCharacter;
    this.imageviewViewpasswordUppercase = imageviewViewpasswordUppercase;
    this.linearlayoutViewpasswordValidators = linearlayoutViewpasswordValidators;
    this.textviewViewpasswordCreationRequirements = textviewViewpasswordCreationRequirements;
    this.textviewViewpasswordError = textviewViewpasswordError;
    this.textviewViewpasswordLength = textviewViewpasswordLength;
    this.textviewViewpasswordLowercase = textviewViewpasswordLowercase;
    this.textviewViewpasswordNumber = textviewViewpasswordNumber;
    this.textviewViewpasswordRequirements = textviewViewpasswordRequirements;
    this.textviewViewpasswordSpecialCharacter = textviewViewpasswordSpecialCharacter;
    this.textviewViewpasswordTitle = textviewViewpasswordTitle;
    this.textviewViewpasswordUppercase = textviewViewpasswordUppercase;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the layout's own root, never the parent passed to inflate, because inflation itself
    // never attaches.
    return rootView;
  }

  @NonNull
  public static AthViewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root carries no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthViewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach set to false lets parent generate layout parameters for the root
    // without adding it. The inflater therefore returns the layout's root, not parent, and bind
    // expects that root. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.ath_view_password, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws, the added view stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AthViewPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block, skipping the constructor call, and leaves id set to
    // the failed id for the message after the block. For example, if the button is found but the
    // edit text is not, id is R.id.edittext_viewpassword_password and no later lookups run.
    missingId: {
      id = R.id.button_view_password_showhide;
      // Each cast here and below throws ClassCastException if the view with that id has a
      // different class; a missing view yields null, which casts without error and is caught by
      // the null check.
      Button buttonViewPasswordShowhide = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonViewPasswordShowhide == null) {
        break missingId;
      }

      id = R.id.edittext_viewpassword_password;
      TextInputEditText edittextViewpasswordPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edittextViewpasswordPassword == null) {
        break missingId;
      }

      id = R.id.imageview_viewpassword_length;
      ImageView imageviewViewpasswordLength = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewViewpasswordLength == null) {
        break missingId;
      }

      id = R.id.imageview_viewpassword_lowercase;
      ImageView imageviewViewpasswordLowercase = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewViewpasswordLowercase == null) {
        break missingId;
      }

      id = R.id.imageview_viewpassword_number;
      ImageView imageviewViewpasswordNumber = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewViewpasswordNumber == null) {
        break missingId;
      }

      id = R.id.imageview_viewpassword_special_character;
      ImageView imageviewViewpasswordSpecialCharacter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewViewpasswordSpecialCharacter == null) {
        break missingId;
      }

      id = R.id.imageview_viewpassword_uppercase;
      ImageView imageviewViewpasswordUppercase = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewViewpasswordUppercase == null) {
        break missingId;
      }

      id = R.id.linearlayout_viewpassword_validators;
      // The container must really be a LinearLayout; a layout that gives this id to another
      // ViewGroup type fails at this cast rather than at the null check.
      LinearLayout linearlayoutViewpasswordValidators = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutViewpasswordValidators == null) {
        break missingId;
      }

      id = R.id.textview_viewpassword_creation_requirements;
      TextView textviewViewpasswordCreationRequirements = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewpasswordCreationRequirements == null) {
        break missingId;
      }

      id = R.id.textview_viewpassword_error;
      TextView textviewViewpasswordError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewpasswordError == null) {
        break missingId;
      }

      id = R.id.textview_viewpassword_length;
      TextView textviewViewpasswordLength = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewpasswordLength == null) {
        break missingId;
      }

      id = R.id.textview_viewpassword_lowercase;
      TextView textviewViewpasswordLowercase = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewpasswordLowercase == null) {
        break missingId;
      }

      id = R.id.textview_viewpassword_number;
      TextView textviewViewpasswordNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewpasswordNumber == null) {
        break missingId;
      }

      id = R.id.textview_viewpassword_requirements;
      TextView textviewViewpasswordRequirements = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewpasswordRequirements == null) {
        break missingId;
      }

      id = R.id.textview_viewpassword_special_character;
      TextView textviewViewpasswordSpecialCharacter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewpasswordSpecialCharacter == null) {
        break missingId;
      }

      id = R.id.textview_viewpassword_title;
      TextView textviewViewpasswordTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewpasswordTitle == null) {
        break missingId;
      }

      id = R.id.textview_viewpassword_uppercase;
      // Last lookup: passing its check means all seventeen views were found, so every constructor
      // argument is non-null.
      TextView textviewViewpasswordUppercase = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewViewpasswordUppercase == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a RelativeLayout; it runs only
      // after every lookup has succeeded.
      return new AthViewPasswordBinding((RelativeLayout) rootView, buttonViewPasswordShowhide,
          edittextViewpasswordPassword, imageviewViewpasswordLength, imageviewViewpasswordLowercase,
          imageviewViewpasswordNumber, imageviewViewpasswordSpecialCharacter,
          imageviewViewpasswordUppercase, linearlayoutViewpasswordValidators,
          textviewViewpasswordCreationRequirements, textviewViewpasswordError,
          textviewViewpasswordLength, textviewViewpasswordLowercase, textviewViewpasswordNumber,
          textviewViewpasswordRequirements, textviewViewpasswordSpecialCharacter,
          textviewViewpasswordTitle, textviewViewpasswordUppercase);
    }
    // Reached only through a break; getResourceName turns the integer id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
