/*
 * Fills the five product sections of the large home screen, one home-style banner each. For every
 * product type, it asks the container for that product's home promotion and compares it with the
 * promotion remembered for that type in a map. It rebuilds that section only when the promotion
 * changed. A section is shown only when there is a promotion and the product is not under
 * maintenance for the configured country; otherwise, it is hidden. The fragment passed in must be
 * a HomeXLargeFragment.
 */
package com.ixnerex.ui.promotions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.utils.ObjectUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.domain.promotions.PromotionsContainer;
import com.ixnerex.ui.home.HomeXLargeFragment;
import com.gm.despegar.R;

import java.util.HashMap;
import java.util.Map;

public class HomeXLargeBannerLoader extends BannerLoader {
	/**
	 * The map starts empty, so each product's first lookup returns null, and the first call
	 * rebuilds all five sections.
	 */
	private Map<ProductType,Promotion> currentDiscountsMap = new HashMap<ProductType, Promotion>();

	/**
	 * Package-private, so only code in this package, such as BannerLoaderFactory, creates it.
	 */
	HomeXLargeBannerLoader() {
	}    

	/**
	 * It reloads when nothing is remembered yet, when the new promotion is null or has another id,
	 * or when the same id comes with a different home banner.
	 */
	private boolean shouldRelaodDiscount(Promotion currentDiscount, Promotion newDiscount) {
		boolean shouldReload = true;
		if(currentDiscount != null) {
			if(newDiscount == null || !ObjectUtils.equals(currentDiscount.getId(), newDiscount.getId())){
				shouldReload = true;
			} else {
				shouldReload = !(ObjectUtils.equals(newDiscount.getHomeBanner(), currentDiscount.getHomeBanner()));
			}
		}
		return shouldReload;
	}

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer discountsContainer, Bundle savedInstanceState) {
		addBannerForProduct(fragment, discountsContainer, ProductType.HOTEL, R.id.hotels);
		addBannerForProduct(fragment, discountsContainer, ProductType.FLIGHT, R.id.flights);
		addBannerForProduct(fragment, discountsContainer, ProductType.CAR, R.id.cars);
		addBannerForProduct(fragment, discountsContainer, ProductType.MY_DESPEGAR, R.id.myDespegar);
		addBannerForProduct(fragment, discountsContainer, ProductType.ROAD_TRIP, R.id.roadTrips);
	}

	private void addBannerForProduct(Fragment fragment, PromotionsContainer discountsContainer, ProductType productType, int bannerContainerParentResId) {
		Promotion discount = discountsContainer.getHomeDiscount(productType);
		CurrentConfiguration currentConfiguration = ((HomeXLargeFragment)fragment).getCurrentConfiguration();
		
		if(shouldRelaodDiscount(getCurrentDiscount(productType), discount)) {
			setCurrentDiscount(productType, discount);
			
			// Every product section holds its own view with the bannerContainer id, so the
			// section's parent view is found first to reach the right container.
			ViewGroup bannerContainer = (ViewGroup) fragment.getView().findViewById(bannerContainerParentResId).findViewById(R.id.bannerContainer);
			bannerContainer.removeAllViews();
			// Maintenance is checked only when a reload happens. A promotion hidden for
			// maintenance stays remembered, and the section is not re-checked until that promotion
			// changes.
			if (discount != null && !AppVersionService.isProductUnderMaintenance(currentConfiguration.getCountryCode(), productType)) {
				View banner = BannerViewFactory.buildHomeBannerView(fragment.getActivity(), discount, bannerContainer);
				
				bannerContainer.setVisibility(View.VISIBLE);
				bannerContainer.addView(banner);
			} else {
				bannerContainer.setVisibility(View.GONE);
			}
		}
	}

	private Promotion getCurrentDiscount(ProductType productType) {
		return currentDiscountsMap.get(productType);
	}

	private void setCurrentDiscount(ProductType productType, Promotion discount) {
		currentDiscountsMap.put(productType, discount);
	}

}
