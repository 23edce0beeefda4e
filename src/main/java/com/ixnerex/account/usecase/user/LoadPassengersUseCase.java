package com.ixnerex.account.usecase.user;

import com.ixnerex.account.domain.user.Traveller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the current user's frequent travellers, sorted by name. With no user the list is empty.
 */
public class LoadPassengersUseCase extends LoadLocalUserUseCase {

    private static final long serialVersionUID = 6158460376331452021L;

    private List<Traveller> storedTravellers = new ArrayList<>();

    @Override
    protected void doExecute() {
        super.doExecute();
        storedTravellers = user != null ? new ArrayList<>(user.getTravellers()) : new ArrayList<Traveller>();
        Collections.sort(storedTravellers);
    }

    public List<Traveller> getStoredTravellers() {
        return storedTravellers;
    }
}
