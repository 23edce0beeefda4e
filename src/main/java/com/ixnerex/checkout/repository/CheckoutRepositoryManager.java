/*
 * Holds the single checkout repository manager, which declares the country repository and the
 * SQLite upgrade steps that create its table. init must run before get, which returns null until
 * then. init also registers the instance with the base manager. The country repository gets a
 * filler that loads its data from the cross API.
 */
package com.ixnerex.checkout.repository;

import android.support.annotation.Nullable;

import com.ixnerex.checkout.persistence.CheckoutCountryRepositoryFiller;
import com.ixnerex.checkout.repository.sqlite.CountryRepository;
import com.ixnerex.checkout.repository.sqlite.upgrade.CheckoutUpgradesStepVCore12;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

import java.util.ArrayList;
import java.util.List;

public class CheckoutRepositoryManager extends RepositoryManager {

	private static CheckoutRepositoryManager instance;

	/**
	 * Calling init again builds and registers a second manager and replaces the reference that get
	 * returns.
	 */
	public static void init() {
		instance = new CheckoutRepositoryManager();
		register(instance);
	}

	public static CheckoutRepositoryManager get() {
		return instance;
	}

	/**
	 * Private, so init is the only way to create an instance. It binds to the application from
	 * AbstractApplication.get().
	 */
	private CheckoutRepositoryManager() {
		super(AbstractApplication.get());
	}

	@Override
	@Nullable
	protected List<Repository<?>> createRepositories() {
		List<Repository<?>> repositories = new ArrayList<Repository<?>>();
		
		
		// Country
		CountryRepository countries = new CountryRepository();
		// Without a filler, the repository has no source from which to load countries.
		countries.setRepositoryFiller(new CheckoutCountryRepositoryFiller());
		repositories.add(countries);
		
		return repositories;
	}

	@Override
	@Nullable
	protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
		
		final ArrayList<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();

		// This step creates the chkCountries table that CountryRepository reads and writes.
		upgradeSteps.add(new CheckoutUpgradesStepVCore12());
		
		return upgradeSteps;
	}

	@Override
	@Nullable
	protected List<String> getLinkedRepositoryManagerNames() {
		// Returning null declares that no other repository managers are linked to this one.
		return null;
	}
}
