package com.ixnerex.promotions.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.promotions.PromotionsContainerManager;

/**
 * Records that the user accepted the disclaimer of a promotion, so it is not shown again.
 */
public class DisclaimerShownUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1L;

	private String discountId;

	@Override
	protected void doExecute() {
		PromotionsContainerManager.get().markPromotionDisclaimerAsShownInRepository(discountId);
	}

	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}
}
