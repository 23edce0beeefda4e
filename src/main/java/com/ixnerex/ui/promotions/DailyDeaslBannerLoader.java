/*
 * Shows one daily-deals banner chosen from an ordered list of product types, in the fragment's
 * bannerContainer. The first product type in the list that has a promotion wins, and the banner is
 * rebuilt only when that promotion changed since the last call. Unlike the bubble loader, this
 * loader never changes the container's visibility; with no promotion, it only empties the
 * container.
 */
package com.ixnerex.ui.promotions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.utils.ObjectUtils;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.domain.promotions.PromotionsContainer;
import com.gm.despegar.R;

import java.util.List;

public class DailyDeaslBannerLoader extends BannerLoader {
	private List<ProductType> discountProductTypes;
	private Promotion currentDiscount;

	public DailyDeaslBannerLoader(List<ProductType> discountProductTypes) {
		this.discountProductTypes = discountProductTypes;
	}

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer discountsContainer, Bundle savedInstanceState) {
		Promotion discount = null;
		if (this.discountProductTypes != null) {
			// The search stops at the first match, so for [HOTEL, FLIGHT] with promotions only for
			// FLIGHT, the FLIGHT promotion is shown. An empty or null list leaves the result null.
			for (ProductType productType : this.discountProductTypes) {
				discount = discountsContainer.getDiscount(productType);
				if(discount != null) {
					break;
				}
			}
		}
		if(shouldRelaodDiscount(discount)){
			currentDiscount = discount;
			
			ViewGroup bannerContainer = (ViewGroup) fragment.getView().findViewById(R.id.bannerContainer);
			if (discount != null) {
				View banner = BannerViewFactory.buildDailyDealsBannerView(fragment.getActivity(), discount, bannerContainer);
				bannerContainer.removeAllViews();
				bannerContainer.addView(banner);
			} else {
				bannerContainer.removeAllViews();
			}
		}
	}

	/**
	 * Same reload rule as the other loaders: always reload when nothing has been shown yet or the
	 * id changed; with the same id, compare the daily-deals banners.
	 */
	private boolean shouldRelaodDiscount(Promotion discount) {
		boolean shouldReload = true;
		if(currentDiscount != null) {
			if(discount == null || !ObjectUtils.equals(currentDiscount.getId(), discount.getId())){
				shouldReload = true;
			} else {
				shouldReload = !(ObjectUtils.equals(currentDiscount.getDailyDealsBanner(), discount.getDailyDealsBanner()));
			}
		}
		return shouldReload;
	}

}
