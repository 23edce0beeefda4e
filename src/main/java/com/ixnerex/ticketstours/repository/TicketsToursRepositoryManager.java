/*
 * Sets up the repository manager for this module as a singleton. init builds it on the application
 * context and registers it. It declares one repository, the destination service search, and one
 * SQLite upgrade step, and it links to the shopping repository manager by name.
 */
package com.ixnerex.ticketstours.repository;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.shopping.repository.ShoppingRepositoryManager;
import com.ixnerex.ticketstours.repository.sqlite.DestinationServiceSearchRepository;
import com.ixnerex.ticketstours.repository.sqlite.DestinationServiceSearchUpgradesStepV190050900;

import java.util.ArrayList;
import java.util.List;

public class TicketsToursRepositoryManager extends RepositoryManager {

	/**
	 * Set only by init, so get returns null until init has run; the static helpers of the search
	 * repository depend on this.
	 */
	private static TicketsToursRepositoryManager instance;

	public static void init() {
		instance = new TicketsToursRepositoryManager();
		register(instance);
	}

	public static TicketsToursRepositoryManager get() {
		return instance;
	}

	private TicketsToursRepositoryManager() {
		// Takes the application from AbstractApplication.get(), so that application must exist
		// before init is called.
		super(AbstractApplication.get());
	}

	@Override
	@Nullable
	protected List<Repository<?>> createRepositories() {

		List<Repository<?>> repositories = new ArrayList<Repository<?>>();
		repositories.add(new DestinationServiceSearchRepository());

		return repositories;
	}

	@Override
	@Nullable
	protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {

		List<SQLiteUpgradeStep> steps = Lists.newArrayList();
		// This step renames the older search table to the name the repository now uses.
		steps.add(new DestinationServiceSearchUpgradesStepV190050900());

		return steps;
	}
	
    @Override
    @Nullable
    protected List<String> getLinkedRepositoryManagerNames() {
        // Links by name to the shopping manager, whose domain supplies the SortingValue type that
        // the search rows store.
        return Lists.newArrayList(ShoppingRepositoryManager.NAME);
    }

}
