/*
 * Handles a booking notification by running CompleteReservationUseCase inline for the transaction
 * id the notification carries, then exposes the reservation that use case returns.
 */
package com.ixnerex.usecase.notifications;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.usecase.mydespegar.CompleteReservationUseCase;

public class BookingNotificationUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 6914867763621709123L;
	private NotificationEntity notification;
	private AbstractReservation reservation;

	@Override
	protected void doExecute() {
		CompleteReservationUseCase completeReservationUseCase = new CompleteReservationUseCase();
		// Email verification is turned off here. A notification without an idCro extra passes the
		// default given on the next line.
		completeReservationUseCase.setVerifyEmail(false);
		completeReservationUseCase.setTransactionId(notification.getExtra("idCro", ""));
		completeReservationUseCase.run();
		reservation = completeReservationUseCase.getReservation();
		// Failures are logged and not rethrown from here, so getReservation may return null.
		if (reservation == null || completeReservationUseCase.isFinishFailed()) {
			AbstractApplication.get().getExceptionHandler().logHandledException(completeReservationUseCase.getAbstractException());
		}
	}

	/**
	 * Must be called before running, because doExecute reads the notification.
	 */
	public void setNotification(NotificationEntity notification) {
		this.notification = notification;
	}

	public AbstractReservation getReservation() {
		return reservation;
	}
}
