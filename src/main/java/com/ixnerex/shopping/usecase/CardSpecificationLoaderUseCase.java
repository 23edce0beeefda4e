/*
 * Fetches the bank drawing card specifications from the checkout service when executed and keeps
 * the list for callers to read afterwards.
 */
package com.ixnerex.shopping.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.CardSpecification;

import java.util.List;

public class CardSpecificationLoaderUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -309968761541621509L;

    private List<CardSpecification> cardSpecifications;

    @Override
    protected void doExecute() {
        cardSpecifications = ShoppingAppModule.getCheckoutCrosssApiService().getBankDrawingCardSpecifications();
    }

    /**
     * Returns null until doExecute has run.
     */
    public List<CardSpecification> getCardSpecifications() {
        return cardSpecifications;
    }
}
