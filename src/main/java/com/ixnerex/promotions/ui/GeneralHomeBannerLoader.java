package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.PromotionsContainer;

/**
 * Shows the home banner: the first promotion's banner for the HOME location, whatever the product.
 */
public class GeneralHomeBannerLoader extends ClassicBannerLoader {

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer promotionsContainer, BannerContainer container, Bundle savedInstanceState) {
		showBanner(fragment, container, promotionsContainer.getGeneralHomeBanner());
	}
}
