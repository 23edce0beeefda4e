/*
 * Handles reservation pushes. Parsing reads only the reservation id, fixes the product type to
 * flight and takes the name from the subclass, and every such push is shown. getActionIntent
 * builds the tap intent through the account module using the currentConfiguration set in execute.
 */
package com.ixnerex.communications.gcm.command.old;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.communications.gcm.domain.old.OldPushNotification;
import com.ixnerex.communications.gcm.domain.old.OldReservationPushNotification;
import com.ixnerex.core.domain.ProductType;

public abstract class OldAbstractReservationCommand extends OldAbstractNotificationCommand {

	public static final String ID_CRO = "idCro";

	@Override
	protected OldPushNotification createOldPushNotificationFromIntent(Bundle intent) {
		
		OldReservationPushNotification oldReservationPushNotification = new OldReservationPushNotification();
		oldReservationPushNotification.setIdCro(intent.getString(ID_CRO));
		// The product type is not read from the bundle, so every reservation push handled here is
		// treated as a flight.
		oldReservationPushNotification.setProductType(ProductType.FLIGHT); // default
		oldReservationPushNotification.setName(getName());
		return oldReservationPushNotification;
	}

	@Override
	protected boolean shouldSendNotification(final OldPushNotification pushNotification) {
		// No preference or login gating applies, unlike the alert commands.
		return true;
	}

	protected Intent getActionIntent(OldPushNotification pushNotification) {
		OldReservationPushNotification reservationIssuedPushNotification = (OldReservationPushNotification) pushNotification;

		Intent intent = null;

		// When the account module is unavailable, null is returned and the subclasses pass that
		// null to setContentIntent.
		if (AccountApi.isAvailable() == true) {
			intent = AccountApi.get().getIntentForFullReservation(reservationIssuedPushNotification.getIdCro(), reservationIssuedPushNotification.getProductType(), currentConfiguration);
		}
		return intent;
	}

	protected abstract String getName();

}
