/*
 * Counts the stored notifications whose SEEN column holds "0", querying the notification
 * repository by that field.
 */
package com.ixnerex.usecase.notifications;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.repository.sqlite.NotificationColumns;

import java.util.List;

public class NotificationsCountUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -6700183888942308403L;
	/**
	 * Null until the use case has run.
	 */
	private Integer notificationsCount;

	@Override
	protected void doExecute() {
		Repository<NotificationEntity> notificationRepository = AppLibApplication.get().getRepositoryInstance(NotificationEntity.class);

		List<NotificationEntity> notificationList = notificationRepository.findByField(NotificationColumns.SEEN.getColumnName(), "0");
		// An empty result gives 0. The count is recomputed from the store on every run.
		notificationsCount = !notificationList.isEmpty() ? notificationList.size() : 0;

	}

	public Integer getNotificationsCount() {
		return notificationsCount;
	}
}
