package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.promotions.PromotionsApi;

/**
 * After a booking that used a discount, marks that discount as used so it is not offered again.
 */
public class MarkDiscountAsUsedUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2604853118829419306L;

	private IDiscount discount;

	@Override
	protected void doExecute() {
		PromotionsApi.get().getPromotionsManager().markDiscountAsUsed(discount);
	}

	public void setDiscount(IDiscount discount) {
		this.discount = discount;
	}
}
