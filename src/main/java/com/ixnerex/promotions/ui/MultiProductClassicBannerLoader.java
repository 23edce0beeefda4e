/*
 * Replaces the parent's single-product lookup with a scan over a fixed product list, then reuses
 * the parent's showBanner to fill the view. Unlike the parent, it keeps no current promotion, so
 * the view is rebuilt on every call.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;

import java.util.List;

/**
 * Shows the banner of the first of several products (in the given order) whose promotion has a
 * banner for the container's location.
 */
public class MultiProductClassicBannerLoader extends ClassicBannerLoader {

	private List<ProductType> productTypes;

	public MultiProductClassicBannerLoader(List<ProductType> productTypes) {
		this.productTypes = productTypes;
	}

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer promotionsContainer, BannerContainer container, Bundle savedInstanceState) {
		Banner banner = null;
		// A product with no promotion, or whose promotion has no banner here, is skipped. For
		// example, with HOTEL then FLIGHT and only the flight promotion holding a banner, the
		// flight banner is shown. If none matches, banner stays null and showBanner empties the
		// container.
		for (ProductType productType : productTypes) {
			Promotion promotion = promotionsContainer.getPromotion(productType, container.getBannerLocation());
			if (promotion != null) {
				banner = promotion.getBanner(productType, container.getBannerLocation());
				if (banner != null) {
					break;
				}
			}
		}
		showBanner(fragment, container, banner);
	}
}
