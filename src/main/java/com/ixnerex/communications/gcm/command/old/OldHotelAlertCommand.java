/*
 * Hotel price alert. On top of the shared alert fields it reads hotel id, distribution, check-in
 * and check-out from the bundle, and it uses the hotel alert icon. Tapping opens a hotel search
 * created through HotelsApi. That search is built only when ShoppingApi reports availability, and
 * the intent is null otherwise.
 */
package com.ixnerex.communications.gcm.command.old;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.domain.old.OldHotelAlertPushNotification;
import com.ixnerex.communications.gcm.domain.old.OldPushNotification;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.shopping.ShoppingApi;

public class OldHotelAlertCommand extends OldAbstractAlertCommand {

	public static final String HOTEL_ID = "hotelId";
	public static final String DISTRIBUTION = "distribution";
	public static final String CHECKIN = "checkin";
	public static final String CHECKOUT = "checkout";

	private static final long serialVersionUID = -392660677310233471L;

	@Override
	protected OldPushNotification createAlertPushNotificationFromIntent(Bundle intent, String module, String name, String currencyMask, String price, String toCityIata, String toCityName,
		String toCityId, String country, String socialId) {

		// Hotel-only keys from the same bundle; any absent key gives null.
		String hotelId = intent.getString(HOTEL_ID);
		String distribution = intent.getString(DISTRIBUTION);
		String checkin = intent.getString(CHECKIN);
		String checkout = intent.getString(CHECKOUT);

		// The shared alert fields are copied the same way as in the flight alert command, then the
		// hotel fields.
		OldHotelAlertPushNotification oldHotelAlertPushNotification = new OldHotelAlertPushNotification();
		oldHotelAlertPushNotification.setName(name);
		oldHotelAlertPushNotification.setCurrencyMask(currencyMask);
		oldHotelAlertPushNotification.setPrice(price);
		oldHotelAlertPushNotification.setToCityIata(toCityIata);
		oldHotelAlertPushNotification.setToCityName(toCityName);
		oldHotelAlertPushNotification.setToCityId(toCityId);
		oldHotelAlertPushNotification.setCountry(country);
		oldHotelAlertPushNotification.setSocialId(socialId);
		oldHotelAlertPushNotification.setHotelId(hotelId);
		oldHotelAlertPushNotification.setDistribution(distribution);
		oldHotelAlertPushNotification.setCheckin(checkin);
		oldHotelAlertPushNotification.setCheckout(checkout);
		return oldHotelAlertPushNotification;
	}

	@Override
	protected int getLargeIconResourceId() {
		return R.drawable.cmn_notification_alert_hotel;
	}

	@Override
	protected Intent createAlertProductIntent(AbstractApplication abstractApplication, CurrentConfiguration currentConfiguration, OldPushNotification oldPushNotification) {
		Intent intent = null;
		// This availability check decides whether any tap intent is built; otherwise null reaches
		// the notification.
		if (ShoppingApi.isAvailable() == true) {

			OldHotelAlertPushNotification oldHotelAlertPushNotification = (OldHotelAlertPushNotification) oldPushNotification;

			String distribution = oldHotelAlertPushNotification.getDistribution();
			String checkin = oldHotelAlertPushNotification.getCheckin();
			String checkout = oldHotelAlertPushNotification.getCheckout();
			String hotelId = oldHotelAlertPushNotification.getHotelId();

			// The search receives only distribution, check-in, check-out and hotel id; the
			// destination city fields stay on the notification object.
			intent = HotelsApi.get().createHotelSearchIntent(CoreAndroidApplication.get(), distribution, checkin, checkout, hotelId);
		}
		return intent;
	}

}
