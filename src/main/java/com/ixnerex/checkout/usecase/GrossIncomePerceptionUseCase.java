/*
 * Fetches the gross income perception for a state oid and fiscal id from the fulfillment API
 * service and keeps it for getGrossIncomePerception; both values must be set through the inherited
 * setters before execution, since doExecute reads them directly.
 */
package com.ixnerex.checkout.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.booking.GrossIncomePerception;

public class GrossIncomePerceptionUseCase extends AbstractGrossIncomeUseCase {

    private GrossIncomePerception grossIncomePerception;

    @Override
    protected void doExecute() {
        grossIncomePerception = CheckoutAppModule.getFullFilmentApiService().getIIBBPerception(getStateOid(), getFiscalId());
    }

    public GrossIncomePerception getGrossIncomePerception() {
        return grossIncomePerception;
    }

    public void setGrossIncomePerception(GrossIncomePerception grossIncomePerception) {
        this.grossIncomePerception = grossIncomePerception;
    }
}
