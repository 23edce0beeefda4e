/*
 * Adds or updates a credit card on the current user and saves the user through UserUtils. A card
 * with a null id is added and tracked in analytics under the product type given at construction. A
 * card with an id goes to updateCreditCard. setCreditCard must be called before execution.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;

public class StoreCreditCardUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 3460269878831422023L;
    
    private ProductType productType;
    private CreditCard creditCard;
    public StoreCreditCardUseCase(ProductType productType) {
        this.productType = productType;
    }

    @Override
    protected void doExecute() {
        User user = SocialUtils.getCurrentUser();

        // Only new cards, the ones with a null id, are reported to analytics.
        if (creditCard.getId() == null) {
            user.addCreditCard(creditCard);
            DespegarAnalyticsSender.get().trackAddCreditCard(productType, creditCard.getCardDescription());
        } else {
            user.updateCreditCard(creditCard);
        }
        UserUtils.updateUser(user);
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

}
