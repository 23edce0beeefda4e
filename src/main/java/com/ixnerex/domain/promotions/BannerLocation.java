/*
 * Places where banners can appear, each fixed to a specialFlow flag and a BannerType. Only HOME,
 * HOME_LANDING and THANKS_BANNER have specialFlow set; the two home locations use BannerType.HOME,
 * THANKS_BANNER uses THANKS and all the others use CLASSIC.
 */
package com.ixnerex.domain.promotions;

/**
 * Donde pueden mostrarse los banners
 */
public enum BannerLocation {

    // Banners Comunes
    HOME(true,BannerType.HOME),
    HOME_LANDING(true,BannerType.HOME),
    HOME_BELOW_PRODUCTS(false,BannerType.CLASSIC),
    DAILY_OFFERS(false,BannerType.CLASSIC),
    SEARCH_RESULTS(false,BannerType.CLASSIC),
    DETAIL(false,BannerType.CLASSIC),
    CHECKOUT_DETAIL(false,BannerType.CLASSIC),
    
    // Banners con descuento en monto
    CHECKOUT_DISCOUNT_AMOUNT(false,BannerType.CLASSIC),
    THANKS_DISCOUNT_AMOUNT(false,BannerType.CLASSIC),
    THANKS_BANNER(true,BannerType.THANKS);
    
    private boolean specialFlow;
    private BannerType bannerType;
    
    BannerLocation(boolean specialFlow,BannerType bannerType) {
    	this.specialFlow = specialFlow;
    	this.bannerType = bannerType;
    }
    
	public boolean isSpecialFlow() {
		return specialFlow;
	}

	public BannerType getBannerType() {
		return bannerType;
	}

}
