/*
 * Chooses the server for the sales-campaign service from a build setting and resolves it through
 * BaseContext.getServer.
 */
package com.ixnerex.promotions.application;

import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.promotions.BuildConfig;
import com.ixnerex.promotions.api.LandingSalesCampaignApiServer;

/**
 * The sales-campaign catalog's settings: which server its service calls.
 */
public class LandingSalesCampaignAppContext extends BaseContext {

	/**
	 * Fixed when the context is created, from a build-time constant.
	 */
	private LandingSalesCampaignApiServer landingSalesCampaignApiServer = LandingSalesCampaignApiServer.valueOf(BuildConfig.MOBILE_SERVER_LANDING_SALES_CAMPAIGN);

	public Server getLandingSalesCampaignApiServer() {
		return getServer(landingSalesCampaignApiServer);
	}
}
