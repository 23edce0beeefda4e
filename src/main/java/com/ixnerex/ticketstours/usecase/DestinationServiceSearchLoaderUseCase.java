/*
 * Reads the stored default activities search from the SQLite repository when innerExecute runs,
 * and keeps it for callers to read through its getter afterwards.
 */
package com.ixnerex.ticketstours.usecase;

import android.support.annotation.Nullable;

import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.repository.sqlite.DestinationServiceSearchRepository;

/**
 * Loads the recently searched cities and the last stored activities search.
 */
public class DestinationServiceSearchLoaderUseCase extends ShoppingSearchLoaderUseCase {

    private DestinationServiceSearch destinationServiceSearch;

    @Override
    protected void innerExecute() {
        // Each run replaces whatever search an earlier run kept.
        this.destinationServiceSearch = DestinationServiceSearchRepository.getDefaultDestinationServiceSearch();
    }

    /**
     * Null before innerExecute has run, and whenever the repository returns none.
     */
    @Nullable
    public DestinationServiceSearch getDestinationServiceSearch() {
        return destinationServiceSearch;
    }
}
