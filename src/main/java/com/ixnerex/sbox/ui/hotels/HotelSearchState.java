/*
 * Holds one hotel search box snapshot, made of the current HotelSearch, an int error value and the
 * previously searched cities. The constructor fixes all three, and the contract getters read them
 * back.
 */
package com.ixnerex.sbox.ui.hotels;

import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.hotels.HotelSearch;

import java.util.List;

class HotelSearchState implements HotelSearchBoxContract.State {

    private HotelSearch hotelSearch;
    private int errors;
    /**
     * Kept as the reference the caller passed, so later edits to that list show through
     * getPreviouslySearchedCities.
     */
    private List<AutocompleteItem> previouslySearchedCities;

    public HotelSearchState(HotelSearch hotelSearch, int errors, List<AutocompleteItem> previouslySearchedCities) {
        this.hotelSearch = hotelSearch;
        this.errors = errors;
        this.previouslySearchedCities = previouslySearchedCities;
    }

    @Override
    public HotelSearch getHotelSearch() {
        return hotelSearch;
    }

    @Override
    public int getErrors() {
        return errors;
    }

    @Override
    public List<AutocompleteItem> getPreviouslySearchedCities() {
        return previouslySearchedCities;
    }
}
