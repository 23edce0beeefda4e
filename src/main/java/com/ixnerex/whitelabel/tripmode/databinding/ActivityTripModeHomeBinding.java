/*
 * Binds the trip mode home screen layout to typed view fields, so callers reach each widget
 * through a field instead of repeated lookups. Either inflate overload inflates the layout and
 * passes its root to bind. bind looks up every required child by id, wraps the two included
 * sub-layouts in their own bindings, and builds the object through the private constructor. The
 * root is itself the swipe-to-refresh container, so getRoot and swipeToRefresh return the same
 * view. A missing id makes bind throw rather than return a partly filled binding.
 */
package com.ixnerex.whitelabel.tripmode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.tripmode.R;
import com.ixnerex.whitelabel.tripmode.cuntomviews.swipeToRefresh.SwipeRefreshContainer;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage;
import com.ixnerex.whitelabel.uicommon.component.container.DespegarCustomContainerView;
import com.ixnerex.whitelabel.uicommon.component.mainaction.MainActionContainer;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Holds one final reference per bound view, all set once in the constructor, so a binding stays
 * tied to the view tree it was created from.
 */
public final class ActivityTripModeHomeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshContainer rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Binding for the included header layout, built from the view found under the header id rather
   * than kept as a raw view.
   */
  @NonNull
  public final TripModeHomeHeaderBinding header;

  @NonNull
  public final MainActionContainer mainActionContainer;

  @NonNull
  public final UiEvaMessage message;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final DespegarCustomContainerView sectionsContainer;

  /**
   * Same object as rootView: bind assigns both from the root cast, because the refresh container
   * is the layout's top element and is not looked up among the children.
   */
  @NonNull
  public final SwipeRefreshContainer swipeToRefresh;

  @NonNull
  public final ImageView toolBarIcon;

  @NonNull
  public final Toolbar toolBarLayout;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Binding for the included layout with id voucher_detail, which is a separate view from the
   * FrameLayout in voucherDetailContainer.
   */
  @NonNull
  public final TripModeVoucherStatusBinding voucherDetail;

  @NonNull
  public final FrameLayout voucherDetailContainer;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field annotated as
   * non-null really holds a view.
   */
  private ActivityTripModeHomeBinding(@NonNull SwipeRefreshContainer rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinator, @NonNull TripModeHomeHeaderBinding header,
      @NonNull MainActionContainer mainActionContainer, @NonNull UiEvaMessage message,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull DespegarCustomContainerView sectionsContainer,
      @NonNull SwipeRefreshContainer swipeToRefresh, @NonNull ImageView toolBarIcon,
      @NonNull Toolbar toolBarLayout, @NonNull TextView toolbarTitle,
      @NonNull TripModeVoucherStatusBinding voucherDetail,
      @NonNull FrameLayout voucherDetailContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.header = header;
    this.mainActionContainer = mainActionContainer;
    this.message = message;
    this.nestedScrollView = nestedScrollView;
    this.sectionsContainer = sectionsContainer;
    this.swipeToRefresh = swipeToRefresh;
    this.toolBarIcon = toolBarIcon;
    this.toolBarLayout = toolBarLayout;
    this.toolbarTitle = toolbarTitle;
    this.voucherDetail = voucherDetail;
    this.voucherDetailContainer = voucherDetailContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripModeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripModeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params, while the call returns the
    // layout root rather than the parent; addView then attaches it by hand. A true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_trip_mode_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripModeHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so when a lookup fails and breaks out of this
    // block, id still holds the missing view's id for the error message. The first missing id in
    // this order is the one reported.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the root's descendants, not the root view itself.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header binding runs its own lookups and can throw its own missing-view error if the
      // included layout lacks one of its children.
      TripModeHomeHeaderBinding headerBinding = TripModeHomeHeaderBinding.bind(header);

      id = R.id.mainActionContainer;
      MainActionContainer mainActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainActionContainer == null) {
        break missingId;
      }

      id = R.id.message;
      UiEvaMessage message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.sectionsContainer;
      DespegarCustomContainerView sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      // No lookup here, because the root is the refresh container. A root of another type fails
      // with ClassCastException instead of the missing-view error.
      SwipeRefreshContainer swipeToRefresh = (SwipeRefreshContainer) rootView;

      id = R.id.toolBarIcon;
      ImageView toolBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolBarIcon == null) {
        break missingId;
      }

      id = R.id.toolBarLayout;
      Toolbar toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.voucher_detail;
      View voucherDetail = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetail == null) {
        break missingId;
      }
      // As with the header, the voucher status binding checks its own children and can throw
      // before this binding is built.
      TripModeVoucherStatusBinding voucherDetailBinding = TripModeVoucherStatusBinding.bind(voucherDetail);

      id = R.id.voucherDetailContainer;
      FrameLayout voucherDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailContainer == null) {
        break missingId;
      }

      return new ActivityTripModeHomeBinding((SwipeRefreshContainer) rootView, appBarLayout,
          collapsingToolbar, coordinator, headerBinding, mainActionContainer, message,
          nestedScrollView, sectionsContainer, swipeToRefresh, toolBarIcon, toolBarLayout,
          toolbarTitle, voucherDetailBinding, voucherDetailContainer);
    }
    // Turns the numeric id into its package:type/entry resource name, so the exception message
    // names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
