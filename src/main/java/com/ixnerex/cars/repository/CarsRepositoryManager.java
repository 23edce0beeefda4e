/*
 * Provides the single repository manager for the cars module, built over the application context.
 * init must run before get, because get returns null until then; init also registers the new
 * instance through the base class. The manager creates one repository, for stored car searches,
 * supplies no SQLite upgrade steps (null), and names the shopping repository manager as linked.
 */
package com.ixnerex.cars.repository;

import android.support.annotation.Nullable;

import com.ixnerex.cars.repository.sqlite.CarSearchRepository;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.shopping.repository.ShoppingRepositoryManager;

import java.util.ArrayList;
import java.util.List;

public class CarsRepositoryManager extends RepositoryManager {


    
	private static CarsRepositoryManager instance;
	
	public static void init() {
		instance = new CarsRepositoryManager();
		register(instance);
	}
	
    public static CarsRepositoryManager get() {
    	return instance;
    }
	
	private CarsRepositoryManager() {
		super(AbstractApplication.get());
	}

	@Override
	@Nullable
    protected List<Repository<?>> createRepositories() {
        List<Repository<?>> repositories = new ArrayList<Repository<?>>();
        repositories.add(new CarSearchRepository());
        return repositories;
    }
    
    @Override
	@Nullable
    protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
    	return null;
    }
    
    @Override
    @Nullable
    protected List<String> getLinkedRepositoryManagerNames() {
    	return Lists.newArrayList(new String[] { ShoppingRepositoryManager.NAME });
    }
	
}
