/*
 * Base for use cases that load a TripContainer; subclasses assign the protected field in
 * doExecute, and callers read it through the getter.
 */
package com.ixnerex.account.usecase.trips;

import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.commons.android.usecase.AbstractUseCase;

public abstract class GetTripsUseCase extends AbstractUseCase {
    protected TripContainer tripContainer;
    
    public TripContainer getTripContainer() {
        return tripContainer;
    }
}
