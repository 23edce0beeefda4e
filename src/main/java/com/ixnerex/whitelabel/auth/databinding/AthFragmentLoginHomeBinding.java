/*
 * Holds typed references to the views in the ath_fragment_login_home layout, so callers use fields
 * instead of repeated ID lookups. Both inflate methods build the view tree from that layout and
 * pass its root to bind. bind finds each required ID under the root, casts the view to its
 * expected widget type and hands all of them to the private constructor. bind also accepts a root
 * that was inflated elsewhere. If any ID is absent, construction stops with a NullPointerException
 * that names the ID, so an instance never holds a null field.
 */
package com.ixnerex.whitelabel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.auth.R;

import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set once by the constructor, so a binding always reflects the tree it
 * was bound to and must be rebuilt if that tree is inflated again.
 */
public final class AthFragmentLoginHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which gives it back typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton buttonLoginhomefragmentBack;

  @NonNull
  public final Button buttonLoginhomefragmentDespegarlogin;

  @NonNull
  public final Button buttonLoginhomefragmentFacebooklogin;

  @NonNull
  public final Button buttonLoginhomefragmentGooglelogin;

  @NonNull
  public final Button buttonLoginhomefragmentRegisterwithoutpurchase;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final Guideline guideLineEnd;

  @NonNull
  public final Guideline guideLineStart;

  @NonNull
  public final Guideline guidelineImageBottom;

  @NonNull
  public final Guideline guidelineImageTop;

  @NonNull
  public final ImageView imageviewLoginhomefragmentLogo;

  @NonNull
  public final AppCompatImageView ivFromCustomOnboardingLogo;

  @NonNull
  public final LinearLayout linearlayoutLoginhomefragmentFacebookHeader;

  @NonNull
  public final LinearLayout linearlayoutLoginhomefragmentHeader;

  @NonNull
  public final LinearLayout llHeaderFromCustomOnboarding;

  /**
   * The same object as the root view, not a separate child: bind obtains it by casting rootView
   * rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout rlInnerLoginhomefragmentContainer;

  @NonNull
  public final Space spaceSeparator;

  @NonNull
  public final TextView textviewLoginhomefragmentMessage;

  @NonNull
  public final TextView textviewLoginhomefragmentTitle;

  @NonNull
  public final TextView tvFromCustomOnboardingSubtitle;

  @NonNull
  public final TextView tvFromCustomOnboardingTitle;

  /**
   * Private, so the only way to get an instance is through bind, after it has checked that every
   * view is present.
   */
  private AthFragmentLoginHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton buttonLoginhomefragmentBack,
      @NonNull Button buttonLoginhomefragmentDespegarlogin,
      @NonNull Button buttonLoginhomefragmentFacebooklogin,
      @NonNull Button buttonLoginhomefragmentGooglelogin,
      @NonNull Button buttonLoginhomefragmentRegisterwithoutpurchase,
      @NonNull LinearLayout buttonsContainer, @NonNull Guideline guideLineEnd,
      @NonNull Guideline guideLineStart, @NonNull Guideline guidelineImageBottom,
      @NonNull Guideline guidelineImageTop, @NonNull ImageView imageviewLoginhomefragmentLogo,
      @NonNull AppCompatImageView ivFromCustomOnboardingLogo,
      @NonNull LinearLayout linearlayoutLoginhomefragmentFacebookHeader,
      @NonNull LinearLayout linearlayoutLoginhomefragmentHeader,
      @NonNull LinearLayout llHeaderFromCustomOnboarding,
      @NonNull ConstraintLayout rlInnerLoginhomefragmentContainer,
      @NonNull Space spaceSeparator, @NonNull TextView textviewLoginhomefragmentMessage,
      @NonNull TextView textviewLoginhomefragmentTitle,
      @NonNull TextView tvFromCustomOnboardingSubtitle,
      @NonNull TextView tvFromCustomOnboardingTitle) {
    this.rootView = rootView;
    this.buttonLoginhomefragmentBack = buttonLoginhomefragmentBack;
    this.buttonLoginhomefragmentDespegarlogin = buttonLoginhomefragmentDespegarlogin;
    this.buttonLoginhomefragmentFacebooklogin = buttonLoginhomefragmentFacebooklogin;
    this.buttonLoginhomefragmentGooglelogin = buttonLoginhomefragmentGooglelogin;
    this.buttonLoginhomefragmentRegisterwithoutpurchase = buttonLoginhomefragmentRegisterwithoutpurchase;
    this.buttonsContainer = buttonsContainer;
    this.guideLineEnd = guideLineEnd;
    this.guideLineStart = guideLineStart;
    this.guidelineImageBottom = guidelineImageBottom;
    this.guidelineImageTop = guidelineImageTop;
    this.imageviewLoginhomefragmentLogo = imageviewLoginhomefragmentLogo;
    this.ivFromCustomOnboardingLogo = ivFromCustomOnboardingLogo;
    this.linearlayoutLoginhomefragmentFacebookHeader = linearlayoutLoginhomefragmentFacebookHeader;
    this.linearlayoutLoginhomefragmentHeader = linearlayoutLoginhomefragmentHeader;
    this.llHeaderFromCustomOnboarding = llHeaderFromCustomOnboarding;
    this.rlInnerLoginhomefragmentContainer = rlInnerLoginhomefragmentContainer;
    this.spaceSeparator = spaceSeparator;
    this.textviewLoginhomefragmentMessage = textviewLoginhomefragmentMessage;
    this.textviewLoginhomefragmentTitle = textviewLoginhomefragmentTitle;
    this.tvFromCustomOnboardingSubtitle = tvFromCustomOnboardingSubtitle;
    this.tvFromCustomOnboardingTitle = tvFromCustomOnboardingTitle;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to ConstraintLayout, so callers can
   * use ConstraintLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root's layout_ attributes are not turned into layout
   * params until someone adds the root to a container.
   */
  @NonNull
  public static AthFragmentLoginHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AthFragmentLoginHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for that parent type.
    // attachToRoot is kept false because, with true, LayoutInflater returns the parent instead of
    // the layout root, and bind must get the layout root.
    View root = inflater.inflate(R.layout.ath_fragment_login_home, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException on this call, so
    // callers must give a parent whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required ID is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  /**
   * Looks up each required ID under rootView and returns a binding only when all are found. It
   * throws at the first ID that is missing, and it throws a ClassCastException if a view, or the
   * root itself, has a different type than expected.
   */
  @NonNull
  public static AthFragmentLoginHomeBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    // Each failed check breaks out of this labeled block and skips the return at its end, so
    // control reaches the exception code below only when id still holds the ID that failed.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first in this
      // order is reported; for example, if both the back button and the title are absent, the
      // message names the back button.
      id = R.id.button_loginhomefragment_back;
      // The cast is unchecked, so a view that carries this ID but is not an AppCompatImageButton
      // throws a ClassCastException here instead of the missing-view error.
      AppCompatImageButton buttonLoginhomefragmentBack = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonLoginhomefragmentBack == null) {
        break missingId;
      }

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

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.guide_line_end;
      Guideline guideLineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideLineEnd == null) {
        break missingId;
      }

      id = R.id.guide_line_start;
      Guideline guideLineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideLineStart == null) {
        break missingId;
      }

      id = R.id.guideline_image_bottom;
      Guideline guidelineImageBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageBottom == null) {
        break missingId;
      }

      id = R.id.guideline_image_top;
      Guideline guidelineImageTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageTop == null) {
        break missingId;
      }

      id = R.id.imageview_loginhomefragment_logo;
      ImageView imageviewLoginhomefragmentLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewLoginhomefragmentLogo == null) {
        break missingId;
      }

      id = R.id.iv_from_custom_onboarding_logo;
      AppCompatImageView ivFromCustomOnboardingLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFromCustomOnboardingLogo == null) {
        break missingId;
      }

      id = R.id.linearlayout_loginhomefragment_facebook_header;
      LinearLayout linearlayoutLoginhomefragmentFacebookHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutLoginhomefragmentFacebookHeader == null) {
        break missingId;
      }

      id = R.id.linearlayout_loginhomefragment_header;
      LinearLayout linearlayoutLoginhomefragmentHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutLoginhomefragmentHeader == null) {
        break missingId;
      }

      id = R.id.ll_header_from_custom_onboarding;
      LinearLayout llHeaderFromCustomOnboarding = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeaderFromCustomOnboarding == null) {
        break missingId;
      }

      // The root is the inner container itself, so it is cast directly instead of being searched
      // for; id is not updated because no lookup can fail at this step.
      ConstraintLayout rlInnerLoginhomefragmentContainer = (ConstraintLayout) rootView;

      id = R.id.space_separator;
      Space spaceSeparator = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spaceSeparator == null) {
        break missingId;
      }

      id = R.id.textview_loginhomefragment_message;
      TextView textviewLoginhomefragmentMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewLoginhomefragmentMessage == null) {
        break missingId;
      }

      id = R.id.textview_loginhomefragment_title;
      TextView textviewLoginhomefragmentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewLoginhomefragmentTitle == null) {
        break missingId;
      }

      id = R.id.tv_from_custom_onboarding_subtitle;
      TextView tvFromCustomOnboardingSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFromCustomOnboardingSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_from_custom_onboarding_title;
      TextView tvFromCustomOnboardingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFromCustomOnboardingTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so both the root and
      // rlInnerLoginhomefragmentContainer refer to the same ConstraintLayout instance.
      return new AthFragmentLoginHomeBinding((ConstraintLayout) rootView,
          buttonLoginhomefragmentBack, buttonLoginhomefragmentDespegarlogin,
          buttonLoginhomefragmentFacebooklogin, buttonLoginhomefragmentGooglelogin,
          buttonLoginhomefragmentRegisterwithoutpurchase, buttonsContainer, guideLineEnd,
          guideLineStart, guidelineImageBottom, guidelineImageTop, imageviewLoginhomefragmentLogo,
          ivFromCustomOnboardingLogo, linearlayoutLoginhomefragmentFacebookHeader,
          linearlayoutLoginhomefragmentHeader, llHeaderFromCustomOnboarding,
          rlInnerLoginhomefragmentContainer, spaceSeparator, textviewLoginhomefragmentMessage,
          textviewLoginhomefragmentTitle, tvFromCustomOnboardingSubtitle,
          tvFromCustomOnboardingTitle);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.ixnerex.whitelabel.auth:id/button_loginhomefragment_back, which is clearer in a crash
    // report than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException marks that a non-null view reference could not be supplied; the
    // caller gets no partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
