/*
 * Holds the single manager for hotel persistence. init must run first: it builds the instance on
 * the application context and registers it, and get returns null before that. The manager declares
 * the hotel search repository, one schema upgrade step, and a link to the shopping manager by
 * name.
 */
package com.ixnerex.hotels.repository;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.hotels.repository.sqlite.HotelSearchRepository;
import com.ixnerex.hotels.repository.sqlite.HotelUpgradesStepV190050900;
import com.ixnerex.shopping.repository.ShoppingRepositoryManager;

import java.util.ArrayList;
import java.util.List;

public class HotelsRepositoryManager extends RepositoryManager {
    
    private static HotelsRepositoryManager instance;
    
    /**
     * Each call replaces the stored instance and registers the new one.
     */
    public static void init() {
        instance = new HotelsRepositoryManager();
        register(instance);
    }

    public static HotelsRepositoryManager get() {
        return instance;
    }

    private HotelsRepositoryManager() {
        super(AbstractApplication.get());
    }

    @Override
    @Nullable
    protected List<Repository<?>> createRepositories() {
        List<Repository<?>> repositories = new ArrayList<>();
        // HotelSearchRepository.storeHotelSearch and getDefaultHotelSearch look this repository up
        // through get(), so it has to stay in this list.
        repositories.add(new HotelSearchRepository());
        return repositories;
    }
    
    @Override
    @Nullable
    protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
        List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
        upgradeSteps.add(new HotelUpgradesStepV190050900());
        return upgradeSteps;
    }
    
    @Override
    @Nullable
    protected List<String> getLinkedRepositoryManagerNames() {
        // Gives only the shopping manager's NAME constant, not an instance.
        return Lists.newArrayList(ShoppingRepositoryManager.NAME);
    }

}
