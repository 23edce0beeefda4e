/*
 * An immutable snapshot of the package search-box state, holding the search, the error bit mask
 * and the previously searched cities. The presenter builds it in getState and reads it back in
 * restoreState.
 */
package com.ixnerex.sbox.ui.packages;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.packages.PackageSearch;

import java.util.List;

public class PackagesSearchBoxState implements PackagesSearchBoxContract.State {

    private final PackageSearch currentSearch;
    /**
     * This holds the presenter's bit mask of error flags rather than message text; zero means no
     * errors.
     */
    private final int currentErrorMessages;
    private final List<AutocompleteItem> previouslySearchedCities;

    public PackagesSearchBoxState(PackageSearch currentSearch, int currentErrorMessages, List<AutocompleteItem> previouslySearchedCities) {
        this.currentSearch = currentSearch;
        this.currentErrorMessages = currentErrorMessages;
        this.previouslySearchedCities = previouslySearchedCities;
    }

    @Override
    @NonNull
    public PackageSearch getCurrentSearch() {
        return currentSearch;
    }

    @Override
    public int getCurrentErrorMessages() {
        return currentErrorMessages;
    }

    @Override
    @Nullable
    public List<AutocompleteItem> getPreviouslySearchedCities() {
        return previouslySearchedCities;
    }
}
