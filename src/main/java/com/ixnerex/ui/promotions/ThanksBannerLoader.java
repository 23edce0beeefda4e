/*
 * Banner loader that fills a fragment's bannerContainer view with the thanks banner for one
 * product type and reports its display to analytics once. Each call clears the container first, so
 * no banner stays when the container has none for the product or the view factory returns null.
 * Reporting is skipped when the flag is already set in memory or in the given bundle, and
 * saveState writes the flag back so a rebuilt loader does not report again.
 */
package com.ixnerex.ui.promotions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.domain.promotions.PromotionsContainer;
import com.gm.despegar.R;

public class ThanksBannerLoader extends BannerLoader {
	
	private final ProductType productType;
	private boolean bannerTracked = false;

	private static final String THANKS_BANNER_TRACKED = "thankBannerTracked";
	
	ThanksBannerLoader(ProductType productType) {
		this.productType = productType;
	}

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer discountsContainer, Bundle bundle) {
		Promotion discount = discountsContainer.getThanksBanner(productType);

		ViewGroup bannerContainer = (ViewGroup)fragment.getView().findViewById(R.id.bannerContainer);
		// Cleared before any check, so a previous banner never remains next to or instead of the
		// new one.
		bannerContainer.removeAllViews();
		if (discount != null) {
			View discountView = BannerViewFactory.buildThanksBannerView(fragment.getActivity(), discount , bannerContainer);
			if (discountView != null) {
				bannerContainer.addView(discountView);
				trackBanner(bundle, discount.getId());
			}
		}
	}

	private void trackBanner(Bundle bundle, String bannerId) {
		// Once the flag is set in memory the bundle is not read again; before that, a true value
		// stored by saveState prevents a repeat report.
		if (!bannerTracked) {
			if(bundle == null) {
				// A null bundle counts as not yet tracked.
				bannerTracked = false;
			}else {
				bannerTracked = bundle.getBoolean(THANKS_BANNER_TRACKED, false);
			}
			
			if(!bannerTracked) {
				DespegarAnalyticsSender.get().trackThanksBannerDisplay(bannerId);
				bannerTracked = true;
			}
		}
	}

	@Override
	public void saveState(Bundle bundle) {
		super.saveState(bundle);
		bundle.putBoolean(THANKS_BANNER_TRACKED, bannerTracked);
	}

}
