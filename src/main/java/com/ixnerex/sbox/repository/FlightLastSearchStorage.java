/*
 * Last-search storage for flight searches, loaded through a FlightSearchLoadUseCase.
 */
package com.ixnerex.sbox.repository;

import com.ixnerex.sbox.usecase.FlightSearchLoadUseCase;

public class FlightLastSearchStorage extends AbstractLastSearchStorage<UnifiedSearch> {

    public FlightLastSearchStorage() {
        super(new FlightSearchLoadUseCase());
    }

    /**
     * The cast always holds, because the constructor passes in a FlightSearchLoadUseCase.
     */
    public void setPreLoadedSearch(UnifiedSearch preLoadedSearch) {
        ((FlightSearchLoadUseCase) getSearchLoadUseCase()).setPreLoadedSearch(preLoadedSearch);
    }
}
