/*
 * Forwards screen views and events to an AbstractGoogleAnalyticsHelper, which also decides whether
 * the tracker is enabled. When the application is created, it registers common custom dimensions
 * with the helper: installation source, device type, smallest width, density and emulator flag.
 * onActivityStart builds one screen view per named screen and adds the referrer dimension. It lets
 * a subclass add more through onActivityStartTrack, then hands the builder to the helper. The
 * protected wrappers give subclasses the helper's dimension and event calls.
 */
package com.ixnerex.commons.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.EmulatorUtils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

/**
 * Tracker that sends the screen views and events to Google Analytics through its helper. The
 * device's dimensions go with every hit.
 */
public class GoogleAnalyticsTracker extends DefaultAnalyticsTracker {

	/**
	 * Each constant's name() is the dimension key passed to the helper, so renaming a constant
	 * changes the key sent.
	 */
	public enum CustomDimension {
		LOGIN_SOURCE,
		INSTALLATION_SOURCE,
		REFERRER,
		DEVICE_TYPE,
		SMALLEST_WIDTH_DP,
		SCREEN_DENSITY,
		IS_EMULATOR
	}

	private final AbstractGoogleAnalyticsHelper helper;

	public GoogleAnalyticsTracker(AbstractGoogleAnalyticsHelper helper) {
		this.helper = helper;
	}

	public AbstractGoogleAnalyticsHelper getHelper() {
		return helper;
	}

	@Override
	public Boolean isEnabled() {
		// BaseAnalyticsSender keeps a tracker only if this returns TRUE when the sender is
		// constructed, so the helper's state at that moment decides whether the tracker receives
		// any calls.
		return helper.isEnabled();
	}

	@Override
	public void onApplicationCreate(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		addCommonCustomDimension(CustomDimension.INSTALLATION_SOURCE.name(), AbstractApplication.get().getInstallationSource());
		addCommonCustomDimension(CustomDimension.DEVICE_TYPE.name(), AndroidUtils.getDeviceType());
		// The int is sent as text, e.g. a smallest width of 360 dp becomes "360".
		addCommonCustomDimension(CustomDimension.SMALLEST_WIDTH_DP.name(), String.valueOf(configuration.smallestScreenWidthDp));
		addCommonCustomDimension(CustomDimension.SCREEN_DENSITY.name(), ScreenUtils.getScreenDensity());
		// The boolean becomes "true" or "false".
		addCommonCustomDimension(CustomDimension.IS_EMULATOR.name(), String.valueOf(EmulatorUtils.isEmulator()));
	}

	@Override
	public void onActivityStart(Activity activity, String analyticsScreenName, Map<String, String> tags, String referrer, Object regionId) {
		// A screen with a null analytics name produces no hit at all, not even the referrer
		// dimension.
		if (analyticsScreenName != null) {
			HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
			// The referrer goes on first and the subclass hook runs after it, so the hook sees a
			// builder that already holds the referrer.
			addCustomDimension(screenViewBuilder, CustomDimension.REFERRER.name(), referrer);
			onActivityStartTrack(screenViewBuilder, activity);
			helper.sendScreenView(analyticsScreenName, screenViewBuilder);
		}
	}

	/**
	 * Adds what a screen view carries besides the referrer.
	 */
	protected void onActivityStartTrack(HitBuilders.ScreenViewBuilder screenViewBuilder, Object activity) {
	}

	/**
	 * These protected wrappers only delegate to the helper.
	 */
	protected Boolean hasCommonCustomDimension(String name) {
		return helper.hasCommonCustomDimension(name);
	}

	protected void addCommonCustomDimension(String name, String value) {
		helper.addCommonCustomDimension(name, value);
	}

	protected void addCustomDimension(HitBuilders.ScreenViewBuilder screenViewBuilder, String name, String value) {
		helper.addCustomDimension(screenViewBuilder, name, value);
	}

	protected void sendEvent(String category, String action, String label) {
		helper.sendEvent(category, action, label);
	}

	protected void sendEvent(String category, String action, String label, Boolean nonInteraction) {
		helper.sendEvent(category, action, label, nonInteraction);
	}
}
