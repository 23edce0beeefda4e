/*
 * Fetches the banks' card drawing specifications from the checkout service and keeps them for the
 * caller to read once execution ends.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.List;

/**
 * Loads how each bank's cards are drawn in the payment forms.
 */
public class BankDrawingCardSpecificationLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -4463717880120398557L;

	private List<BankDrawingCardSpecification> bankDrawingCardSpecifications;

	@Override
	protected void doExecute() {
		bankDrawingCardSpecifications = CheckoutAppModule.getCheckoutCrosssApiService().getBankDrawingCardSpecifications();
	}

	public List<BankDrawingCardSpecification> getBankDrawingCardSpecifications() {
		// Null until doExecute has run; afterwards it is whatever list the service returned.
		return bankDrawingCardSpecifications;
	}
}
