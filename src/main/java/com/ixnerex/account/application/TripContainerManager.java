/*
 * Keeps one trip container cached in memory over a repository that stores it, behind a lazily
 * created singleton. Reads fill the cache from the repository on first use. Replacing or removing
 * the container empties both the cache and the stored rows, so the next read goes back to the
 * repository.
 */
package com.ixnerex.account.application;

import android.support.annotation.WorkerThread;

import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.account.persistance.sqlite.TripContainerRepository;
import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

public class TripContainerManager {

    private Logger logger = LoggerUtils.getLogger(TripContainerManager.class);

    private volatile TripContainer tripContainer;
    private static TripContainerManager INSTANCE;
    private TripContainerRepository tripContainerRepository;

    private TripContainerManager() {
        tripContainerRepository = AccountAppModule.get().getTripContainerRepository();
    }

    public static synchronized TripContainerManager get() {
        if (INSTANCE == null) {
            INSTANCE = new TripContainerManager();
        }
        return INSTANCE;
    }

    @WorkerThread
    public synchronized TripContainer getTripContainer() {
        // A null from the repository leaves the cache empty, so the repository is asked again on
        // each call until a container exists.
        if (tripContainer == null) {
            logger.debug("getting trip container from DB");
            tripContainer = tripContainerRepository.getUniqueInstance();

            return tripContainer;
        }
        else {
            logger.debug("getting trip container from cache");

            return tripContainer;
        }
    }

    @WorkerThread
    public synchronized void setTripContainer(TripContainer tripContainer) {
        // The new container is saved but not cached; the next getTripContainer loads it back from
        // the repository.
        this.tripContainer = null;
        removeTripContainer();
        tripContainerRepository.save(tripContainer);
    }

    @WorkerThread
    public void removeTripContainer() {
        this.tripContainer = null;
        tripContainerRepository.removeAll();
    }
}
