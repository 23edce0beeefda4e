/*
 * Declares each checkout analytics event as a method; CheckoutAnalyticsSender forwards every one,
 * and CheckoutDefaultAnalyticsTracker stubs them so concrete trackers override only what they
 * report.
 */
package com.ixnerex.checkout.analytics;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.core.domain.ProductType;

/**
 * isEnabled, which CheckoutGoogleAnalyticsTracker overrides, is not declared by any checkout type,
 * so it comes from BaseAnalyticsTracker or above.
 */
public interface CheckoutAnalyticsTracker extends BaseAnalyticsTracker {
	
	void trackCheckoutError(AppModule appModule, String errorCode);

	void trackSelectCreditCard(AppModule appModule, String cardCodeDescription);
	
	void trackOpenedPurchaseDetail(AppModule appModule);
	
	void trackExperienceSurvey(AppModule appModule, Integer score);
	
	void trackShowExperienceSurvey(AppModule appModule);

	void trackSelectPassenger(AppModule appModule);

	void trackForceEditPassenger(AppModule appModule);

	void trackEditPassengerOnSelection(AppModule appModule);
	
	void trackInsuranceAvailableInCheckout(AppModule appModule, boolean isAvailable);
	
	void trackBuyWithInsurance(AppModule appModule, boolean buyWithInsurance);
	
	void trackInsuranceIsVisible(AppModule appModule, boolean isVisible);
	
	void trackExitCheckoutDialogContinueOption(AppModule appModule);
	
	void trackExitCheckoutDialogExitOption(AppModule appModule);
	
	void trackCallCenterDetailOpen(AppModule appModule);
	
	void trackCallCenterPhoneDial(AppModule appModule);

	/**
	 * Takes the module as a String, not an AppModule; CheckoutGoogleAnalyticsTracker appends
	 * -formValidation to it and masks cardNumber before sending.
	 */
	void trackCreditCardAlgorithmFail(String appModule, String when, String cardCode, String cardNumber);
	
	void trackPaymentOptions(AppModule appModule, boolean hasCashPayment, boolean hasMultiInstallments);
	
	/**
	 * CheckoutGoogleAnalyticsTracker uses cardCompany and cashPaymentType when
	 * isBuyWithCashPayment is true, and cardCode and installments otherwise.
	 */
	void trackBuyWithPaymentInfo(AppModule appModule, boolean hasCashPaymentOption, boolean hasMultiInstallmentsOption, 
                                 boolean isBuyWithCashPayment, String cashPaymentType, String cardCode, String cardCompany, int installments);
	
	void trackExitWithPaymentInfo(AppModule appModule, boolean hasCashPayment, boolean hasMultiInstallments);
	
	/**
	 * The four PAD methods share one argument, the module name as a String, which the Google
	 * tracker uses as the event category.
	 */
	void trackViewPADCashIsShown(String appModuleName);
	
	void trackPADOptionIsSelected(String appModuleName);
	
	void trackPADCashIsSelected(String appModuleName);
	
	void trackPADSelectionGoesBack(String appModuleName);

	void trackMailFieldLeave(String mail, ProductType productType);

	void trackOnBookingResponse(String appModuleName, ProductType productType);

}
