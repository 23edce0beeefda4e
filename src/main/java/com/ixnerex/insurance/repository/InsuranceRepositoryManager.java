/*
 * Singleton repository manager for insurance storage. init creates the instance, registers it with
 * RepositoryManager and must run before get, which otherwise returns null. The base class calls
 * the factory methods to learn the repositories, the SQLite upgrade steps and the manager names
 * this one is linked to.
 */
package com.ixnerex.insurance.repository;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.insurance.repository.sqlite.InsuranceSearchRepository;
import com.ixnerex.insurance.repository.sqlite.upgrade.InsuranceUpgradeV190050300;
import com.ixnerex.insurance.repository.sqlite.upgrade.InsuranceUpgradesStepV190050900;
import com.ixnerex.shopping.repository.ShoppingRepositoryManager;

import java.util.ArrayList;
import java.util.List;

public class InsuranceRepositoryManager extends RepositoryManager {

	private static InsuranceRepositoryManager	instance;

	public static void init() {
		instance = new InsuranceRepositoryManager();
		RepositoryManager.register(instance);
	}

	public static InsuranceRepositoryManager get() {
		return instance;
	}

	/**
	 * The private constructor passes the application from AbstractApplication.get(), so new
	 * instances come only through init.
	 */
	private InsuranceRepositoryManager() {
		super(AbstractApplication.get());
	}

	@Nullable
	@Override
	protected List<Repository<?>> createRepositories() {
		List<Repository<?>> repositories = new ArrayList<>();
		repositories.add(new InsuranceSearchRepository());
		return repositories;
	}

	@Nullable
	@Override
	protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
		List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
		upgradeSteps.add(new InsuranceUpgradeV190050300());
		upgradeSteps.add(new InsuranceUpgradesStepV190050900());
		return upgradeSteps;
	}

	@Nullable
	@Override
	protected List<String> getLinkedRepositoryManagerNames() {
		// The shopping manager is the only manager named as linked.
		return Lists.newArrayList(ShoppingRepositoryManager.NAME);
	}
}
