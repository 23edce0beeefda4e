/*
 * Loads the states of one country from the API. The country id is fixed at construction. doExecute
 * calls getStates through the application's ApiService and keeps the list. getStates returns that
 * list, or null until doExecute has run.
 */
package com.ixnerex.ui.booking;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.service.ApiService;

import java.util.List;

public class BookingStateLoaderUseCase extends AbstractApiUseCase<ApiService> {

    private static final long serialVersionUID = 3664075793422170346L;

    private String selectedCountryId;
    private List<State> states;

    public BookingStateLoaderUseCase(String selectedCountryId) {
        super(AndroidApplication.getApiService());
        this.selectedCountryId = selectedCountryId;
    }

    @Override
    protected void doExecute() {
        this.states = getApiService().getStates(selectedCountryId).getStates();
    }

    public List<State> getStates() {
        return states;
    }
}
