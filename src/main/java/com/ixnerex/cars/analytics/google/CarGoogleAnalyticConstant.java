/*
 * Holds string constants used as analytics category and action labels. Several are built from
 * private prefixes so that related labels share a common start, while others are plain literals.
 * Because every value is a compile-time constant, other classes inline them, and changing one
 * requires recompiling those callers.
 */
package com.ixnerex.cars.analytics.google;

public class CarGoogleAnalyticConstant {
	
	public static final String NORMAL = "normal";
	
	public static final String TO_CHECKOUT = "toCheckout";
	
	public static final String OPEN_INSURANCE = "openInsurance";
	
	public static final String CLOSE_INSURANCE = "closeInsurance";
	/**
	 * Busqueda.
	 */
	private static final String RESULT = "app-results-";
	
	/**
	 * Builds on the private RESULT prefix, so this resolves to "app-results-search" and the other
	 * CAR_RESULTS_* names follow the same pattern.
	 */
	public static final String CAR_RESULTS_SEARCH =	RESULT + "search";
	/**
	 * Contexto de la busqueda.
	 */
	public static final String CAR_RESULTS_CONTEXT = RESULT + "context";
	/**
	 * Insurance
	 */
	public static final String CAR_RESULTS_INSURANCE = RESULT + "insurance";
	/**
	 * Cluster.
	 */
	public static final String CAR_RESULTS_CLUSTER = RESULT + "cluster";	
	/**
	 * Categorias.
	 */
	public static final String CAR_RESULTS_CATEGORY = RESULT + "category";
	/**
	 * Visitas
	 */
	public static final String CAR_RESULTS_VISITS = RESULT + "visits";
	/**
	 * Cross selling
	 */
	public static final String CAR_CHECKOUT_CROSS_SELLING_VIEW = "xs-app-checkout-view-pigDeals";
	
	/**
	 * This is written out in full rather than built from CAR_CHECKOUT_CROSS_SELLING_VIEW, so it
	 * stays equal to "car_" plus that value only if both literals are edited together.
	 */
	public static final String CHECKOUT_CROSS_SELLING_ACTION = "car_xs-app-checkout-view-pigDeals";
	
	public static final String TO_CHECKOUT_PIG = "toCheckout_pigDeal";
	
	private static final String CROSS_SELLING = "xs-app-";
	
	/**
	 * Resolves to "xs-app-thanks-view-pigDeals", and CAR_THANKS_CROSS_SELLING_VIEW reuses it, so
	 * both names carry one value.
	 */
	public static final String THANKS_CROSS_SELLING_ACTION = CROSS_SELLING + "thanks-view-pigDeals";
	/**
	 * Detail
	 */
	private static final String DETAIL = "app-detail-";
	
	/**
	 * These detail action names are plain literals. The DETAIL prefix applies only to the
	 * CAR_DETAIL_* constants further down.
	 */
	public static final String VIEW_DETAIL = "viewDetail";
	
	public static final String BACK_DETAIL = "backDetail";
	
	public static final String OPEN_DETAIL = "openDetail";
	
	public static final String RESULTS_OK = "results_OK";
	
	public static final String RESULTS_EMPTY = "results_empty";
	
	public static final String RESULTS_ERROR = "results_error";
	
	public static final String VIEW_MORE_RESULTS = "viewMoreResults";
	/**
	 * Productos adicionales
	 */
	public static final String OPEN_INFO_FREE = "openIncluye";
	
	public static final String CLOSE_INFO_FREE = "closeIncluye";
	/**
	 * Internacional o nacional
	 */
	public static final String INTERNATIONAL = "INT";
	
	public static final String NATIONAL = "NAC";
	
	/**
	 * Both results cross-selling names use the CROSS_SELLING prefix, giving
	 * "xs-app-results-view-pigDeals" and "xs-app-results-clickOffer-pigDeals".
	 */
	public static final String CAR_RESULTS_CROSS_SELLING_VIEW = CROSS_SELLING + "results-view-pigDeals";
	
	public static final String CAR_RESULTS_CROSS_SELLING_ITEM = CROSS_SELLING + "results-clickOffer-pigDeals";
	
	public static final String CAR_THANKS_CROSS_SELLING_VIEW = THANKS_CROSS_SELLING_ACTION;
 /**
  * Nueva busqueda
  */
	public static final String NEW_SEARCH = "new-search";
	/**
	 * map
	 */
	public static final String MAP_VIEW = "map-view";
	
	/**
	 * Unlike MAP_VIEW, these map labels are bare words with no prefix.
	 */
	public static final String MAP_OPEN = "open";
	
	public static final String MAP_CLOSE = "close";
	/**
	 * info-gratis
	 */
	public static final String INFO_FREE = "app-infoGratis";
	/**
	 * Detalles de la categoria
	 */
	public static final String CAR_DETAIL_VISIT = DETAIL + "visits";
	
	/**
	 * Shares the DETAIL prefix with the visit, pickup and dropoff constants, so changing that
	 * prefix renames all four labels.
	 */
	public static final String CAR_DETAIL_BUY = DETAIL + "buy";

	public static final String CAR_DETAIL_PICKUP = DETAIL + "pickup";

	public static final String CAR_DETAIL_DROPOFF = DETAIL + "dropoff";

	/**
	 * Uses no shared prefix.
	 */
	public static final String BANNER_TOP = "banner-top"; 
}
