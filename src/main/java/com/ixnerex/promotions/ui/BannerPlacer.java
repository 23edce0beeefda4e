package com.ixnerex.promotions.ui;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.IBannerPlacer;
import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerLocation;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;

/**
 * Places the banner of one location into a container view: either of a given promotion (checkout)
 * or of the promotion that applies to the product in a promotions container (home).
 */
public class BannerPlacer implements IBannerPlacer {

	private PromotionsContainer promotionsContainer;
	private Promotion promotion;
	private BannerLocation bannerLocation;

	public BannerPlacer(PromotionsContainer promotionsContainer, BannerLocation bannerLocation) {
		this.promotionsContainer = promotionsContainer;
		this.bannerLocation = bannerLocation;
	}

	public BannerPlacer(Promotion promotion, BannerLocation bannerLocation) {
		this.promotion = promotion;
		this.bannerLocation = bannerLocation;
	}

	/**
	 * Replaces the container's content with the banner for the product; with no banner the
	 * container is left empty.
	 */
	@Override
	public void updateBanner(ViewGroup bannerContainer, ProductType productType) {
		bannerContainer.removeAllViews();
		Promotion bannerPromotion = promotion != null ? promotion
				: (promotionsContainer != null ? promotionsContainer.getPromotion(productType, bannerLocation) : null);
		Banner banner = bannerPromotion != null ? bannerPromotion.getBanner(productType, bannerLocation) : null;
		if (banner != null) {
			View bannerView = BannerViewFactory.buildBannerView(bannerContainer.getContext(), banner, bannerContainer);
			if (bannerView != null) {
				bannerContainer.addView(bannerView);
			}
		}
	}
}
