package com.ixnerex.promotions;

import android.view.ViewGroup;

import com.ixnerex.core.domain.ProductType;

/**
 * Puts the banner of a promotion for one product into a container view.
 */
public interface IBannerPlacer {

	void updateBanner(ViewGroup bannerContainer, ProductType productType);
}
