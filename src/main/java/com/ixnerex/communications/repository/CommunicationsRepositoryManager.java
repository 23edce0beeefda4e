/*
 * Singleton repository manager for the communications module's SQLite data. It declares five push
 * notification repositories and the schema upgrade steps, which the RepositoryManager base class
 * works with. init builds the instance on AbstractApplication.get() and registers it with the base
 * class.
 */
package com.ixnerex.communications.repository;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.communications.repository.sqlite.FenixPushNotificationRepository;
import com.ixnerex.communications.repository.sqlite.FlightAlertPushNotificationRepository;
import com.ixnerex.communications.repository.sqlite.HotelAlertPushNotificationRepository;
import com.ixnerex.communications.repository.sqlite.PromotionPushNotificationRepository;
import com.ixnerex.communications.repository.sqlite.TextAndRedirectPushNotificationRepository;
import com.ixnerex.communications.repository.sqlite.upgrade.CommunicationsUpgradesStepV190050500;
import com.ixnerex.communications.repository.sqlite.upgrade.CommunicationsUpgradesStepV190050700;
import com.ixnerex.communications.repository.sqlite.upgrade.CommunicationsUpgradesStepV190050900;
import com.ixnerex.communications.repository.sqlite.upgrade.CommunicationsUpgradesStepV190070100;

import java.util.ArrayList;
import java.util.List;

public class CommunicationsRepositoryManager extends RepositoryManager {

    private static CommunicationsRepositoryManager instance;

    /**
     * Each call creates and registers a new instance, which replaces the one that get returns.
     */
    public static void init() {
        instance = new CommunicationsRepositoryManager();
        register(instance);
    }

    /**
     * Returns null until init has run at least once.
     */
    public static CommunicationsRepositoryManager get() {
        return instance;
    }

    private CommunicationsRepositoryManager() {
        super(AbstractApplication.get());
    }

    @Override
    @Nullable
    protected List<Repository<?>> createRepositories() {
        // A fresh list is built on each call, with one repository per notification table: hotel
        // alert, flight alert, promotion, Fenix and text-and-redirect.
        List<Repository<?>> repositories = new ArrayList<Repository<?>>();
        repositories.add(new HotelAlertPushNotificationRepository());
        repositories.add(new FlightAlertPushNotificationRepository());
        repositories.add(new PromotionPushNotificationRepository());
        repositories.add(new FenixPushNotificationRepository());
        repositories.add(new TextAndRedirectPushNotificationRepository());
        return repositories;
    }

    @Override
    @Nullable
    protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
        // Steps are listed in ascending order of the version in their names, from V190050500 to
        // V190070100.
        List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
        upgradeSteps.add(new CommunicationsUpgradesStepV190050500());
        upgradeSteps.add(new CommunicationsUpgradesStepV190050700());
        upgradeSteps.add(new CommunicationsUpgradesStepV190050900());
        upgradeSteps.add(new CommunicationsUpgradesStepV190070100());
        return upgradeSteps;
    }

    @Nullable
    @Override
    protected List<String> getLinkedRepositoryManagerNames() {
        // Null means this manager declares no linked repository managers, which is why the method
        // is marked Nullable.
        return null;
    }
}
