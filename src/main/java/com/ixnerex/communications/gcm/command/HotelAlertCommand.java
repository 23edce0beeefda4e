/*
 * Builds hotel price-alert pushes. It reads the hotel id, distribution and check-in and check-out
 * values from the push extras by the keys below. It then copies them, together with the common
 * alert fields already passed in as arguments, into a HotelAlertPushNotification. It also supplies
 * the hotel alert large icon and a tap intent produced by HotelsAlertPushNotificationStrategy.
 */
package com.ixnerex.communications.gcm.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.domain.HotelAlertPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.strategy.HotelsAlertPushNotificationStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class HotelAlertCommand extends AbstractAlertCommand {

	private static final long serialVersionUID = -392660677310233471L;

	/**
	 * These are the extra keys read in createAlertPushNotificationFromIntent. A missing key gives
	 * null from Bundle.getString, and that null is stored as is, because none of these fields is
	 * checked here.
	 */
	public static final String HOTEL_ID = "hotel_id";
	public static final String DISTRIBUTION = "distribution";
	public static final String CHECKIN = "checkin";
	public static final String CHECKOUT = "checkout";

	@Override
	protected PushNotification createAlertPushNotificationFromIntent(Bundle extras, String notificationId, String trackingSource, String module, String name, String currencyMask,
			String price, String toCityIata, String toCityName, String toCityId, String country, String socialId) {
		String hotelId = extras.getString(HOTEL_ID);
		String distribution = extras.getString(DISTRIBUTION);
		// Check-in and check-out are kept as the raw strings from the push, with no date parsing
		// at this point.
		String checkin = extras.getString(CHECKIN);
		String checkout = extras.getString(CHECKOUT);

		HotelAlertPushNotification notification = new HotelAlertPushNotification();
		notification.setNotificationId(notificationId);
		// Type is always ALERT and status always UNREAD. The dispatch date is the moment the
		// extras are parsed, not a value carried in the push.
		notification.setType(PushNotificationType.ALERT);
		notification.setDispatchDate(DateUtils.now());
		notification.setName(name);
		notification.setModule(module);
		notification.setTrackingSource(trackingSource);
		notification.setStatus(PushNotificationStatus.UNREAD);
		notification.setCurrencyMask(currencyMask);
		notification.setPrice(price);
		notification.setToCityIata(toCityIata);
		notification.setToCityName(toCityName);
		notification.setToCityId(toCityId);
		notification.setCountry(country);
		notification.setSocialId(socialId);
		notification.setHotelId(hotelId);
		notification.setDistribution(distribution);
		notification.setCheckin(checkin);
		notification.setCheckout(checkout);

		return notification;
	}

	@Override
	protected int getLargeIconResourceId() {
		return R.drawable.cmn_notification_alert_hotel;
	}

	@Override
	protected Intent createAlertProductIntent(Context context, CurrentConfiguration currentConfiguration, PushNotification notification) {
		return new HotelsAlertPushNotificationStrategy().getActionIntent(currentConfiguration, notification);
	}

}
