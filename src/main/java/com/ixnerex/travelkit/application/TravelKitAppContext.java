package com.ixnerex.travelkit.application;

import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.travelkit.api.cross.TravelKitCrossMobileApiServer;

/**
 * The travel kit's settings: which mobile cross API server its services call (PROD unless the
 * stored server setting names another).
 */
public class TravelKitAppContext extends BaseContext {

	private TravelKitCrossMobileApiServer travelKitCrossMobileApiServer = TravelKitCrossMobileApiServer.PROD;

	public Server getTravelKitCrossMobileApiServer() {
		return getServer(travelKitCrossMobileApiServer);
	}
}
