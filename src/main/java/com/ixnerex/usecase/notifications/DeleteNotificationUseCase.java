/*
 * Removes one notification, set beforehand through setNotification, from the notification
 * repository when the use case runs.
 */
package com.ixnerex.usecase.notifications;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.notifications.NotificationEntity;

public class DeleteNotificationUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -3641222983732476612L;
	/**
	 * The field stays set after execution, so callers can read back which notification was
	 * removed.
	 */
	private NotificationEntity notification;
	
	@Override
	protected void doExecute() {
		Repository<NotificationEntity> notificationRepository = AppLibApplication.get().getRepositoryInstance(NotificationEntity.class);		
		notificationRepository.remove(notification);
	}
	
	public void setNotification(NotificationEntity notification) {
		this.notification = notification;
	}
	
	public NotificationEntity getNotification() {
		return notification;
	}
}
