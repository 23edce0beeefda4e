package com.ixnerex.service.response;

import com.ixnerex.checkout.v1.domain.places.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of GET /countries/{id}/states: the states of a country, for the billing address forms.
 */
public class StatesResponse {

    private List<State> states = new ArrayList<State>();

    public List<State> getStates() {
        return states;
    }

    public void setStates(List<State> states) {
        this.states = states;
    }

}
