/*
 * Background worker that completes a reservation from the transaction id in its intent and then
 * announces it. When booking notifications are enabled, it stores a NotificationEntity and posts a
 * system notification whose tap opens the reservation detail carrying that entity's id. It then
 * schedules hotel-review and city-guide alarms. If no reservation comes back or the finish step
 * failed, it logs the use case's exception and passes the intent to IntentRetryUtils. start()
 * wraps a bundle into an intent and queues it through WorkerService.
 */
package com.ixnerex.android.dpns;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ixnerex.AndroidActivityHelper;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.IntentRetryUtils;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.notifications.NotificationType;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.service.WorkerService;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.IdGenerator;
import com.ixnerex.domain.alarm.DespegarAlarmType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.ui.mydespegar.reservations.ReservationDetailActivity;
import com.ixnerex.usecase.mydespegar.CompleteReservationUseCase;
import com.gm.despegar.R;

public class ReservationIssuedService extends DespegarLauncherService {
	public static final String ID_CRO = "idCro";
	public static final String PRODUCT_TYPE = "productType";
	private static final String NOTIFICATION_NAME = "reservationIssued";

	@Override
	protected void execute(Intent intent, CurrentConfiguration currentConfiguration) {
		// The value under ID_CRO serves two purposes: it is the use case's transaction id and it
		// is an extra saved on the notification entity.
		String idCro = intent.getStringExtra(ID_CRO);
		CompleteReservationUseCase completeReservationUseCase = new CompleteReservationUseCase();
		// The use case is configured only through setters, so they come before run(); email
		// verification is switched off here.
		completeReservationUseCase.setVerifyEmail(false);
		completeReservationUseCase.setTransactionId(idCro);
		completeReservationUseCase.run();

		AbstractReservation reservation = completeReservationUseCase.getReservation();
		// Success needs both a non-null reservation and no finish failure; if either check fails,
		// the else branch logs and retries instead.
		if (reservation != null && !completeReservationUseCase.isFinishFailed()) {
			// The preference defaults to true, so a user who never changed the setting still gets
			// booking notifications.
			Boolean bookingNotifications = SharedPreferencesUtils.loadPreferenceAsBoolean(NotificationType.BOOKING_NOTIFICATIONS.getName(), true);
			if (bookingNotifications) {
				NotificationBuilder nb = new NotificationBuilder();
				nb.setSmallIcon(R.drawable.notification_logo);
				nb.setLargeIcon(BitmapFactory.decodeResource(AbstractApplication.get().getResources(), reservation.getProductType().getNotificationIcon()));
				nb.setTicker(R.string.reservationIssuedTickerText);
				nb.setContentTitle(R.string.reservationIssuedContentTitle);
				nb.setContentText(R.string.reservationIssuedContentText);
				nb.setWhen(System.currentTimeMillis());
				nb.setWhiteLight();
				nb.setSound(R.raw.notification);
				nb.setPrivateVisibility();

				// The entity is saved before the content intent is built because the intent
				// carries the stored entity's id to link the tap back to this record.
				NotificationEntity notificationEntity = saveNotification(idCro, reservation.getProductType());

				Intent notificationIntent = ReservationDetailActivity.getStartIntent(getApplicationContext(),
						currentConfiguration, completeReservationUseCase.getReservation(), false);
				notificationIntent.putExtra(AndroidActivityHelper.NOTIFICATION_ID, notificationEntity.getId());

				// The name is the fixed prefix, a hyphen, then getProductName(), giving one name
				// per product type.
				nb.setNotificationName(NOTIFICATION_NAME + "-" + reservation.getProductType().getProductName());
				nb.setContentIntent(notificationIntent);
				// Each post draws its id from IdGenerator rather than using a constant.
				NotificationUtils.sendNotification(IdGenerator.getIntId(), nb);
			}
			// Alarms are scheduled outside the preference check, so turning off booking
			// notifications does not stop them.
			DespegarAlarmType.HOTEL_REVIEW.addAlarms(reservation);
			DespegarAlarmType.CITY_GUIDE.addAlarms(reservation);
		} else {
			AbstractApplication.get().getExceptionHandler().logHandledException(completeReservationUseCase.getAbstractException());
			// The original intent, with all its extras, is handed on for another attempt.
			IntentRetryUtils.retry(intent);
		}
	}

	/**
	 * Persists an unseen BOOKING_NOTIFICATIONS entry with the same title and text as the system
	 * notification, plus the transaction id and product type name as extras. It returns the
	 * instance so the caller can read its id.
	 */
	private NotificationEntity saveNotification(String idCro, ProductType productType) {
		Repository<NotificationEntity> repositoryInstance = AndroidApplication.get().getRepositoryInstance(NotificationEntity.class);
		NotificationEntity notificationEntity = new NotificationEntity();
		notificationEntity.setTitle(getResources().getString(R.string.reservationIssuedContentTitle));
		notificationEntity.setDescription(getResources().getString(R.string.reservationIssuedContentText));
		notificationEntity.setType(NotificationType.BOOKING_NOTIFICATIONS);
		notificationEntity.setReceivedDate(DateUtils.now());
		notificationEntity.setSeen(false);
		notificationEntity.addExtra(ID_CRO, idCro);
		notificationEntity.addExtra(PRODUCT_TYPE, productType.getName());
		repositoryInstance.add(notificationEntity);
		return notificationEntity;
	}

	/**
	 * Copies every extra from the bundle onto a new intent and queues it for this service; the
	 * bundle needs ID_CRO for execute to find the reservation.
	 */
	public static void start(Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtras(bundle);

		WorkerService.runIntentInService(AbstractApplication.get(), intent, ReservationIssuedService.class, false);
	}

}
