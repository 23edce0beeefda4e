/*
 * Loads the notifications whose ids were set through setSeenNotificationsIdList, turns on each
 * one's seen flag and stores it again.
 */
package com.ixnerex.usecase.notifications;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.notifications.NotificationEntity;

import java.util.List;

public class NotificationsMarkAsSeenUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -5209485181792331161L;
	/**
	 * Defaults to an empty list, so doExecute has a list to pass even when no ids were set.
	 */
	private List<String> seenNotificationsIdList = Lists.newArrayList();

	@Override
	protected void doExecute() {
		Repository<NotificationEntity> notificationRepository = AppLibApplication.get().getRepositoryInstance(NotificationEntity.class);
		List<NotificationEntity> seenNotifications = notificationRepository.getAll(seenNotificationsIdList);

		for(NotificationEntity notification : seenNotifications) {
			notification.setSeen(true);
			// Each notification is written back with its own update call.
			notificationRepository.update(notification);
		}
	}
	
	public void setSeenNotificationsIdList(List<String> seenNotificationsIdList){
		this.seenNotificationsIdList = seenNotificationsIdList;
	}
}
