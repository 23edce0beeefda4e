/*
 * Keeps a process-wide registry of named managers, each of which lazily builds a container of
 * repositories keyed by item class and answers lookups first locally and then through other
 * registered managers it names as links. A subclass supplies the repositories, the SQLite upgrade
 * steps and the link names, and the container is built from those callbacks on first use.
 * Attaching a repository also attaches its internal repositories. When SQLite is enabled, the
 * manager hooks into the helper from SQLiteHelper.getInstance, so database creation runs the
 * create-table SQL of every attached SQLite repository and upgrades run the subclass's steps. A
 * manager must be registered before another manager's container links to it by name.
 */
package com.ixnerex.commons.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;

public abstract class RepositoryManager {

    private static final Logger LOGGER = LoggerUtils.getLogger(RepositoryManager.class);
    /**
     * Registry keyed by getName(). It is a concurrent map so that registration and lookup can come
     * from different threads, and putIfAbsent keeps the first manager stored for a name.
     */
    private static final ConcurrentHashMap<String, RepositoryManager> repositoryManagers = new ConcurrentHashMap<>();

    /**
     * Stays true unless the enableSQLite constructor is given false, and only then does
     * getSQLiteHelper throw. The dbName constructor leaves it true.
     */
    private boolean sqliteEnabled = true;
    private SQLiteHelper dbHelper;
    /**
     * Built once by getInnerContainer. It is volatile so that the unsynchronized first read in
     * that method sees a fully published container.
     */
    private volatile InnerContainer innerContainer;
    /**
     * Guarded by this manager's monitor. It is set while createRepositories and
     * getLinkedRepositoryManagers run, so a re-entrant getInnerContainer call on the same thread
     * is reported instead of recursing, because the monitor is reentrant.
     */
    private boolean initializationInProgress = false;

    /**
     * Routes SQLiteHelper's lifecycle callbacks back to this manager; the private constructor
     * registers one instance per manager.
     */
    private class InnerSQLiteHelperCallbacks extends SQLiteHelper.AbstractSQLiteHelperCallbacks {

        @Override
        public void onCreate(SQLiteDatabase database) {
            // Getting the container here may be what first triggers createRepositories, so the
            // tables created are those of every repository attached at that point, internal ones
            // included.
            InnerContainer container = getInnerContainer();
            Set<Repository<? extends Identifiable>> repositories = container.getRepositories();
            String createTableSQL = null;
            // Iterates in attach order, since the set is a LinkedHashSet, so a repository's table
            // is created before those of its internal repositories. Repositories that are not
            // SQLiteRepository, or that return null SQL, are skipped.
            for (Repository<? extends Identifiable> rep : repositories) {
                if (rep instanceof SQLiteRepository) {
                    createTableSQL = ((SQLiteRepository<? extends Identifiable>) rep).getCreateTableSQL();
                    if (createTableSQL != null) {
                        if (database instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.execSQL(database, createTableSQL);
                        } else {
                            database.execSQL(createTableSQL);
                        }
                    }
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            LOGGER.debug("Upgrading DB from version " + oldVersion + " to " + newVersion + " for " + getClass().getName());
            // Steps are requested from the subclass on each upgrade; null means nothing runs.
            List<SQLiteUpgradeStep> upgradeSteps = createSQLiteUpgradeSteps();
            if (upgradeSteps != null) {
                for (SQLiteUpgradeStep sqLiteUpgradeStep : upgradeSteps) {
                    // A step runs when its version is above oldVersion, in list order, with no
                    // check against newVersion. For example, upgrading from 2 to 4 with steps
                    // versioned 1, 2, 3 and 4 runs steps 3 and 4. List order therefore decides
                    // execution order.
                    if (sqLiteUpgradeStep.getVersion() > oldVersion) {
                        sqLiteUpgradeStep.upgrade(database, oldVersion, newVersion);
                    }
                }
            }
        }

        @Override
        protected int getPriority() {
            return getSQLiteHelperCallbackPriority();
        }
    }

    /**
     * Registers under getName(). A second manager with a name already taken is not stored, only
     * logged as a warning, and the first one stays in effect.
     */
    public static void register(RepositoryManager repositoryManager) {
        RepositoryManager previous = repositoryManagers.putIfAbsent(repositoryManager.getName(), repositoryManager);
        if (previous != null) {
            LoggerUtils.logWarningException(LOGGER, "Duplicate RepositoryManager with name " + repositoryManager.getName() + " registering RepositoryManager " + repositoryManager.getClass().getName());
        }
    }

    /**
     * Throws IllegalArgumentException for an unknown name instead of returning null. As a result,
     * linking to an unregistered manager fails when the linking manager's container is built.
     */
    public static RepositoryManager getRepositoryManager(@NonNull String name) {
        RepositoryManager repositoryManager = repositoryManagers.get(name);
        if (repositoryManager == null) {
            throw new IllegalArgumentException("RepositoryManager with name " + name + " not found, the RepositoryManager must be registered before it is used (see RepositoryManager.register(..))");
        }
        return repositoryManager;
    }

    /**
     * @return the registered managers
     */
    public static java.util.Collection<RepositoryManager> getRepositoryManagers() {
        // Returns the live values view of the registry, so managers registered later also appear
        // in it.
        return repositoryManagers.values();
    }

    /**
     * Like getRepositoryInstance, but null when neither this manager nor a linked one has it.
     */
    @WorkerThread
    public <M extends Identifiable> Repository<M> findRepositoryInstance(Class<M> persistentClass) {
        // Starts a fresh search with no visited set and, unlike getRepositoryInstance(Class), does
        // not throw on a miss.
        return getRepositoryInstance(persistentClass, null);
    }

    /**
     * The default name is the fully qualified class name, so two instances of the same subclass
     * collide in the registry unless getName is overridden.
     */
    protected static String getDefaultRepositoryManagerName(Class<? extends RepositoryManager> repositoryManagerClass) {
        return repositoryManagerClass.getName();
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    public static void reset() {
        // Only empties the registry. Managers already built keep their containers and the linked
        // managers they already resolved.
        repositoryManagers.clear();
    }

    /**
     * With a null helper nothing is hooked, so onCreate and onUpgrade never reach this manager.
     */
    private RepositoryManager(SQLiteHelper dbHelper) {
        if (dbHelper != null) {
            this.dbHelper = dbHelper;
            this.dbHelper.registerSQLiteHelperCallbacks(new InnerSQLiteHelperCallbacks());
        }
    }

    protected RepositoryManager(Context context) {
        this(context, true);
    }

    protected RepositoryManager(Context context, boolean enableSQLite) {
        // When SQLite is disabled no helper is fetched at all, and dbHelper stays null.
        this(enableSQLite ? SQLiteHelper.getInstance(context) : null);
        sqliteEnabled = enableSQLite;
    }

    /**
     * Uses a helper for a specific database name and version; sqliteEnabled keeps its default of
     * true.
     */
    protected RepositoryManager(Context context, String dbName, int dbVersion) {
        this(SQLiteHelper.getInstance(context, dbName, dbVersion));
    }

    @WorkerThread
    public <M extends Identifiable> Repository<M> getRepositoryInstance(Class<M> persistentClass) {
        // Throws when neither this manager nor any manager reachable through links has a
        // repository for the class.
        Repository<M> repository = getRepositoryInstance(persistentClass, null);
        if (repository == null) {
            throw new IllegalArgumentException("Repository doesn't found for " + persistentClass.getName() + " in " + getClass().getName());
        }
        return repository;
    }

    /**
     * Depth-first search: the local map first, then each linked manager in declared order,
     * stopping at the first hit. visited is shared across the recursion so that cycles end. For
     * example, if A links B, B links A and neither has the class, A marks itself and asks B, B
     * marks itself and skips A, and both return null.
     */
    private <M extends Identifiable> Repository<M> getRepositoryInstance(Class<M> persistentClass, Set<RepositoryManager> visited) {
        Repository<M> repository = null;
        InnerContainer container = getInnerContainer();
        // A local hit also runs the repository's initializeRepositoryIfNeeded, on every lookup.
        repository = container.getLocalRepository(persistentClass);
        if (repository == null) {
            if (visited == null) {
                visited = new HashSet<>();
            }
            visited.add(this);

            if (container.hasLinkedRepositoryManagers()) {
                Set<RepositoryManager> repositoryManagers = container.getLinkedRepositoryManagers();
                for (RepositoryManager repositoryManager : repositoryManagers) {
                    if (!visited.contains(repositoryManager)) {
                        repository = repositoryManager.getRepositoryInstance(persistentClass, visited);
                        if (repository != null) {
                            break;
                        }
                    }
                }
            }
        }
        return repository;
    }

    public SQLiteHelper getSQLiteHelper() {
        // Checked before returning, so a manager built with SQLite disabled throws instead of
        // handing out a null helper.
        if (!sqliteEnabled) {
            throw new UnsupportedOperationException("This RepositoryManager does not support SQLite");
        }
        return dbHelper;
    }

    /**
     * Defaults to 0 unless a subclass overrides it; the callbacks' getPriority hands the value to
     * SQLiteHelper.
     */
    protected int getSQLiteHelperCallbackPriority() {
        return 0;
    }

    /**
     * May return null or an empty list. A repository whose item class is already taken is skipped
     * with a warning.
     */
    @Nullable
    protected abstract List<Repository<?>> createRepositories();

    @Nullable
    protected abstract List<SQLiteUpgradeStep> createSQLiteUpgradeSteps();

    /**
     * Each name must already be registered when the container is built, or getRepositoryManager
     * throws.
     */
    @Nullable
    protected abstract List<String> getLinkedRepositoryManagerNames();

    @NonNull
    public String getName() {
        return getDefaultRepositoryManagerName(getClass());
    }

    /**
     * Double-checked lazy initialization: the fast path reads the volatile field without locking,
     * and the locked path reads it again in case another thread built it meanwhile. The flag turns
     * a same-thread re-entry, such as createRepositories asking this manager for a repository,
     * into an IllegalStateException. The finally block clears the flag even when construction
     * fails, so a later call retries.
     */
    private InnerContainer getInnerContainer() {
        InnerContainer container = innerContainer;
        if (container == null) {
            synchronized (this) {
                if (initializationInProgress) {
                    throw new IllegalStateException("Circular dependency in RepositoryManager initialization, initialization already in progress for " + getClass().getName());
                }
                initializationInProgress = true;
                try {
                    container = innerContainer;
                    if (container == null) {
                        container = new InnerContainer(createRepositories(), getLinkedRepositoryManagerNames());
                        innerContainer = container;
                    }
                } finally {
                    initializationInProgress = false;
                }
            }
        }
        return container;
    }

    private class InnerContainer {

        /**
         * Indexes only the repositories returned by createRepositories. Internal repositories are
         * attached but cannot be reached by lookup.
         */
        private Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositoriesMap = new HashMap<>();
        /**
         * Holds every attached repository, internal ones included, in attach order, and prevents
         * the same instance from being attached twice.
         */
        private Set<Repository<?>> repositories = new LinkedHashSet<>();
        /**
         * Stays null when no links are named.
         */
        private Set<RepositoryManager> linkedRepositoryManagers;

        InnerContainer(List<Repository<?>> repositories, List<String> linkedRepositoryManagerNames) {
            addRepositories(repositories);
            addLinkedRepositoryManagers(linkedRepositoryManagerNames);
        }

        private void addRepositories(List<Repository<?>> newRepositories) {
            if (newRepositories != null && !newRepositories.isEmpty()) {
                for (Repository<?> repository : newRepositories) {
                    // The first repository for an item class wins. Later ones are not attached at
                    // all, so their internal repositories are skipped too.
                    Class<? extends Identifiable> itemClass = (Class<? extends Identifiable>) repository.getItemClass();
                    if (!repositoriesMap.containsKey(itemClass)) {
                        repositoriesMap.put(itemClass, repository);
                        attach(repository);
                    } else {
                        LoggerUtils.logWarningException(LOGGER, "Mulitple repositories for the same item class " + itemClass.getSimpleName() + ", ignoring repository " + repository.getClass().getSimpleName());
                    }
                }
            }
        }

        private void addLinkedRepositoryManagers(List<String> linkedRepositoryManagerNames) {
            if (linkedRepositoryManagerNames != null && !linkedRepositoryManagerNames.isEmpty()) {
                linkedRepositoryManagers = new LinkedHashSet<>();
                for (String name : linkedRepositoryManagerNames) {
                    RepositoryManager repositoryManager = getRepositoryManager(name);
                    if (repositoryManager != null) {
                        linkedRepositoryManagers.add(repositoryManager);
                    }
                }
            }
        }

        /**
         * Adds the repository before recursing, so a repository that lists itself, or a cycle
         * among internal repositories, is attached only once. onAttach runs once per distinct
         * instance.
         */
        private void attach(Repository<?> repository) {
            if (!repositories.contains(repository)) {
                repositories.add(repository);
                repository.onAttach(RepositoryManager.this);

                Set<Repository<?>> internalRepositories = repository.getInternalRepositories();
                if (internalRepositories != null && !internalRepositories.isEmpty()) {
                    for (Repository<?> internalRepository : internalRepositories) {
                        attach(internalRepository);
                    }
                }
            }
        }

        @Nullable
        <M extends Identifiable> Repository<M> getLocalRepository(Class<M> persistentClass) {
            Repository<M> repository = (Repository<M>) repositoriesMap.get(persistentClass);
            if (repository != null) {
                repository.initializeRepositoryIfNeeded();
            }
            return repository;
        }

        boolean hasLinkedRepositoryManagers() {
            return linkedRepositoryManagers != null && !linkedRepositoryManagers.isEmpty();
        }

        @Nullable
        Set<RepositoryManager> getLinkedRepositoryManagers() {
            return linkedRepositoryManagers;
        }

        Set<Repository<? extends Identifiable>> getRepositories() {
            // Casts through Set<?> to change only the generic view; callers get the same set, not
            // a copy.
            return ((Set<Repository<? extends Identifiable>>) (Set<?>) repositories);
        }

    }
}
