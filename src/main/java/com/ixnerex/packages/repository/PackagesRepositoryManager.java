/*
 * Singleton repository manager for package data. init creates the sole instance and registers it
 * with RepositoryManager; get then hands out that instance. The superclass calls the overridden
 * factories to learn which repositories to open, which SQLite upgrade steps to run, and which
 * other managers this one is linked to.
 */
package com.ixnerex.packages.repository;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.packages.repository.sqlite.PackageSearchRepository;
import com.ixnerex.packages.repository.sqlite.PackageUpgradesStepV190050900;
import com.ixnerex.packages.repository.sqlite.PackageUpgradesStepV190060101;
import com.ixnerex.packages.repository.sqlite.PackageUpgradesStepV190060200;
import com.ixnerex.shopping.repository.ShoppingRepositoryManager;

import java.util.ArrayList;
import java.util.List;

public class PackagesRepositoryManager extends RepositoryManager {

    private static PackagesRepositoryManager instance;

    /**
     * Must run before get is used; until then get returns null, and a second call replaces the
     * stored instance and registers it once more.
     */
    public static void init() {
        instance = new PackagesRepositoryManager();
        RepositoryManager.register(instance);
    }

    public static PackagesRepositoryManager get() {
        return instance;
    }

    private PackagesRepositoryManager() {
        // Binds the manager to the running application, so AbstractApplication must already be set
        // up when init is called.
        super(AbstractApplication.get());
    }

    @Nullable
    @Override
    protected List<Repository<?>> createRepositories() {
        // The package search repository is the only repository this manager owns.
        List<Repository<?>> repositories = new ArrayList<Repository<?>>();
        repositories.add(new PackageSearchRepository());
        return repositories;
    }

    @Override
    @Nullable
    protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
        // Steps are added oldest first by the version in their class names; a new step goes at the
        // end of the list.
        List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
        upgradeSteps.add(new PackageUpgradesStepV190050900());
        upgradeSteps.add(new PackageUpgradesStepV190060101());
        upgradeSteps.add(new PackageUpgradesStepV190060200());
        return upgradeSteps;
    }

    @Nullable
    @Override
    protected List<String> getLinkedRepositoryManagerNames() {
        // Links this manager to the shopping repository manager by its registered name.
        return Lists.newArrayList(ShoppingRepositoryManager.NAME);
    }
}
