/*
 * Keeps one promotions repository manager built on the application context and registers it with
 * RepositoryManager. It supplies the repository list and the SQLite upgrade step list that the
 * inherited manager uses. init must run before get, which otherwise returns null; calling init
 * again replaces the held instance and registers the new one too.
 */
package com.ixnerex.promotions.repository;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.promotions.repository.sqlite.PromotionsContainerRepository;
import com.ixnerex.promotions.repository.sqlite.upgrade.PromotionsUpgradesStepV190050100;

import java.util.ArrayList;
import java.util.List;

public class PromotionsRepositoryManager extends RepositoryManager {

    private static PromotionsRepositoryManager instance;

    /**
     * Overwrites any earlier instance and registers the new one with RepositoryManager.
     */
    public static void init() {
        instance = new PromotionsRepositoryManager();
        RepositoryManager.register(instance);
    }

    public static PromotionsRepositoryManager get() {
        return instance;
    }

    private PromotionsRepositoryManager() {
        super(AbstractApplication.get());
    }

    @Override
    @Nullable
    protected List<Repository<?>> createRepositories() {
        // PromotionsContainerRepository is the only top-level repository; its three string tables
        // hang off it as internal repositories.
        List<Repository<?>> repositories = new ArrayList<>();
        repositories.add(new PromotionsContainerRepository());

        return repositories;
    }

    @Override
    @Nullable
    protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
        List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
        // Exactly one upgrade step is listed.
        upgradeSteps.add(new PromotionsUpgradesStepV190050100());

        return upgradeSteps;
    }

    @Override
    @Nullable
    protected List<String> getLinkedRepositoryManagerNames() {
        // Null here means no linked repository managers are declared.
        return null;
    }

}
