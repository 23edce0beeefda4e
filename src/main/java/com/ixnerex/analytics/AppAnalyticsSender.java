/*
 * Implements AppAnalyticsTracker by fanning each app-level event out to the trackers given at
 * construction. Each override wraps its call in a BaseAnalyticsSender TrackerRunnable and hands it
 * to ExecutorUtils.execute. The runnable's track method forwards the same arguments to one
 * tracker. The base class and the executor decide which trackers receive the event and on which
 * thread. Parameters are declared final because the anonymous runnables capture them.
 */
package com.ixnerex.analytics;

import android.net.Uri;

import com.ixnerex.commons.analytics.AnalyticsSender;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CountryType;

public class AppAnalyticsSender extends AnalyticsSender<AppAnalyticsTracker> implements AppAnalyticsTracker {

	/**
	 * The varargs array goes straight to the base sender, which owns the tracker list.
	 */
	public AppAnalyticsSender(AppAnalyticsTracker...analyticsTrackers) {
		super(analyticsTrackers);
	}

    /**
     * Unlike the other overrides, this one builds no runnable. It only delegates to the base
     * sender's own trackAppLaunch.
     */
    @Override
    public void trackAppLaunch(Uri appStartedUri, String referrer) {
        super.trackAppLaunch(appStartedUri, referrer);
    }

    @Override
	public void trackCountryChanged(final CountryType countryType) {
		// The call returns after the runnable is handed to ExecutorUtils. Any tracker exception is
		// handled inside the base runnable and executor, not here.
		ExecutorUtils.execute(new BaseAnalyticsSender<AppAnalyticsTracker>.TrackerRunnable() {
		    @Override protected void track(AppAnalyticsTracker t) { t.trackCountryChanged(countryType);	}
		});
	}

    @Override
    @Deprecated
    public void trackUriOpen(final Uri uri, final String uriType, final String screenName) {
        // This deprecated event is still forwarded, so trackers that implement trackUriOpen keep
        // receiving it until it is removed from the interface.
        ExecutorUtils.execute(new BaseAnalyticsSender<AppAnalyticsTracker>.TrackerRunnable() {
            @Override protected void track(AppAnalyticsTracker t) { t.trackUriOpen(uri, uriType, screenName); }
        });
    }

    @Override
	public void trackCountryPicked(final CountryType countryType) {
		ExecutorUtils.execute(new BaseAnalyticsSender<AppAnalyticsTracker>.TrackerRunnable() {
	        @Override protected void track(AppAnalyticsTracker t) {	t.trackCountryPicked(countryType); }
	    });
	}

	/**
	 * This method and the four forced-update action methods below share one pattern. Each passes
	 * the update type and product type through unchanged, so trackers can tell which forced-update
	 * screen and product the action belongs to.
	 */
	@Override
	public void trackForcedUpdateShow(final AppStatus.UpdateType updateType, final ProductType productType){
		ExecutorUtils.execute(new BaseAnalyticsSender<AppAnalyticsTracker>.TrackerRunnable() {
			@Override
			protected void track(AppAnalyticsTracker t) {
				t.trackForcedUpdateShow(updateType, productType);
			}
		});
	}

	@Override
	public void trackForcedUpdateCancelAction(final AppStatus.UpdateType updateType, final ProductType productType){
		ExecutorUtils.execute(new BaseAnalyticsSender<AppAnalyticsTracker>.TrackerRunnable() {
			@Override
			protected void track(AppAnalyticsTracker t) {
				t.trackForcedUpdateCancelAction(updateType, productType);
			}
		});
	}

	@Override
	public void trackForceUpdateGoToHomeAction(final AppStatus.UpdateType updateType, final ProductType productType){
		ExecutorUtils.execute(new BaseAnalyticsSender<AppAnalyticsTracker>.TrackerRunnable() {
			@Override
			protected void track(AppAnalyticsTracker t) {
				t.trackForceUpdateGoToHomeAction(updateType, productType);
			}
		});
	}

	@Override
	public void trackForcedUpdateDownloadAction(final AppStatus.UpdateType updateType, final ProductType productType){
		ExecutorUtils.execute(new BaseAnalyticsSender<AppAnalyticsTracker>.TrackerRunnable() {
			@Override
			protected void track(AppAnalyticsTracker t) {
				t.trackForcedUpdateDownloadAction(updateType, productType);
			}
		});
	}

	@Override
	public void trackForcedUpdateRememberLaterAction(final AppStatus.UpdateType updateType, final ProductType productType){
		ExecutorUtils.execute(new BaseAnalyticsSender<AppAnalyticsTracker>.TrackerRunnable() {
			@Override
			protected void track(AppAnalyticsTracker t) {
				t.trackForcedUpdateRememberLaterAction(updateType, productType);
			}
		});
	}

}
