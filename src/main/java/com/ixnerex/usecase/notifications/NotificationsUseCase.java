/*
 * Lists the stored notifications that apply to the configuration given at construction, keeping
 * only those whose isSupported check passes.
 */
package com.ixnerex.usecase.notifications;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.notifications.NotificationEntity;

import java.util.List;

public class NotificationsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 7035430241329591080L;
	private List<NotificationEntity> notificationsList;
	/**
	 * Fixed for each instance; every run filters against this configuration.
	 */
	private CurrentConfiguration currentConfiguration;
	
	public NotificationsUseCase(CurrentConfiguration currentConfiguration){
		this.currentConfiguration = currentConfiguration;
	}

	@Override
	protected void doExecute() {
		Repository<NotificationEntity> notificationRepository = AppLibApplication.get().getRepositoryInstance(NotificationEntity.class);
		
		List<NotificationEntity> notifications = notificationRepository.getAll();
		// A new list is built on every run, so a list returned earlier by the getter is not
		// changed by a later run. The result keeps the order returned by the repository.
		notificationsList = Lists.newArrayList();
		
		for (NotificationEntity notificationEntity : notifications) {
			if (notificationEntity.isSupported(currentConfiguration)) {
				notificationsList.add(notificationEntity);
			}
		}
	}

	/**
	 * Null until the use case has run.
	 */
	public List<NotificationEntity> getNotificationsList() {
		return notificationsList;
	}
}
