/*
 * Loads the configuration as its parent does, then runs the promotions use case synchronously. It
 * keeps the discount terms URL when the promotions say discounts should be shown.
 */
package com.ixnerex.usecase;

import com.ixnerex.usecase.promotions.PromotionsUseCase;

public class ConfigurationLoaderUseCase extends CountryConfigurationLoaderUseCase {

    private static final long serialVersionUID = 4307986809457777253L;

    private String discountTermsUrl;

    @Override
    protected void doExecute() {
        super.doExecute();

        PromotionsUseCase discountsUseCase = new PromotionsUseCase();
        discountsUseCase.run();
        if (!discountsUseCase.isFinishSuccessful()) {
            // A failed promotions load fails this use case too by rethrowing that exception, so
            // discountTermsUrl stays unset.
            throw discountsUseCase.getAbstractException();
        }
        
        if (discountsUseCase.shouldNotifyDiscounts()) {
            discountTermsUrl = discountsUseCase.getDiscountsContainer().getDiscountsTermsUrl();
        }
    }

    public String getDiscountTermsUrl() {
        return discountTermsUrl;
    }

}
