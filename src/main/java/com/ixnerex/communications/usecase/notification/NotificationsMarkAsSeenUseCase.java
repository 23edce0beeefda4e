/*
 * Marks the user's notifications as seen on the server. When the use case runs, it reads the
 * current tracker id and sends a patch request built with true through the module's mobile API
 * service.
 */
package com.ixnerex.communications.usecase.notification;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.hawaii.service.request.PatchNotificationsRequest;
import com.ixnerex.core.analytics.upa.UpaContext;

public class NotificationsMarkAsSeenUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -5209485181792331161L;
	
	@Override
	protected void doExecute() {
		// The id is read at execution time, so it reflects the tracking context current when the
		// use case runs.
		String upaId = UpaContext.get().getUpaTrackerId();
		PatchNotificationsRequest patchNotificationsRequest = new PatchNotificationsRequest(true);
		CommunicationsAppModule.get().getHawaiiMobileApiService().patchNotifications(upaId, patchNotificationsRequest);
	}

}
