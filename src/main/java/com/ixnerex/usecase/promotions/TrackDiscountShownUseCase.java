/*
 * Marks one discount as tracked in the stored promotions container, saves the container, then
 * reports the display to analytics. The update runs under the PromotionsContainer class lock that
 * PromotionsUseCase also takes. The analytics call sits outside the lock and runs only if the
 * update did not throw, and setDiscountId must be called before running.
 */
package com.ixnerex.usecase.promotions;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.promotions.PromotionsContainer;

public class TrackDiscountShownUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 7488241460972680479L;
	
	private String discountId;

	@Override
	protected void doExecute() {
		synchronized (PromotionsContainer.class) {
			Repository<PromotionsContainer> repository = AppLibApplication.get().getRepositoryInstance(PromotionsContainer.class);
			PromotionsContainer container = repository.getUniqueInstance();
			container.markDiscountAsTracked(discountId);
			
			repository.update(container);
		}
		
		DespegarAnalyticsSender.get().trackDiscountDisplay(discountId);
	}
	
	public void setDiscountId(String id) {
		this.discountId = id;
	}
}
