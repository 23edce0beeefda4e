/*
 * Gives every AppAnalyticsTracker event an empty body, and also trackHandledException. Concrete
 * trackers can then extend this abstract class and override only the events they actually report.
 * Any event a subclass does not override is accepted and dropped without effect.
 */
package com.ixnerex.analytics;

import android.net.Uri;

import com.ixnerex.commons.analytics.DefaultAnalyticsTracker;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CountryType;

import java.util.List;

public abstract class AppDefaultAnalyticsTracker extends DefaultAnalyticsTracker implements AppAnalyticsTracker {
	
	@Override
	public void trackCountryChanged(CountryType countryType){}

	/**
	 * trackHandledException comes from a supertype rather than AppAnalyticsTracker. It is emptied
	 * here too, so subclasses ignore handled exceptions unless they override it.
	 */
	@Override
	public void trackHandledException(Throwable e, List<String> tags){}

    @Override
    @Deprecated
    public void trackUriOpen(Uri uri, String uriType, String screenName){}

	@Override
	public void trackCountryPicked(CountryType countryType) {}

    @Override
    public void trackForcedUpdateShow(AppStatus.UpdateType updateType, ProductType productType){}

    @Override
    public void trackForcedUpdateCancelAction(AppStatus.UpdateType updateType, ProductType productType){}

    @Override
    public void trackForceUpdateGoToHomeAction(AppStatus.UpdateType updateType, ProductType productType){}

    @Override
    public void trackForcedUpdateDownloadAction(AppStatus.UpdateType updateType, ProductType productType){}

    @Override
    public void trackForcedUpdateRememberLaterAction(AppStatus.UpdateType updateType, ProductType productType){}
}
