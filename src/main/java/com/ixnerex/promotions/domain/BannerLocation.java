package com.ixnerex.promotions.domain;

/**
 * Where a banner is shown; the banners service names it in the banner's "type". Special-flow
 * locations only take a promotion that has a banner for that place.
 */
public enum BannerLocation {

	HOME(true, BannerType.GENERAL_HOME),
	HOME_BELOW_PRODUCTS(false, BannerType.HOME_BELOW_PRODUCTS),
	DAILY_OFFERS(false, BannerType.CLASSIC),
	SEARCH_RESULTS(false, BannerType.CLASSIC),
	DETAIL(false, BannerType.CLASSIC),
	PROFILE(false, BannerType.CLASSIC),
	CHECKOUT_DETAIL(false, BannerType.CLASSIC),
	CHECKOUT_DISCOUNT_AMOUNT(false, BannerType.CLASSIC),
	THANKS_DISCOUNT_AMOUNT(false, BannerType.CLASSIC),
	THANKS_BANNER(true, BannerType.THANKS);

	private boolean specialFlow;
	private BannerType bannerType;

	BannerLocation(boolean specialFlow, BannerType bannerType) {
		this.specialFlow = specialFlow;
		this.bannerType = bannerType;
	}

	public boolean isSpecialFlow() {
		return specialFlow;
	}

	public BannerType getBannerType() {
		return bannerType;
	}

	/**
	 * Matching ignores case; an unknown or null name gives null (the banner is then invalid).
	 */
	public static BannerLocation findByName(String name) {
		for (BannerLocation each : values()) {
			if (each.name().equalsIgnoreCase(name)) {
				return each;
			}
		}
		return null;
	}
}
