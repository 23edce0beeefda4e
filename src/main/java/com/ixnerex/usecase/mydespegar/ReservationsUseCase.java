/*
 * Loads the current user's reservations and sorts them. doExecute first gets the user through
 * SocialUtils, then picks a caching strategy from useCaseSynchTrigger: INITIAL_CACHE_LOAD uses
 * CACHE_ONLY, and every other trigger uses NO_CACHE. The list comes from two helper calls that
 * both use that strategy: first the user's email associations, then the transactions for those
 * emails. Callers set the trigger before execution and read the reservations, the user and
 * hasReservations afterwards.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.service.ApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReservationsUseCase extends AbstractApiUseCase<ApiService> {

    private static final long serialVersionUID = 3288969024012675944L;

    private List<AbstractReservation> reservations;
    private User user;

    /**
     * Defaults to the cache-only path, so an instance executed without a trigger never takes the
     * NO_CACHE branch.
     */
    private UseCaseSynchTrigger useCaseSynchTrigger = UseCaseSynchTrigger.INITIAL_CACHE_LOAD;
    private Boolean facebookAccessTokenExpired = false;

    public ReservationsUseCase() {
        super(AndroidApplication.getApiService());
    }

    @Override
    protected void doExecute() {
        user = SocialUtils.getCurrentUserAndSync();
        // The lock on AbstractReservation.class stops two instances from fetching reservations at
        // the same time. The sort runs after the lock is released.
        synchronized (AbstractReservation.class) {
            if (!UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(useCaseSynchTrigger)) {
                reservations = getReservationsFromService();
            } else {
                reservations = getReservationsFromCache();
            }
        }
        // Sorts by AbstractReservation's natural ordering, so the helper must return a non-null,
        // modifiable list.
        Collections.sort(reservations);
    }

    private List<AbstractReservation> getReservationsFromCache() {
        return getReservations(CachingStrategy.CACHE_ONLY);
    }

    private List<AbstractReservation> getReservationsFromService() {
        return getReservations(CachingStrategy.NO_CACHE);
    }

    private List<AbstractReservation> getReservations(CachingStrategy cachingStrategy) {

        List<AbstractReservation> allReservations = new ArrayList<AbstractReservation>();
        // The emails found here, under the same strategy, decide which transactions the next call
        // fetches.
        List<String> emails = MyDespegarReservationsHelper.getEmailAssociations(user, cachingStrategy);
        allReservations = MyDespegarReservationsHelper.getTransactionsByEmail(emails, cachingStrategy);
        return allReservations;
    }

    public Boolean hasReservations() {
        // Only valid after doExecute; before that reservations is null and this throws
        // NullPointerException.
        return !reservations.isEmpty();
    }

    public List<AbstractReservation> getReservations() {
        return reservations;
    }

    public Boolean isFacebookAccessTokenExpired() {
        return facebookAccessTokenExpired;
    }

    public UseCaseSynchTrigger getUseCaseSynchTrigger() {
        return useCaseSynchTrigger;
    }

    public void setUseCaseSynchTrigger(UseCaseSynchTrigger useCaseSynchTrigger) {
        this.useCaseSynchTrigger = useCaseSynchTrigger;
    }

    public User getUser() {
        return user;
    }
}
