package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;

/**
 * Shows, in the container view, the banner of the promotion that applies to the container's
 * product and location. The view is rebuilt only when that promotion or its banner changed.
 */
public class ClassicBannerLoader extends BannerLoader {

	private Promotion currentPromotion;

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer promotionsContainer, BannerContainer container, Bundle savedInstanceState) {
		Promotion promotion = findPromotion(promotionsContainer, container);
		if (shouldRelaodPromotion(currentPromotion, promotion, container)) {
			currentPromotion = promotion;
			Banner banner = promotion != null ? promotion.getBanner(container.getProductType(), container.getBannerLocation()) : null;
			showBanner(fragment, container, banner);
		}
	}

	protected Promotion findPromotion(PromotionsContainer promotionsContainer, BannerContainer container) {
		return promotionsContainer.getPromotion(container.getProductType(), container.getBannerLocation());
	}

	/**
	 * Replaces the container view's content with the banner; a null banner leaves it empty.
	 */
	protected void showBanner(Fragment fragment, BannerContainer container, Banner banner) {
		View fragmentView = fragment.getView();
		ViewGroup containerView = fragmentView != null ? (ViewGroup) fragmentView.findViewById(container.getBannerContainerResourceId()) : null;
		if (containerView != null) {
			containerView.removeAllViews();
			if (banner != null) {
				View bannerView = BannerViewFactory.buildBannerView(fragment.getActivity(), banner, containerView);
				if (bannerView != null) {
					containerView.addView(bannerView);
				}
			}
		}
	}
}
