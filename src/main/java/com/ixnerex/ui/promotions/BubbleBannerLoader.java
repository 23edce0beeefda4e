/*
 * Shows a single bubble-style banner for one fixed product type in the fragment's bannerContainer.
 * On each call, it looks up that product's promotion and rebuilds the container only when the
 * promotion differs from the one shown last. It then shows the new banner or clears and hides the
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

public class BubbleBannerLoader extends BannerLoader {
	/**
	 * When this is null, no lookup is done and the loader treats it as having no promotion, so the
	 * container is cleared and hidden.
	 */
	private ProductType discountProductType;
	private Promotion currentDiscount;

	public BubbleBannerLoader(ProductType discountProductType) {
		this.discountProductType = discountProductType;
	}

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer discountsContainer, Bundle savedInstanceState) {
		Promotion discount = null;
		if (this.discountProductType != null) {
			discount = discountsContainer.getDiscount(this.discountProductType);
		}
		// The remembered promotion is updated before the view work, and later calls compare
		// against it.
		if(shouldRelaodDiscount(discount)){
			currentDiscount = discount;
			
			ViewGroup bannerContainer = (ViewGroup) fragment.getView().findViewById(R.id.bannerContainer);
			if (discount != null) {
				View banner = BannerViewFactory.buildBubbleBannerView(fragment.getActivity(), discount, bannerContainer);
				
				bannerContainer.setVisibility(View.VISIBLE);
				bannerContainer.removeAllViews();
				bannerContainer.addView(banner);
			} else {
				bannerContainer.removeAllViews();
				bannerContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The first call always reloads, and so does any call where the last remembered promotion was
	 * null. Otherwise, it reloads when the new promotion is missing or has a different id. With
	 * the same id, it reloads only if the list banners differ.
	 */
	private boolean shouldRelaodDiscount(Promotion discount) {
		boolean shouldReload = true;
		if(currentDiscount != null) {
			if(discount == null || !ObjectUtils.equals(currentDiscount.getId(), discount.getId())){
				shouldReload = true;
			} else {
				shouldReload = !(ObjectUtils.equals(currentDiscount.getListBanner(), discount.getListBanner()));
			}
		}
		return shouldReload;
	}

}
