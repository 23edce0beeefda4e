/*
 * Singleton repository manager for flights. It supplies one search repository, one SQLite upgrade
 * step and a link to the shopping repository manager by name. init must run before get, which
 * returns null until then. The instance is built from AbstractApplication.get().
 */
package com.ixnerex.flights.repository;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.flights.repository.sqlite.FlightSearchRepository;
import com.ixnerex.flights.repository.sqlite.FlightUpgradesStepV190050902;
import com.ixnerex.shopping.repository.ShoppingRepositoryManager;

import java.util.ArrayList;
import java.util.List;

public class FlightsRepositoryManager extends RepositoryManager {

    private static FlightsRepositoryManager instance;

    /**
     * Calling init again creates and registers another manager and replaces the one get returns.
     */
    public static void init() {
        instance = new FlightsRepositoryManager();
        register(instance);
    }

    public static FlightsRepositoryManager get() {
        return instance;
    }

    private FlightsRepositoryManager() {
        super(AbstractApplication.get());
    }

    @Nullable
    @Override
    protected List<Repository<?>> createRepositories() {
        List<Repository<?>> repositories = new ArrayList<Repository<?>>();
        repositories.add(new FlightSearchRepository());
        return repositories;
    }

    @Nullable
    @Override
    protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
        List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
        upgradeSteps.add(new FlightUpgradesStepV190050902());
        return upgradeSteps;
    }

    @Nullable
    @Override
    protected List<String> getLinkedRepositoryManagerNames() {
        return Lists.newArrayList(ShoppingRepositoryManager.NAME);
    }
}
