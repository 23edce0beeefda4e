package com.ixnerex.home.ui.skeleton;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.loading.FragmentLoading;
import com.ixnerex.home.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Uses {@link ShimmerView} for animation effect
 */
public class ShimmerFragmentLoading implements FragmentLoading {

  private ViewGroup skeletonContainer;
  private List<ShimmerView> shimmerViews;

  /**
   * Must run before show or dismiss, which use the container and views found here; the layout
   * needs a view with id skeletonLayout.
   */
  @Override
  public void onViewCreated(FragmentIf fragmentIf) {
    this.skeletonContainer = (ViewGroup) fragmentIf.findView(R.id.skeletonLayout);
    // Collected once, so ShimmerViews added to the skeleton later are not animated.
    this.shimmerViews      = getAllShimmerViews(skeletonContainer);
  }

  @Override
  public void show(FragmentIf fragmentIf) {
    skeletonContainer.setVisibility(View.VISIBLE);
    startShimmerAnimation();
  }

  @Override
  public void dismiss(FragmentIf fragmentIf) {
    skeletonContainer.setVisibility(View.GONE);
    stopShimmerAnimation();
  }

  private void startShimmerAnimation() {
    for (ShimmerView shimmerView : shimmerViews) {
      shimmerView.startShimmerAnimation();
    }
  }

  private void stopShimmerAnimation() {
    for (ShimmerView shimmerView : shimmerViews) {
      shimmerView.stopShimmerAnimation();
    }
  }

  /**
   * Recursively searches for {@link ShimmerView} on the given {@link ViewGroup} and all the
   * children of the given {@link ViewGroup} that are also {@link ViewGroup}
   *
   * @param parent the set of views where to search {@link ShimmerView}
   */
  private List<ShimmerView> getAllShimmerViews(ViewGroup parent) {
    // Empty when the tree holds no ShimmerView; show and dismiss then only toggle visibility.
    List<ShimmerView> layouts = new LinkedList<>();

    for(int i =0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if(child instanceof ShimmerView) {
        layouts.add((ShimmerView)child);
      } else if (child instanceof ViewGroup) {
        layouts.addAll(getAllShimmerViews((ViewGroup) child));
      }
    }

    return layouts;
  }
}
