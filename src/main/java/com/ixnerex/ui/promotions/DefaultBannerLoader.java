/*
 * Banner loader for screens that show no promotion banner; it leaves the fragment untouched.
 */
package com.ixnerex.ui.promotions;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.domain.promotions.PromotionsContainer;

public class DefaultBannerLoader extends BannerLoader {

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer discountsContainer, Bundle savedInstanceState) {
		//do nothing
	}

}
