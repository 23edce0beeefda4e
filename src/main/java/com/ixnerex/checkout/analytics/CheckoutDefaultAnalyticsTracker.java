/*
 * Gives every CheckoutAnalyticsTracker event an empty body, so a subclass overrides only the
 * events it reports and inherits a silent no-op for the rest.
 */
package com.ixnerex.checkout.analytics;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.ProductType;

/**
 * Declared abstract, so it is used only through subclasses such as CheckoutGoogleAnalyticsTracker;
 * it does not define isEnabled, which that subclass overrides.
 */
public abstract class CheckoutDefaultAnalyticsTracker implements CheckoutAnalyticsTracker {

	/**
	 * The stubs neither read nor check their arguments, so null AppModule or String values pass
	 * through without effect.
	 */
	public void trackCheckoutError(AppModule appModule, String errorCode) {}

	public void trackSelectCreditCard(AppModule appModule, String cardCodeDescription) {}
	
	public void trackOpenedPurchaseDetail(AppModule appModule) {}
	
	public void trackExperienceSurvey(AppModule module, Integer score) {}
	
	public void trackShowExperienceSurvey(AppModule appModule) {}

	public void trackSelectPassenger(AppModule appModule) {}

	public void trackForceEditPassenger(AppModule appModule) {}

	public void trackEditPassengerOnSelection(AppModule appModule) {}
	
	public void trackInsuranceAvailableInCheckout(AppModule appModule, boolean isAvailable) {}
	
	public void trackBuyWithInsurance(AppModule appModule, boolean buyWithInsurance) {}
	
	public void trackInsuranceIsVisible(AppModule appModule, boolean isVisible) {}
	
	public void trackExitCheckoutDialogContinueOption(AppModule appModule) {}
	
	public void trackExitCheckoutDialogExitOption(AppModule appModule) {}
	
	public void trackCallCenterDetailOpen(AppModule appModule) {}
	
	public void trackCallCenterPhoneDial(AppModule appModule) {}

	/**
	 * Stub for the card-check failure event; the parameter is named appModule but holds a module
	 * name String, matching the interface.
	 */
	public void trackCreditCardAlgorithmFail(String appModule, String when, String cardCode, String cardNumber) {}

	public void trackPaymentOptions(AppModule appModule, boolean hasCashPayment, boolean hasMultiInstallments) {}
	
	public void trackBuyWithPaymentInfo(AppModule appModule, boolean hasCashPaymentOption, boolean hasMultiInstallmentsOption, 
                                        boolean isBuyWithCashPayment, String cashPaymentType, String cardCode, String cardCompany, int installments) {}
	
	public void trackExitWithPaymentInfo(AppModule appModule, boolean hasCashPayment, boolean hasMultiInstallments) {}
	
	public void trackViewPADCashIsShown(String appModuleName) {}
	
	public void trackPADOptionIsSelected(String appModuleName) {}
	
	public void trackPADCashIsSelected(String appModuleName) {}
	
	public void trackPADSelectionGoesBack(String appModuleName) {}

	/**
	 * The last two stubs take a ProductType; a method added to the interface needs a matching
	 * empty stub here, or every concrete subclass must implement it.
	 */
	public void trackMailFieldLeave(String mail, ProductType productType){}

	public void trackOnBookingResponse(String appModuleName, ProductType productType){}
}
