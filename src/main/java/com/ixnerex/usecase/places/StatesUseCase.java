/*
 * Fetches the states of one country through the general API service; set the country id before
 * execution, then read getStates.
 */
package com.ixnerex.usecase.places;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.service.ApiService;

import java.util.List;

public class StatesUseCase extends AbstractApiUseCase<ApiService> {

    private static final long serialVersionUID = -417252235695001763L;
    
    private String countryId;

    private List<State> states;

    public StatesUseCase() {
        super(AndroidApplication.getApiService());
    }

    @Override
    protected void doExecute() {
        // The response is unwrapped without a null check, and states keeps the inner list it
        // returns.
        states = getApiService().getStates(countryId).getStates();
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public List<State> getStates() {
        return states;
    }


}
