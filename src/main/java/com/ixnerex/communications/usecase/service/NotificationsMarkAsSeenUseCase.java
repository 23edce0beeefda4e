/*
 * Sends a notifications patch request, built with its flag set to true, to the remote API for the
 * current UPA tracker id; nothing is stored locally and no result is kept.
 */
package com.ixnerex.communications.usecase.service;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.hawaii.service.request.PatchNotificationsRequest;
import com.ixnerex.core.analytics.upa.UpaContext;

public class NotificationsMarkAsSeenUseCase extends DefaultAbstractUseCase {

	private static final long	serialVersionUID	= -5209485181792331161L;

	@Override
	protected void doExecute() {
		String upaId = UpaContext.get().getUpaTrackerId();
		PatchNotificationsRequest patchNotificationsRequest = new PatchNotificationsRequest(true);
		CommunicationsAppModule.get().getHawaiiMobileApiService().patchNotifications(upaId, patchNotificationsRequest);
	}
}
