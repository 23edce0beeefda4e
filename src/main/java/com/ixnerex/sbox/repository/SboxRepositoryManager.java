/*
 * Process-wide repository manager for the search box. init builds the single instance from the
 * application context and registers it with RepositoryManager, and get returns it. The
 * repositories it creates are the ones that last-search storage looks up by class.
 */
package com.ixnerex.sbox.repository;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

import java.util.ArrayList;
import java.util.List;

public class SboxRepositoryManager extends RepositoryManager{

	private static SboxRepositoryManager instance;
	
	private Context context;

    protected SboxRepositoryManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must be called before get or any storeSearch; each call replaces the instance and registers
     * it again.
     */
    public static void init() {
        instance = new SboxRepositoryManager(AbstractApplication.get());
        RepositoryManager.register(instance);
    }
    
    /**
     * Returns null until init has run.
     */
    public static SboxRepositoryManager get() {
        return instance;
    }
	
	@Nullable
    @Override
    protected List<String> getLinkedRepositoryManagerNames() {
        // Returns null, so no other managers are linked.
        return null;
    }

	@Nullable
	@Override
	protected List<Repository<?>> createRepositories() {
		// One repository for each search type: unified (flight), hotel and package.
		List<Repository<?>> repositories = new ArrayList<Repository<?>>();
		repositories.add(new UnifiedSearchRepository(context));
		repositories.add(new HotelLastSearchRepository(context));
		repositories.add(new PackageSearchRepository(context));
		return repositories;
	}

	@Nullable
	@Override
	protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
		// Returns null, so no SQLite upgrade steps are given.
		return null;
	}

}
