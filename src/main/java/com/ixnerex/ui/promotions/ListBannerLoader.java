/*
 * Shows the list-style banner for one product type in the fragment's bannerContainer, if the
 * layout has one. Each call looks up that product's promotion and rebuilds the container only when
 * the promotion or its list banner changed. When no promotion is present, the container is
 * emptied, but its visibility is left as it is.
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

public class ListBannerLoader extends BannerLoader {
	private final ProductType productType;
	private Promotion currentDiscount;

	ListBannerLoader(ProductType productType) {
		this.productType = productType;
	}

	/**
	 * The first call always reloads; after that, a reload happens on a null promotion, a new id,
	 * or a changed list banner under the same id.
	 */
	private boolean shouldReloadDiscount(Promotion discount) {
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

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer discountsContainer, Bundle savedInstanceState) {
		Promotion discount = discountsContainer.getDiscount(productType);
		
		if(shouldReloadDiscount(discount)){
			// The promotion is remembered even when the layout has no bannerContainer, so a later
			// call with the same promotion will not try again.
			currentDiscount = discount;
			
			ViewGroup bannerContainer = (ViewGroup) fragment.getView().findViewById(R.id.bannerContainer);
			if(bannerContainer != null) {
				// The container is cleared before any add, so a removed promotion leaves it empty
				// and a changed one replaces the old view rather than stacking.
				bannerContainer.removeAllViews();
				if (discount != null) {
					View banner = BannerViewFactory.buildListBannerView(fragment.getActivity(), discount, bannerContainer);
					bannerContainer.addView(banner);
				}
			}
		}
	}

}
