/*
 * Fetches the subscription list for the current UPA tracker id from the remote API and holds it
 * for the caller; the getter returns null until doExecute has run.
 */
package com.ixnerex.communications.usecase.service;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.hawaii.domain.Subscription;
import com.ixnerex.core.analytics.upa.UpaContext;

import java.util.List;

public class GetSubscriptionsUseCase extends DefaultAbstractUseCase {

    private List<Subscription> subscriptions;

    @Override
    protected void doExecute() {
        String upaId = UpaContext.get().getUpaTrackerId();
        subscriptions = CommunicationsAppModule.get().getHawaiiMobileApiService().getSubscriptions(upaId);
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
}
