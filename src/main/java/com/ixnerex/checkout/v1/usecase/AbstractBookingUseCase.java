package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * Base of the use cases that send a booking. When the checkout requires a signed-in user and
 * nobody is signed in, it fails with an authentication error (the screen then asks for login and
 * retries). A failure caused by the applied discount code (one of the coupon error codes) is
 * tracked as a checkout error of the module before it reaches the screen.
 */
public abstract class AbstractBookingUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1163604458062829232L;

	private boolean shouldRequestLogInToBook;
	private IDiscount appliedDiscount;
	private List<ErrorCode> cuponErrorCodes;

	@Override
	protected void doExecute() {
		if (shouldRequestLogInToBook && !AccountApi.get().getDespegarUserManager().isUserLogged()) {
			throw CheckoutErrorCode.AUTHENTICATION_ERROR.newErrorCodeException();
		}
		try {
			innerExecute();
		} catch (ErrorCodeException e) {
			if (appliedDiscount != null && cuponErrorCodes != null && cuponErrorCodes.contains(e.getErrorCode())) {
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), String.valueOf(e.getErrorCode()));
			}
			throw e;
		}
	}

	protected abstract void innerExecute();

	/**
	 * The module the booking belongs to, used when tracking its errors.
	 */
	protected abstract AppModule getAppModule();

	protected CurrentConfiguration getCurrentConfiguration() {
		return CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
	}

	/**
	 * A null flag counts as not required.
	 */
	public void setShouldRequestLogInToBook(Boolean shouldRequestLogInToBook) {
		this.shouldRequestLogInToBook = Boolean.TRUE.equals(shouldRequestLogInToBook);
	}

	public void setAppliedDiscount(IDiscount appliedDiscount) {
		this.appliedDiscount = appliedDiscount;
	}

	public void setCuponErrorCodes(List<ErrorCode> cuponErrorCodes) {
		this.cuponErrorCodes = cuponErrorCodes;
	}
}
