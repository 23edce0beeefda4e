/*
 * Registers a singleton RepositoryManager that has no repositories and no linked managers, and
 * only supplies a list of SQLite upgrade steps. init() must run before get(), which returns null
 * until then. Calling init() again replaces the instance and registers a second one. The
 * constructor reads AbstractApplication.get(), so the application must exist first.
 */
package com.ixnerex.repository;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190020800;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190030900;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190050700;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190060100;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepVCore12;

import java.util.List;

public class AppLibRepositoryManager extends RepositoryManager {

    private static AppLibRepositoryManager instance;

    public static void init() {
        // The instance is assigned before register, so get() already returns it if it is called
        // during registration.
        instance = new AppLibRepositoryManager();
        register(instance);
    }

    public static AppLibRepositoryManager get() {
        return instance;
    }

    // *******************************************
    // RepositoryManager methods
    // *******************************************

    private AppLibRepositoryManager() {
        super(AbstractApplication.get());
    }

    @Nullable
    @Override
    protected List<Repository<?>> createRepositories() {
        // Returns null rather than an empty list, as the @Nullable contract allows.
        return null;
    }

    @Nullable
    @Override
    protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
        // A new list is built on each call. Steps are added in a fixed order, and that order is
        // what the superclass receives, so a new step goes where it belongs in the sequence.
        List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();

        upgradeSteps.add(new UpgradesStepV190020800());
        upgradeSteps.add(new UpgradesStepV190030900());
        upgradeSteps.add(new UpgradesStepV190050700());
        upgradeSteps.add(new UpgradesStepV190060100());
        upgradeSteps.add(new UpgradesStepVCore12());
        return upgradeSteps;
    }

    @Override
    protected int getSQLiteHelperCallbackPriority() {
        // Integer.MAX_VALUE is the largest int, so no other manager can report a higher priority
        // value.
        return Integer.MAX_VALUE;
    }

    @Nullable
    @Override
    protected List<String> getLinkedRepositoryManagerNames() {
        return null;
    }

}
