/*
 * Marks the disclaimer of one discount as shown in the persisted promotions container.
 */
package com.ixnerex.usecase.promotions;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.promotions.PromotionsContainer;

public class DisclaimerShownUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 5685343106860025905L;
    
    private String discountId;

    @Override
    protected void doExecute() {
        // Takes the lock on PromotionsContainer.class, the same one PromotionsLoaderUseCase holds,
        // so this read, change and update of the shared unique instance cannot interleave with
        // loading or with token updates.
        synchronized (PromotionsContainer.class) {
            Repository<PromotionsContainer> repo = AppLibApplication.get().getRepositoryInstance(PromotionsContainer.class);
            PromotionsContainer discountsContainer = repo.getUniqueInstance();
            discountsContainer.markDiscountDisclaimerAsShown(discountId);
            repo.update(discountsContainer);
        }
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

}
