package com.ixnerex.repository;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.AlarmExtraRepository;
import com.ixnerex.commons.repository.sqlite.AlarmRepository;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.repository.sqlite.CurrencyRepository;
import com.ixnerex.core.repository.sqlite.SyncMetadataRepository;
import com.ixnerex.repository.sqlite.AppRatingRepository;
import com.ixnerex.repository.sqlite.NotificationRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The repositories of the app's own models that its code reads by class through
 * AndroidApplication.getRepository: the rating prompt counters (AppRating), the old notifications
 * inbox (NotificationEntity), the legacy currencies (core Currency) and the sync metadata (SyncMetadata). Kept apart from AppLibRepositoryManager, which the start chain loads.
 */
public class AndroidRepositoryManager extends RepositoryManager {

	private static AndroidRepositoryManager instance;

	public static void init() {
		instance = new AndroidRepositoryManager();
		register(instance);
	}

	public static AndroidRepositoryManager get() {
		return instance;
	}

	private AndroidRepositoryManager() {
		super(AbstractApplication.get());
	}

	@Override
	protected List<Repository<?>> createRepositories() {
		List<Repository<?>> repositories = new ArrayList<Repository<?>>();
		repositories.add(new AppRatingRepository(getSQLiteHelper()));
		repositories.add(new NotificationRepository(getSQLiteHelper()));
		repositories.add(new CurrencyRepository(getSQLiteHelper()));
		repositories.add(new SyncMetadataRepository(getSQLiteHelper()));
		// The alarms (AbstractAlarmHelper reads them by class) and their extras table.
		repositories.add(new AlarmRepository(getSQLiteHelper()));
		repositories.add(new AlarmExtraRepository(getSQLiteHelper()));
		return repositories;
	}

	@Override
	@Nullable
	protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
		// The tables come from the repositories when the database is created.
		return null;
	}

	@Override
	@Nullable
	protected List<String> getLinkedRepositoryManagerNames() {
		return null;
	}
}
