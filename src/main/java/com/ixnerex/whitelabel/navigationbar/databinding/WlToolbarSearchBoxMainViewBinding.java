/*
 * Binds the search-box main view, a ConstraintLayout root holding six children: two
 * ConstraintLayout containers, a SkeletonView named progress, a CardView named searchBox, and the
 * custom WlSearchBoxSubtitleView and WlSearchBoxTitleView. Because subTitle and title are typed as
 * those custom classes, a view of another class at those IDs fails the cast in bind with
 * ClassCastException. inflate and bind follow the same path as the other bindings: build the tree,
 * look up each child in turn, and either return a fully populated binding or throw.
 */
package com.ixnerex.whitelabel.navigationbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ixnerex.whitelabel.navigationbar.R;
import com.ixnerex.whitelabel.navigationbar.ui.progress.SkeletonView;
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.common.WlSearchBoxSubtitleView;
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2.WlSearchBoxTitleView;

import androidx.viewbinding.ViewBinding;

public final class WlToolbarSearchBoxMainViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final SkeletonView progress;

  public final CardView searchBox;

  public final ConstraintLayout searchBoxContainer;

  public final WlSearchBoxSubtitleView subTitle;

  public final WlSearchBoxTitleView title;

  private WlToolbarSearchBoxMainViewBinding(ConstraintLayout rootView, ConstraintLayout container,
      SkeletonView progress, CardView searchBox, ConstraintLayout searchBoxContainer,
      WlSearchBoxSubtitleView subTitle, WlSearchBoxTitleView title) {
    this.rootView = rootView;
    this.container = container;
    this.progress = progress;
    this.searchBox = searchBox;
    this.searchBoxContainer = searchBoxContainer;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WlToolbarSearchBoxMainViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WlToolbarSearchBoxMainViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is supplied only so the inflater can produce fitting layout params. Attaching is
    // done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wl_toolbar_search_box_main_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WlToolbarSearchBoxMainViewBinding bind(View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // The lookups run in this order: container, progress, searchBox, searchBoxContainer, subTitle,
    // title. The first null result stops the chain. For example, with both subTitle and title
    // missing, only subTitle is reported, because id was set to R.id.subTitle when the break
    // happened.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progress;
      SkeletonView progress = (SkeletonView) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.searchBox;
      CardView searchBox = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.searchBoxContainer;
      ConstraintLayout searchBoxContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchBoxContainer == null) {
        break missingId;
      }

      id = R.id.subTitle;
      // This cast succeeds only if the view at R.id.subTitle is a WlSearchBoxSubtitleView or a
      // subclass. The same holds for title with WlSearchBoxTitleView.
      WlSearchBoxSubtitleView subTitle = (WlSearchBoxSubtitleView) ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      WlSearchBoxTitleView title = (WlSearchBoxTitleView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every argument here passed a null check above, so all six public fields of a returned
      // binding are non-null.
      return new WlToolbarSearchBoxMainViewBinding((ConstraintLayout) rootView, container, progress,
          searchBox, searchBoxContainer, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
