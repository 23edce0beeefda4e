/*
 * Turns an incoming price-alert push message into a stored notification record and a system
 * notification that opens a flight or hotel search. execute first runs shouldSendNotification,
 * which checks the price-alert switch, a logged-in user, that the product is enabled in the
 * current configuration, and a matching social id. It then picks the title, large icon and tap
 * intent by the message kind. The private create*Intent overloads copy the push extras into a map
 * that is saved with the NotificationEntity, and the public static overloads later rebuild the
 * same search from that saved entity, so the keys written and read must stay in step.
 * shouldSendNotification reads the currentConfiguration field, so execute sets that field before
 * anything else.
 */
package com.ixnerex.android.dpns;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ixnerex.AndroidActivityHelper;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.collections.Maps;
import com.ixnerex.commons.notifications.NotificationType;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.service.WorkerService;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.IdGenerator;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchType;
import com.ixnerex.domain.flight.Minor;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.ui.flight.FlightListActivity;
import com.ixnerex.ui.hotel.HotelListActivity;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.gm.despegar.R;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class PriceAlertService extends DespegarLauncherService {

	private static final Logger LOGGER = LoggerUtils.getLogger(PriceAlertService.class);

	/**
	 * Extras key under which the product name is saved on the entity; getNotificationType reads it
	 * back to tell flight alerts from hotel alerts.
	 */
	private static final String PRICE_ALERT_NOTIFICATION_TYPE = "priceAlertNotificationTypes";
	private static final String ADULTS = "adults";
	private static final String INFANTS = "infants";
	private static final String MINORS = "minors";
	private static final String RETURN_DATE = "returnDate";
	private static final String DEPARTURE_DATE = "departureDate";
	private static final String FROM_CITY_IATA = "fromCityIATA";
	private static final String FROM_CITY_NAME = "fromCityName";
	private static final String TO_CITY_IATA = "toCityIATA";
	private static final String TO_CITY_NAME = "toCityName";
	private static final String DISTRIBUTION = "distribution";
	private static final String CHECKIN = "checkin";
	private static final String CHECKOUT = "checkout";
	private static final String HOTEL_ID = "hotelId";
	private static final String PRICE = "price";
	private static final String CURRENCY_MASK = "currencyMask";
	private static final String SOCIAL_ID = "socialId";
	/**
	 * Longest expanded text, in characters, that buildNotification keeps for the city-name wording
	 * before it falls back to the IATA-code wording.
	 */
	private static final int MAX_BIG_TEXT_SIZE = 28;
	/**
	 * Assigned in execute for each alert kind and read later in the same call, for both the stored
	 * title and the notification title; it is instance state, not a local.
	 */
	private int contentTitleResId;
	/**
	 * Cached by execute so shouldSendNotification, which takes only the intent, can check whether
	 * the product is enabled.
	 */
	private CurrentConfiguration currentConfiguration;

	@Override
	protected void execute(Intent intent, CurrentConfiguration currentConfiguration) {
		// Must be assigned before shouldSendNotification runs, because that method dereferences
		// this field.
		this.currentConfiguration = currentConfiguration;
		if (!shouldSendNotification(intent)) {
			LOGGER.debug("Price alert push-notification will not be send.");
			return;
		}

		Intent resultIntent;
		Map<String, String> extras = Maps.newHashMap();
		int largeImageId;
		// Enum valueOf throws if the message-key extra is absent or is not a constant name.
		// shouldSendNotification has already parsed the same extra, so such input never gets this
		// far.
		switch (DespegarGcmMessage.valueOf(intent.getStringExtra(DespegarMessageResolver.get().getMessageKeyExtraName()))) {
		case ALERT_MATCH_FLIGHT:
			contentTitleResId = R.string.flightAlert;
			largeImageId = R.drawable.notification_flight;
			// Besides returning the tap intent, this fills extras with the search parameters that
			// are persisted below.
			resultIntent = createFlightIntent(intent, currentConfiguration, extras);
			break;
		case ALERT_MATCH_HOTEL:
			contentTitleResId = R.string.hotelAlert;
			largeImageId = R.drawable.notification_hotel;
			resultIntent = createHotelIntent(intent, currentConfiguration, extras);
			break;
		default:
			LOGGER.warn("Unkown alert type");
			return;
		}
		
		// Saves the message kind on the entity so isFlightNotification can later pick the flight
		// or hotel rebuild path.
		extras.put(DespegarMessageResolver.get().getMessageKeyExtraName(), intent.getStringExtra(DespegarMessageResolver.get().getMessageKeyExtraName()));
		// The description passes IATA codes; getDescription chooses its wording from which of the
		// from/to codes are non-null.
		NotificationEntity notificationEntity = createAndSaveNotificationEntity(LocalizationUtils.getString(this.contentTitleResId),
				getDescription(intent.getStringExtra(FROM_CITY_IATA), intent.getStringExtra(TO_CITY_IATA), intent.getStringExtra(CURRENCY_MASK), intent.getStringExtra(PRICE)), extras);
		// Links the tap intent to the saved record through the entity id, so the entity must be
		// saved first.
		resultIntent.putExtra(AndroidActivityHelper.NOTIFICATION_ID, notificationEntity.getId());
		
		Notification notification = buildNotification(intent.getStringExtra(FROM_CITY_IATA), intent.getStringExtra(FROM_CITY_NAME),
				intent.getStringExtra(TO_CITY_IATA), intent.getStringExtra(TO_CITY_NAME), intent.getStringExtra(CURRENCY_MASK), intent.getStringExtra(PRICE), 
				LocalizationUtils.getString(this.contentTitleResId), intent.getStringExtra(DespegarMessageResolver.get().getMessageKeyExtraName()).toLowerCase(), resultIntent, largeImageId);
		NotificationUtils.sendNotification(IdGenerator.getIntId(), notification);
	}

	/**
	 * Anything that isFlightNotification rejects is rebuilt as a hotel search, so there is no
	 * third branch.
	 */
	public static Intent createIntent(Context context, NotificationEntity notification, CurrentConfiguration configuration){
		return isFlightNotification(notification) ? createFlightIntent(context, notification, configuration) : createHotelIntent(context, notification, configuration);
	}

	/**
	 * An entity without the message-key extra passes null to valueOf, which throws; entities saved
	 * by execute always carry that extra.
	 */
	public static boolean isFlightNotification(NotificationEntity notification){
		return DespegarGcmMessage.ALERT_MATCH_FLIGHT.equals(DespegarGcmMessage.valueOf(notification.getExtra(DespegarMessageResolver.get().getMessageKeyExtraName(), null)));
	}
	
	private static Notification buildNotification(String fromCityIATA, String fromCityName, String toCityIATA,
			String toCityName, String currencyMask, String price, String title, String notificationName, Intent resultIntent, int largeImageId) {

		NotificationBuilder notificationBuilder = new NotificationBuilder();
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setTicker(title);
		notificationBuilder.setContentText(getDescription(fromCityIATA, toCityIATA, currencyMask, price));
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setBlueLight();
		notificationBuilder.setSound(R.raw.notification);
		
		// Prefers the readable city names. For example, if that text runs to 35 characters, it
		// exceeds 28 and the IATA-code text is used instead. When fromCityName is null, the
		// IATA-code text is used directly.
		String bigText = null;
		if(fromCityName != null){
			bigText = getDescription(fromCityName, toCityName, currencyMask, price);
		}
		if(bigText == null || bigText.length() > MAX_BIG_TEXT_SIZE){
			bigText = getDescription(fromCityIATA, toCityIATA, currencyMask, price);
		}
		notificationBuilder.setBigTextStyle(title, bigText);
		notificationBuilder.setNotificationName(notificationName);
		
		notificationBuilder.setSmallIcon(R.drawable.notification_logo);
		notificationBuilder.setContentIntent(resultIntent);
		notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(AbstractApplication.get().getResources(), largeImageId));

		return notificationBuilder.build();
	}

	/**
	 * Three outcomes: both codes give the flight route text, and only a destination gives the
	 * hotel-by-city text. Neither code, or only a from code, gives the hotel-by-id text.
	 */
	private static String getDescription(String fromCityIATA, String toCityIATA, String currencyMask, String price) {
		String message;
		if (fromCityIATA != null && toCityIATA != null) {
			message = LocalizationUtils.getString(R.string.pushFlight, fromCityIATA, toCityIATA, currencyMask, price);
		} else if (toCityIATA != null) {
			message = LocalizationUtils.getString(R.string.pushHotelByCity, toCityIATA, currencyMask, price);
		} else {
			message = LocalizationUtils.getString(R.string.pushHotelByOid, currencyMask, price);
		}
		return message;
	}

	/**
	 * Copies every flight extra into data; the public NotificationEntity overload reads these same
	 * keys back when the stored notification is opened.
	 */
	private Intent createFlightIntent(Intent intent, CurrentConfiguration currentConfiguration, Map<String, String> data) {

		data.put(PRICE_ALERT_NOTIFICATION_TYPE, ProductType.FLIGHT.getProductName());
		data.put(ADULTS, intent.getStringExtra(ADULTS));
		data.put(INFANTS, intent.getStringExtra(INFANTS));
		data.put(MINORS, intent.getStringExtra(MINORS));
		data.put(DEPARTURE_DATE, intent.getStringExtra(DEPARTURE_DATE));
		data.put(RETURN_DATE, intent.getStringExtra(RETURN_DATE));
		data.put(FROM_CITY_IATA, intent.getStringExtra(FROM_CITY_IATA));
		data.put(TO_CITY_IATA, intent.getStringExtra(TO_CITY_IATA));
		data.put("productTypeExtraKey", ProductType.FLIGHT.name());
		
		return createFlightIntent(getApplicationContext(), intent.getStringExtra(ADULTS), intent.getStringExtra(INFANTS),
				intent.getStringExtra(MINORS), intent.getStringExtra(RETURN_DATE), intent.getStringExtra(DEPARTURE_DATE),
				intent.getStringExtra(FROM_CITY_IATA), intent.getStringExtra(TO_CITY_IATA), currentConfiguration);
	}

	/**
	 * Missing extras default to "", and Integer.parseInt("") in the builder throws
	 * NumberFormatException, so the stored entity must still hold the passenger counts.
	 */
	public static Intent createFlightIntent(Context context, NotificationEntity notificationEntity, CurrentConfiguration currentConfiguration) {

		final String adults = notificationEntity.getExtra(ADULTS, "");
		final String infants = notificationEntity.getExtra(INFANTS, "");
		final String minors = notificationEntity.getExtra(MINORS, "");
		final String returnDate = notificationEntity.getExtra(RETURN_DATE, "");
		final String departureDate = notificationEntity.getExtra(DEPARTURE_DATE, "");
		final String fromCityIATA = notificationEntity.getExtra(FROM_CITY_IATA, "");
		final String toCityIATA = notificationEntity.getExtra(TO_CITY_IATA, "");
		return createFlightIntent(context, adults, infants, minors, returnDate, departureDate, fromCityIATA, toCityIATA, currentConfiguration);
	}

	/**
	 * Each infant becomes a Minor(1) and each minor a Minor(2). For example, infants "1" and
	 * minors "2" give a list of three: 1, 2, 2. Counts must parse as integers, and both dates are
	 * read as dd-MM-yyyy.
	 */
	public static Intent createFlightIntent(Context ctx, String adults, String infants, String minors, String returnDate, String departureDate,
			String fromCityIATA, String toCityIATA, CurrentConfiguration configuration) {
		FlightSearch flightSearch = new FlightSearch();
		List<Minor> minorsList = Lists.newArrayList();
		for (int i = 0; i < Integer.parseInt(infants); i++) {
			minorsList.add(new Minor(Integer.valueOf(1)));
		}
		for (int i = 0; i < Integer.parseInt(minors); i++) {
			minorsList.add(new Minor(Integer.valueOf(2)));
		}
		flightSearch.setMinors(minorsList);
		
		flightSearch.setAdultCount(Integer.parseInt(adults));
		flightSearch.setBackDate(DateUtils.parse(returnDate, "dd-MM-yyyy"));
		flightSearch.setDepartureDate(DateUtils.parse(departureDate, "dd-MM-yyyy"));
		flightSearch.setFromId(fromCityIATA);
		flightSearch.setDestinationId(toCityIATA);
		flightSearch.setSearchType(FlightSearchType.NORMAL_SEARCH_FROM_PRICE_ALERT_NOTIFICATION);
		return FlightListActivity.getStartIntent(ctx, configuration, flightSearch, null);
	}

	/**
	 * Hotel counterpart of the flight overload: it fills data with the keys the public overload
	 * reads back.
	 */
	private Intent createHotelIntent(Intent intent, CurrentConfiguration currentConfiguration, Map<String, String> data) {

		data.put(PRICE_ALERT_NOTIFICATION_TYPE, ProductType.HOTEL.getProductName());
		data.put(DISTRIBUTION, intent.getStringExtra(DISTRIBUTION));
		data.put(CHECKIN, intent.getStringExtra(CHECKIN));
		data.put(CHECKOUT, intent.getStringExtra(CHECKOUT));
		data.put(HOTEL_ID, intent.getStringExtra(HOTEL_ID));
		data.put("productTypeExtraKey", ProductType.HOTEL.name());
		
		return createHotelIntent(getApplicationContext(), intent.getStringExtra(DISTRIBUTION), intent.getStringExtra(CHECKIN),
				intent.getStringExtra(CHECKOUT), intent.getStringExtra(HOTEL_ID), currentConfiguration);
	}

	/**
	 * The CHECKIN and CHECKOUT values are passed into the builder's departureDate and returnDate
	 * parameters, which become checkin and checkout.
	 */
	public static Intent createHotelIntent(Context context, NotificationEntity notificationEntity, CurrentConfiguration currentConfiguration) {
		final String distribution = notificationEntity.getExtra(DISTRIBUTION, "");
		final String departureDate = notificationEntity.getExtra(CHECKIN, "");
		final String returnDate = notificationEntity.getExtra(CHECKOUT, "");
		final String hotelId = notificationEntity.getExtra(HOTEL_ID, "");
		return createHotelIntent(context, distribution, departureDate, returnDate, hotelId, currentConfiguration);
	}

	/**
	 * hotelId must parse as a long; an empty or null id makes Long.parseLong throw.
	 */
	public static Intent createHotelIntent(Context ctx, String distribution, String departureDate, String returnDate, String hotelId, CurrentConfiguration configuration) {
		HotelSearch hotelSearch = new HotelSearch();
		hotelSearch.setDistribution(distribution);
		hotelSearch.setCheckin(DateUtils.parse(departureDate, "dd-MM-yyyy"));
		hotelSearch.setCheckout(DateUtils.parse(returnDate, "dd-MM-yyyy"));
		hotelSearch.setHotelId(Long.parseLong(hotelId));
		hotelSearch.setSearchType(HotelSearchType.NORMAL_ID_SEARCH);
		return HotelListActivity.getStartIntentWithDetails(ctx, configuration, hotelSearch);
	}

	/**
	 * Returns true only when every check passes. A disabled feature, no user or no login
	 * credentials all leave it false without logging.
	 */
	private boolean shouldSendNotification(Intent intent) {
		boolean result = false;
		if (AndroidApplication.get().getDespegarApplicationContext().isPriceAlertsEnabled()) {
			User currentUser = SocialUtils.getCurrentUser();
			if (currentUser != null && currentUser.getLoginCredentials() != null) {

				ProductType productType;
				switch (DespegarGcmMessage.valueOf(intent.getStringExtra(DespegarMessageResolver.get().getMessageKeyExtraName()))) {
				case ALERT_MATCH_FLIGHT:
					productType = ProductType.FLIGHT;
					break;
				case ALERT_MATCH_HOTEL:
					productType = ProductType.HOTEL;
					break;
				default:
					LOGGER.warn("Unkown alert type");
					return result;
				}

				if (currentConfiguration.isProductEnabled(productType)) {
					// A push message without the social-id extra makes equals run on null and
					// throw.
					result = intent.getStringExtra(SOCIAL_ID).equals(currentUser.getId());
				} else {
					LOGGER.warn(productType.name() + " push notification will not be send, product is not supported in this country.");
				}
			}
		}
		return result;
	}

	/**
	 * Wraps the push payload in an intent and hands it to WorkerService, which runs it in this
	 * service and so reaches execute.
	 */
	public static void start(Bundle bundle) {
		final Intent intent = new Intent();
		intent.putExtras(bundle);
		WorkerService.runIntentInService(AbstractApplication.get(), intent, PriceAlertService.class, false);
	}
	
	/**
	 * Builds an unseen price-alert record with an empty picture URL and adds it to the repository
	 * before returning it, so execute can then read its id.
	 */
	private static NotificationEntity createAndSaveNotificationEntity(String title, String description, Map<String, String> extra){
		NotificationEntity notification = new NotificationEntity();
		notification.setTitle(title);
		notification.setSeen(false);
		notification.setDescription(description);
		notification.setType(NotificationType.PRICE_ALERT_NOTIFICATIONS);
		notification.setReceivedDate(DateUtils.now());
		notification.setExtras(extra);
		notification.setPictureUrl("");
		
		final Repository<NotificationEntity> repository = AndroidApplication.get().getRepositoryInstance(NotificationEntity.class);
		repository.add(notification);		
		return notification;
	}
	
	/**
	 * Reads the product name that the private intent builders wrote under
	 * PRICE_ALERT_NOTIFICATION_TYPE.
	 */
	public static ProductType getNotificationType(NotificationEntity notification){
		return ProductType.findByProductName(notification.getExtra(PRICE_ALERT_NOTIFICATION_TYPE, null));
	}	
	
}
