/*
 * Eagerly created singleton module for landing sales campaigns, reached through get(). It keeps
 * one app context for its whole lifetime and reports the name "promotions"; initTrackerSender
 * leaves its analytics sender field null.
 */
package com.ixnerex.promotions.application;

import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.promotions.analytics.LandingSalesCampaignAnalyticsSender;
import com.ixnerex.promotions.api.LandingSalesCampaignApiService;

public class LandingSalesCampaignAppModule extends AbstractAppModule {

	private static final LandingSalesCampaignAppModule INSTANCE = new LandingSalesCampaignAppModule();

	private LandingSalesCampaignAppContext landingSalesCampaignAppContext = new LandingSalesCampaignAppContext();

	private LandingSalesCampaignAnalyticsSender landingSalesCampaignAnalyticsSender;

	private LandingSalesCampaignAppModule() {

	}

	public static LandingSalesCampaignAppModule get() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "promotions";
	}

	@Override
	public void initTrackerSender() {
		landingSalesCampaignAnalyticsSender = null;
	}

	public LandingSalesCampaignAppContext getLandingSalesCampaignAppContext() {
		return landingSalesCampaignAppContext;
	}

	/**
	 * Static and uncached: each call returns a new service instance, so a caller that needs one
	 * shared service must keep its own reference.
	 */
	public static LandingSalesCampaignApiService getMobileLandingSalesCampaignApiService() {
		return new LandingSalesCampaignApiService();
	}
}
