/*
 * Forwards each analytics tracker callback to the NewRelicTracker singleton, so New Relic receives
 * startup, exception handler setup, handled exceptions with their tags, and breadcrumbs.
 */
package com.ixnerex.exception;

import android.content.Context;

import com.ixnerex.analytics.AppDefaultAnalyticsTracker;
import com.ixnerex.commons.analytics.NewRelicTracker;
import com.ixnerex.core.domain.configuration.CountryType;

import java.util.List;

public class AppNewRelicTracker extends AppDefaultAnalyticsTracker {

	@Override
	public Boolean isEnabled() {
		return NewRelicTracker.get().isEnabled();
	}

	@Override
	public void onApplicationCreate(Context context) {
		NewRelicTracker.get().onApplicationCreate(context);
	}

	@Override
	public void onInitExceptionHandler() {
		NewRelicTracker.get().onInitExceptionHandler();
	}

	@Override
	public void trackHandledException(Throwable exception, List<String> tags) {
		NewRelicTracker.get().trackHandledException(exception, tags);
	}

	@Override
	public void trackErrorBreadcrumb(String breadcrumb) {
		NewRelicTracker.get().trackErrorBreadcrumb(breadcrumb);
	}

	@Override
	public void trackCountryPicked(CountryType country) {
		// Picking and changing the country both just update the country code New Relic reports; a
		// null country throws here.
		NewRelicTracker.get().setCountryCode(country.getCountryCode());
	}

	@Override
	public void trackCountryChanged(CountryType country) {
		NewRelicTracker.get().setCountryCode(country.getCountryCode());
	}
}
