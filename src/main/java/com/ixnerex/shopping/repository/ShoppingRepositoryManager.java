/*
 * Registers one process-wide repository manager for the shopping data, backed by the application
 * context. init() builds the instance and hands it to RepositoryManager.register; callers then
 * reach it through get() and ask it for a repository by item class, as CitySearchRepository does.
 * The manager supplies its repositories (city searches, currencies, cities) and the SQLite upgrade
 * steps that create and alter their tables, and it declares no linked managers.
 */
package com.ixnerex.shopping.repository;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.shopping.persistence.ShoppingCurrencyRepositoryFiller;
import com.ixnerex.shopping.repository.sqlite.CityRepository;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.repository.sqlite.CurrencyRepository;
import com.ixnerex.shopping.repository.sqlite.ShoppingUpgradesStepV190050500;
import com.ixnerex.shopping.repository.sqlite.ShoppingUpgradesStepV190060101;
import com.ixnerex.shopping.repository.sqlite.ShoppingUpgradesStepV190060200;
import com.ixnerex.shopping.repository.sqlite.ShoppingUpgradesStepVCore12;

import java.util.ArrayList;
import java.util.List;

public class ShoppingRepositoryManager extends RepositoryManager {
    public static final String NAME = getDefaultRepositoryManagerName(ShoppingRepositoryManager.class);
    private static ShoppingRepositoryManager instance;

    /**
     * Must run before any call to get(); the static field stays null until then, so get() would
     * return null.
     */
    public static void init() {
        instance = new ShoppingRepositoryManager();
        RepositoryManager.register(instance);
    }

    /**
     * Returns whatever the last init() stored, or null if init() has not run.
     */
    public static ShoppingRepositoryManager get() {
        return instance;
    }

    private ShoppingRepositoryManager() {
        super(AbstractApplication.get());
    }

    @Nullable
    @Override
    protected List<Repository<?>> createRepositories() {
        List<Repository<?>> repositories = new ArrayList<Repository<?>>();
        CurrencyRepository currencyRepository = new CurrencyRepository();
        // Only the currency repository gets a filler; the city and city-search repositories start
        // with none.
        currencyRepository.setRepositoryFiller(new ShoppingCurrencyRepositoryFiller());
        repositories.add(new CitySearchRepository());
        repositories.add(currencyRepository);
        repositories.add(new CityRepository());
        return repositories;
    }

    @Nullable
    @Override
    protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
        // Steps are listed in this order; ShoppingUpgradesStepV190060200 alters the shpCities and
        // shpCitySearchs tables that V190050500 and V190060101 create.
        List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
        upgradeSteps.add(new ShoppingUpgradesStepV190050500());
        upgradeSteps.add(new ShoppingUpgradesStepV190060101());
        upgradeSteps.add(new ShoppingUpgradesStepVCore12());
		upgradeSteps.add(new ShoppingUpgradesStepV190060200());
        return upgradeSteps;
    }

    @Nullable
    @Override
    protected List<String> getLinkedRepositoryManagerNames() {
        // Null is allowed by the @Nullable contract and means no linked manager names are
        // declared.
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
