package com.ixnerex.promotions.domain;

import com.ixnerex.core.domain.ProductType;

/**
 * A place on a screen that shows a banner: the container view's id, the banner location and the
 * product whose promotion it shows (null for locations not tied to one product).
 */
public class BannerContainer {

	private int bannerContainerResourceId;
	private BannerLocation bannerLocation;
	private ProductType productType;

	public BannerContainer(int bannerContainerResourceId, BannerLocation bannerLocation, ProductType productType) {
		this.bannerContainerResourceId = bannerContainerResourceId;
		this.bannerLocation = bannerLocation;
		this.productType = productType;
	}

	public int getBannerContainerResourceId() {
		return bannerContainerResourceId;
	}

	public BannerLocation getBannerLocation() {
		return bannerLocation;
	}

	public ProductType getProductType() {
		return productType;
	}
}
