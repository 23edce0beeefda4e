/*
 * Eagerly created singleton module for promotions that holds one app context and the analytics
 * sender. The sender is built only when initTrackerSender runs, combining a Google Analytics
 * tracker and an Adjust tracker obtained from the core application, so getAnalyticsSender returns
 * null before that call. It also exposes two shared read-only product type lists.
 */
package com.ixnerex.promotions.application;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.analytics.PromotionsAnalyticsSender;
import com.ixnerex.promotions.analytics.adjust.PromotionsAdjustTracker;
import com.ixnerex.promotions.analytics.google.PromotionsGoogleAnalyticsTracker;

import java.util.Collections;
import java.util.List;

public class PromotionsAppModule extends AbstractAppModule {

	private static final PromotionsAppModule INSTANCE = new PromotionsAppModule();
	
	/**
	 * Wrapped as unmodifiable so that shared callers cannot alter these constants; add or remove
	 * calls throw UnsupportedOperationException.
	 */
	public static final List<ProductType> PRODUCTS_HOTEL = Collections.unmodifiableList(Lists.newArrayList(ProductType.HOTEL));
	public static final List<ProductType> PRODUCTS_HOTEL_AND_FLIGHT = Collections.unmodifiableList(Lists.newArrayList(ProductType.HOTEL, ProductType.FLIGHT));
	
	private PromotionsAnalyticsSender promotionsAnalyticsSender;
	private PromotionsAppContext promotionsAppContext = new PromotionsAppContext();

	private PromotionsAppModule() {
	}

	public static PromotionsAppModule get() {
		return INSTANCE;
	}
	
	public PromotionsAppContext getPromotionsAppContext() {
        return promotionsAppContext;
    }

	@Override
	public String getName() {
		return "promotions";
	}

	@Override
	public void initTrackerSender() {
		// Needs CoreAndroidApplication to be available already; calling this again replaces the
		// sender with one built from fresh trackers.
		promotionsAnalyticsSender = new PromotionsAnalyticsSender(new PromotionsGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this))
		   ,new PromotionsAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()));
	}

	@Override
	public PromotionsAnalyticsSender getAnalyticsSender() {
		return promotionsAnalyticsSender;
	}
	
}
