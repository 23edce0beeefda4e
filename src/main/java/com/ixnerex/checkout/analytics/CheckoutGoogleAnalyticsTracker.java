/*
 * Turns checkout events into category, action and label strings sent through an
 * AppModuleAnalyticsHelper. Most events use the module name as category and a fixed action.
 * Card-check failures build the action from when and cardCode and use a masked card number as the
 * label. The payment-offer events share a category built from the module name and an action that
 * createPaymentOptionsAction derives from two option flags. trackMailFieldLeave and
 * trackOnBookingResponse are not overridden and stay no-ops.
 */
package com.ixnerex.checkout.analytics;

import android.support.annotation.NonNull;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;

public class CheckoutGoogleAnalyticsTracker extends CheckoutDefaultAnalyticsTracker {

    public static final String ON_THE_FLY = "onTheFly";

    /**
     * Shared action for the four PAD events.
     */
    public static final String RISK_CASH_PAD_RECOVERY = "risk-CashPadRecovery";

	private static final String MODAL_VIEW_PAD_CASH = "modal_viewPadCash";

	private static final String MODAL_VIEW_PAD_CASH_SELECT_CASH = "modal_viewPadCash_selectCash";

	private static final String MODAL_VIEW_PAD_CASH_SELECTED_PAD = "modal_viewPadCash_selectPad";

	private static final String MODAL_VIEW_PAD_CASH_BACK = "modal_viewPadCash_back";

	private static final String SELECT_PASSENGER = "selectPassenger";

	private static final String EXIT_CHECKOUT_DIALOG = "exitCheckoutDialog";

	/**
	 * isEnabled returns false when this is null; the track methods dereference it directly.
	 */
	private AppModuleAnalyticsHelper helper;

	private static final String CHECKOUT_PAYMENT_OFFER = "payment-offer";
	
	public CheckoutGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public Boolean isEnabled() {
		return helper != null && helper.isEnabled();
	}
	
	@Override
	public void trackCheckoutError(AppModule appModule, String errorCode) {
		helper.sendEvent(appModule.getName(), "checkoutError", errorCode);
	}
	
	@Override
	public void trackSelectCreditCard(AppModule appModule, String cardCodeDescription) {
		helper.sendEvent(appModule.getName(), "selectCreditCard", cardCodeDescription);
	}

	@Override
	public void trackOpenedPurchaseDetail(AppModule appModule) {
		helper.sendEvent(appModule.getName(), "slide", "purchaseDetail");
	}
	
	@Override
	public void trackExperienceSurvey(AppModule appModule, Integer score) {
		// score must be non-null because toString is called on it; a score of 8 becomes the label
		// 8.
		helper.sendEvent(appModule.getName(), "sendExperienceSurvey", score.toString());
	}

	@Override
	public void trackShowExperienceSurvey(AppModule appModule) {
		helper.sendEvent(appModule.getName(), "showExperienceSurvey", "showExperienceSurvey");
	}

	@Override
	public void trackSelectPassenger(AppModule appModule) {
		helper.sendEvent(appModule.getName(), SELECT_PASSENGER, "ok");
	}

	@Override
	public void trackForceEditPassenger(AppModule appModule) {
		helper.sendEvent(appModule.getName(), SELECT_PASSENGER, "forceEdit");
	}

	@Override
	public void trackEditPassengerOnSelection(AppModule appModule) {
		helper.sendEvent(appModule.getName(), SELECT_PASSENGER, "edit");
	}
	
	@Override
	public void trackInsuranceAvailableInCheckout(AppModule appModule, boolean isAvailable) {
		helper.sendEvent(appModule.getName(), "insuranceInfoAvailable", Boolean.toString(isAvailable));
	}
	
	@Override
	public void trackBuyWithInsurance(AppModule appModule, boolean buyWithInsurance) {
		helper.sendEvent(appModule.getName(), "buyInsurance", Boolean.toString(buyWithInsurance));
	}
	
	@Override
	public void trackInsuranceIsVisible(AppModule appModule, boolean isVisible) {
		helper.sendEvent(appModule.getName(), "insuranceIsVisible", Boolean.toString(isVisible));
	}
	
	@Override
	public void trackExitCheckoutDialogContinueOption(AppModule appModule) {
		helper.sendEvent(appModule.getName(), EXIT_CHECKOUT_DIALOG, "continueCheckout");
	}
	
	@Override
	public void trackExitCheckoutDialogExitOption(AppModule appModule) {
		helper.sendEvent(appModule.getName(), EXIT_CHECKOUT_DIALOG, "exitCheckout");
	}
	
	/**
	 * The call-center events use the two-argument sendEvent, with no label.
	 */
	@Override
	public void trackCallCenterDetailOpen(AppModule appModule) {
		helper.sendEvent(appModule.getName(), "callCenterDetailOpen");
	}
	
	@Override
	public void trackCallCenterPhoneDial(AppModule appModule) {
		helper.sendEvent(appModule.getName(), "callCenterPhoneDial");
	}

	@Override
	public void trackCreditCardAlgorithmFail(String appModuleName, @NonNull String when, @NonNull String cardCode, @NonNull String cardNumber){
		// With when set to W and cardCode set to VI, the action is
		// W_paymentData_card-number_check_digit_VI; the category is the module name plus
		// -formValidation.
		final String action = when + "_paymentData_card-number_check_digit_" + cardCode;
		final String label = maskCardNumber(cardNumber);
		helper.sendEvent(appModuleName + "-formValidation", action , label);
	}

	/**
	 * Keeps the first 6 and last 4 characters only when the string is longer than 10; otherwise
	 * every character becomes an asterisk. 1234567890123456 becomes 123456******3456, an
	 * 11-character input keeps 6+4 and masks one, 1234567890 becomes ten asterisks, empty gives
	 * empty, and null throws on length().
	 */
	private static String maskCardNumber(String cardNumber) {
		final int length = cardNumber.length();
		final int visiblePrefix = length > 10 ? 6 : 0;
		final int visibleSuffix = length > 10 ? 4 : 0;
		final StringBuilder masked = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			masked.append(i < visiblePrefix || i >= length - visibleSuffix ? cardNumber.charAt(i) : '*');
		}
		return masked.toString();
	}
	
	@Override
	public void trackPaymentOptions(AppModule appModule, boolean hasCashPayment, boolean hasMultiInstallments) {
		// With a module named M the category is M-payment-offer, the same category used by the
		// other two payment-offer events.
		final String category = appModule.getName() + "-" + CHECKOUT_PAYMENT_OFFER;
		final String action = createPaymentOptionsAction(hasCashPayment, hasMultiInstallments);
		helper.sendEvent(category, action, "view");
	}

	@Override
	public void trackBuyWithPaymentInfo(AppModule appModule, boolean hasCashPaymentOption, boolean hasMultiInstallmentsOption, 
                                        boolean isBuyWithCashPayment, String cashPaymentType, String cardCode, String cardCompany, int installments) {
		// Cash purchase: cardCompany X and cashPaymentType CASH give select_cash_X_cash, since the
		// type is lower-cased, so cashPaymentType must be non-null here. Card purchase: cardCode
		// VI with 3 installments gives select_tc_VI_3.
		final StringBuilder labelBuilder;
		if(isBuyWithCashPayment){
			labelBuilder = new StringBuilder("select_cash_");
			labelBuilder.append(cardCompany).append("_").append(cashPaymentType.toLowerCase());
		} else {
			labelBuilder = new StringBuilder("select_tc_");
			labelBuilder.append(cardCode).append("_").append(installments);
		}
		final String category = appModule.getName() + "-" + CHECKOUT_PAYMENT_OFFER;
		final String action = createPaymentOptionsAction(hasCashPaymentOption, hasMultiInstallmentsOption);
		helper.sendEvent(category, action, labelBuilder.toString());	
	} 

	@Override
	public void trackExitWithPaymentInfo(AppModule appModule, boolean hasCashPayment, boolean hasMultiInstallments) {
		// Same category and action as trackPaymentOptions, with the fixed label non-selected
		// instead of view.
		final String category = appModule.getName() + "-" + CHECKOUT_PAYMENT_OFFER;
		final String action = createPaymentOptionsAction(hasCashPayment, hasMultiInstallments);
		helper.sendEvent(category, action, "non-selected");
	} 
	
	/**
	 * Builds tc_, then multicuota or 1cuota, then _, then cash or only; multiple installments
	 * without cash gives tc_multicuota_only, and one installment with cash gives tc_1cuota_cash.
	 */
	private String createPaymentOptionsAction(boolean hasCashPayment, boolean hasMultiInstallments){
		final StringBuilder actionBuilder = new StringBuilder("tc_");
		actionBuilder.append(hasMultiInstallments ? "multicuota" : "1cuota").append("_");
		actionBuilder.append(hasCashPayment ? "cash" : "only");
		return actionBuilder.toString();
	}

	/**
	 * The four PAD events send the module name as category, RISK_CASH_PAD_RECOVERY as action and
	 * one of the modal constants as label.
	 */
	@Override
    public void trackViewPADCashIsShown(String appModuleName) {
        helper.sendEvent(appModuleName, RISK_CASH_PAD_RECOVERY, MODAL_VIEW_PAD_CASH);
    }

	@Override
	public void trackPADOptionIsSelected(String appModuleName) {
		helper.sendEvent(appModuleName, RISK_CASH_PAD_RECOVERY, MODAL_VIEW_PAD_CASH_SELECTED_PAD);
	}

	@Override
	public void trackPADCashIsSelected(String appModuleName) {
		helper.sendEvent(appModuleName, RISK_CASH_PAD_RECOVERY, MODAL_VIEW_PAD_CASH_SELECT_CASH);
	}

	@Override
	public void trackPADSelectionGoesBack(String appModuleName) {
		helper.sendEvent(appModuleName, RISK_CASH_PAD_RECOVERY, MODAL_VIEW_PAD_CASH_BACK);
	}
}
