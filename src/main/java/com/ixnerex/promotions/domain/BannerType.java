package com.ixnerex.promotions.domain;

/**
 * How a banner is drawn (see BannerViewFactory): the classic one-line layout, the home layouts or
 * the thanks layout.
 */
public enum BannerType {

	CLASSIC,
	GENERAL_HOME,
	HOME_BELOW_PRODUCTS,
	THANKS
}
