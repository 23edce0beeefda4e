/*
 * Provides the travel kit's RepositoryManager as a single shared instance with no linked managers.
 * It supplies luggage, luggage item, currency value and country repositories plus one SQLite
 * upgrade step. init must run before get, because get returns the static field, which is null
 * until init assigns it.
 */
package com.ixnerex.travelkit.repository;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.travelkit.repository.myluggage.LuggageItemRepository;
import com.ixnerex.travelkit.repository.myluggage.LuggageRepository;
import com.ixnerex.travelkit.repository.sqlite.CountryRepository;
import com.ixnerex.travelkit.repository.sqlite.CurrencyValueRepository;
import com.ixnerex.travelkit.repository.sqlite.upgrade.TravelKitUpgradesStepV190050602;

import java.util.ArrayList;
import java.util.List;

public class TravelKitRepositoryManager extends RepositoryManager {

	private static TravelKitRepositoryManager instance;
	
	/**
	 * Each call builds and registers a new manager and replaces the stored one, so calling it
	 * twice registers two managers.
	 */
	public static void init() {
		instance = new TravelKitRepositoryManager();
		register(instance);
	}
	
	public static TravelKitRepositoryManager get() {
		return instance;
	}
	
	private TravelKitRepositoryManager() {
		// Takes the application from AbstractApplication.get(), so the application must already
		// exist when init runs.
		super(AbstractApplication.get());
	}
	
	@Nullable
	@Override
	protected List<Repository<?>> createRepositories() {
		// New repository objects are created on each call, in this order.
		List<Repository<?>> repositories = new ArrayList<Repository<?>>();
		repositories.add(new LuggageRepository());
		repositories.add(new LuggageItemRepository());
		repositories.add(new CurrencyValueRepository());
		repositories.add(new CountryRepository());
		return repositories;
	}

	@Nullable
	@Override
	protected List<String> getLinkedRepositoryManagerNames() {
		return null;
	}
	
	@Nullable
	@Override
	protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
		// The list holds exactly one step.
		List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
		upgradeSteps.add(new TravelKitUpgradesStepV190050602());
		return upgradeSteps;
	}
}
