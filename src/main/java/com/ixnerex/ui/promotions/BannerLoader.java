/*
 * Base class for banner loaders; both hooks do nothing, so each subclass overrides only what it
 * needs.
 */
package com.ixnerex.ui.promotions;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.domain.promotions.PromotionsContainer;

public abstract class BannerLoader {
	
	public void saveState(Bundle outState) {
	};

	public void addBannerToFragment(Fragment fragment, PromotionsContainer discountsContainer, Bundle savedInstanceState) {
	}

}
