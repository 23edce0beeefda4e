package com.ixnerex.usecase.booking;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.domain.promotions.Promotion;

/**
 * Base of the use cases that send a booking. A failure caused by the applied discount code (a
 * coupon error code) is tracked as a checkout error of the product's module before it reaches the
 * screen.
 */
public abstract class AbstractBookingUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 5907473425290174826L;

	private Promotion appliedDiscount;

	@Override
	protected void doExecute() {
		try {
			innerExecute();
		} catch (ErrorCodeException e) {
			if (appliedDiscount != null && isCouponError(e.getErrorCode())) {
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), String.valueOf(e.getErrorCode()));
			}
			throw e;
		}
	}

	private static boolean isCouponError(ErrorCode errorCode) {
		String name = String.valueOf(errorCode);
		return name.contains("CUPON") || name.contains("COUPON");
	}

	protected abstract void innerExecute();

	/**
	 * The module the booking belongs to, used when tracking its errors.
	 */
	protected abstract AppModule getAppModule();

	public void setAppliedDiscount(Promotion appliedDiscount) {
		this.appliedDiscount = appliedDiscount;
	}
}
