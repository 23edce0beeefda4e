/*
 * Turns a price-alert push into an Android notification. It reads the alert fields that every
 * alert shares out of the bundle and passes them to a subclass, which builds the concrete alert
 * object. The notification is then built from that object, and tapping it opens an intent chosen
 * by the subclass. Sending requires a stored preference, which counts as enabled when absent, and
 * a logged-in user. Subclasses supply the large icon, the parsed object and the tap intent.
 * OldAbstractNotificationCommand.execute calls parse, then check, then build, in that order.
 */
package com.ixnerex.communications.gcm.command.old;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.communications.gcm.command.PushNotificationBuilder;
import com.ixnerex.communications.gcm.domain.old.OldAlertPushNotification;
import com.ixnerex.communications.gcm.domain.old.OldPushNotification;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public abstract class OldAbstractAlertCommand extends OldAbstractNotificationCommand {

	/**
	 * Preference key read in shouldSendNotification; a device that never stored it counts as
	 * enabled, because true is passed as the default.
	 */
	private static final String ALERT_PREFERENCES = "notification.priceAlert.enabled";
	/**
	 * The bundle value under this key becomes the alert's name, which createNotification hands to
	 * the PushNotificationBuilder constructor.
	 */
	public static final String NAME = "textLocKey";
	public static final String PRICE = "price";
	public static final String CURRENCY_MASK = "currencyMask";
	public static final String TO_CITY_NAME = "toCityName";
	public static final String TO_CITY_IATA = "toCityIATA";
	public static final String TO_CITY_ID = "toCityId";
	public static final String COUNTRY = "country";
	public static final String SOCIAL_ID = "socialId";

	@Override
	protected OldPushNotification createOldPushNotificationFromIntent(Bundle bundle) {
		// Bundle.getString yields null for any absent key, and these nulls reach the subclass
		// unchanged.
		String name = bundle.getString(NAME);
		String module = bundle.getString(MODULE);
		String currencyMask = bundle.getString(CURRENCY_MASK);
		String price = bundle.getString(PRICE);
		String toCityIata = bundle.getString(TO_CITY_IATA);
		String toCityName = bundle.getString(TO_CITY_NAME);
		String toCityId = bundle.getString(TO_CITY_ID);
		String country = bundle.getString(COUNTRY);
		String socialId = bundle.getString(SOCIAL_ID);
		return createAlertPushNotificationFromIntent(bundle, module, name, currencyMask, price, toCityIata, toCityName, toCityId, country, socialId);
	}

	@Override
	protected boolean shouldSendNotification(OldPushNotification pushNotification) {
		// The && short-circuits, so the account check runs only when alerts are enabled; both must
		// hold for the push to be shown.
		return SharedPreferencesUtils.loadPreferenceAsBoolean(ALERT_PREFERENCES, true) && AccountApi.get().getDespegarUserManager().isUserLogged();
	}

	@Override
	protected Notification createNotification(OldPushNotification oldPushNotification) {
		// Relies on createAlertPushNotificationFromIntent returning an OldAlertPushNotification;
		// any other type throws ClassCastException here.
		OldAlertPushNotification OldAlertPushNotification = (OldAlertPushNotification) oldPushNotification;
		PushNotificationBuilder builder = new PushNotificationBuilder(OldAlertPushNotification.getName());
		builder.setTitle(OldAlertPushNotification.getTitle());
		builder.setMessage(OldAlertPushNotification.getDescription());
		builder.setTicker(OldAlertPushNotification.getTitle());
		builder.setLargeIcon(getLargeIconResourceId());
		// currentConfiguration was set by execute just before this call; the shown subclasses
		// return a null intent when their product module is unavailable.
		Intent actionIntent = createAlertProductIntent(AbstractApplication.get(), currentConfiguration, oldPushNotification);
		builder.setContentIntent(actionIntent);
		return builder.build();
	}

	protected abstract int getLargeIconResourceId();

	protected abstract OldPushNotification createAlertPushNotificationFromIntent(Bundle bundle, String module, String name, String currencyMask, String price, String toCityIata, String toCityName, String toCityId, String country,
		String socialId);

	protected abstract Intent createAlertProductIntent(AbstractApplication application, CurrentConfiguration currentConfiguration, OldPushNotification pushNotification);

}
