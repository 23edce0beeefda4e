/*
 * Fans checkout analytics events out to the CheckoutAnalyticsTracker instances given at
 * construction. Every tracking method follows one pattern: it wraps the call in an anonymous
 * TrackerRunnable and hands that to ExecutorUtils.execute. The runnable's track method forwards
 * the same arguments, unchanged, to the tracker it is given. Because the sender itself implements
 * CheckoutAnalyticsTracker, callers use one tracker-shaped object, while BaseAnalyticsSender holds
 * the trackers and defines the runnable type.
 */
package com.ixnerex.checkout.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.core.domain.ProductType;

/**
 * Parameterising BaseAnalyticsSender with CheckoutAnalyticsTracker means the tracker handed to
 * each TrackerRunnable.track is already the checkout interface and needs no cast.
 */
public class CheckoutAnalyticsSender extends BaseAnalyticsSender<CheckoutAnalyticsTracker> implements CheckoutAnalyticsTracker {

	/**
	 * The varargs array goes straight to BaseAnalyticsSender; a call with no arguments is legal
	 * Java and yields an empty array.
	 */
	public CheckoutAnalyticsSender(CheckoutAnalyticsTracker... trackers) {
		super(trackers);
	}
	
	/**
	 * Parameters are declared final so the anonymous TrackerRunnable can capture them; each
	 * tracker sees exactly the values passed to this call.
	 */
	@Override
	public void trackCheckoutError(final AppModule appModule, final String errorCode) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackCheckoutError(appModule, errorCode);
			}
		});
	}
	
	@Override
	public void trackSelectCreditCard(final AppModule appModule, final String cardCodeDescription) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackSelectCreditCard(appModule, cardCodeDescription);
			}
		});
	}
	
	@Override
	public void trackOpenedPurchaseDetail(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackOpenedPurchaseDetail(appModule);
			}
		});		
	}
	
	/**
	 * score is forwarded as the boxed Integer it arrived as; CheckoutGoogleAnalyticsTracker calls
	 * toString on it, so a null score fails there, inside the runnable, rather than here.
	 */
	@Override
	public void trackExperienceSurvey(final AppModule appModule, final Integer score) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackExperienceSurvey(appModule, score);
			}
		});
	}
	
	@Override
	public void trackShowExperienceSurvey(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackShowExperienceSurvey(appModule);
			}
		});
	}

	@Override
	public void trackSelectPassenger(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackSelectPassenger(appModule);
			}
		});
	}

	@Override
	public void trackForceEditPassenger(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackForceEditPassenger(appModule);
			}
		});
	}

	@Override
	public void trackEditPassengerOnSelection(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackEditPassengerOnSelection(appModule);
			}
		});
	}
	
	/**
	 * The three insurance methods differ only in the boolean they forward;
	 * CheckoutGoogleAnalyticsTracker sends it as the text true or false.
	 */
	@Override
	public void trackInsuranceAvailableInCheckout(final AppModule appModule, final boolean isAvailable) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackInsuranceAvailableInCheckout(appModule, isAvailable);
			}
		});
	}
	
	@Override
	public void trackBuyWithInsurance(final AppModule appModule, final boolean buyWithInsurance) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackBuyWithInsurance(appModule, buyWithInsurance);
			}
		});
	}
	
	@Override
	public void trackInsuranceIsVisible(final AppModule appModule, final boolean isVisible) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackInsuranceIsVisible(appModule, isVisible);
			}
		});
	}
	
	/**
	 * The continue and exit choices of the exit dialog are separate methods rather than one flag,
	 * so a tracker learns which option was picked from the method called.
	 */
	@Override
	public void trackExitCheckoutDialogContinueOption(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackExitCheckoutDialogContinueOption(appModule);
			}
		});
	}
	
	@Override
	public void trackExitCheckoutDialogExitOption(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackExitCheckoutDialogExitOption(appModule);
			}
		});
	}
	
	@Override
	public void trackCallCenterDetailOpen(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
		        tracker.trackCallCenterDetailOpen(appModule);	
			}
		});
	}
	
	@Override
	public void trackCallCenterPhoneDial(final AppModule appModule) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
		        tracker.trackCallCenterPhoneDial(appModule);	
			}
		});
		
	}

	/**
	 * Unlike most methods here, this one takes the module as a plain String name, and the full
	 * card number is forwarded as given; only CheckoutGoogleAnalyticsTracker masks it, so any
	 * other tracker receives the unmasked value.
	 */
	@Override
	public void trackCreditCardAlgorithmFail(final String appModuleName, final String when, final String cardCode, final String cardNumber){
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackCreditCardAlgorithmFail(appModuleName, when, cardCode, cardNumber);
			}
		});

	}
	
	@Override
	public void trackPaymentOptions(final AppModule appModule, final boolean hasCashPayment, final boolean hasMultiInstallments) {
		ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CheckoutAnalyticsTracker tracker) {
                tracker.trackPaymentOptions(appModule, hasCashPayment, hasMultiInstallments);
            }
        });
	}
	
	/**
	 * All eight arguments keep their declared order on the way to the tracker; swapping two of the
	 * same-typed booleans or Strings would still compile but would mislabel the event.
	 */
	@Override
	public void trackBuyWithPaymentInfo(final AppModule appModule, final boolean hasCashPaymentOption, final boolean hasMultiInstallmentsOption,
                                        final boolean isBuyWithCashPayment, final String cashPaymentType, final String cardCode, final String cardCompany, final int installments) {
		ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(CheckoutAnalyticsTracker tracker) {
                tracker.trackBuyWithPaymentInfo(appModule, hasCashPaymentOption, hasMultiInstallmentsOption, isBuyWithCashPayment, cashPaymentType, cardCode, cardCompany, installments);
            }
        });
	}
	
	/**
	 * Carries the same two option flags as trackBuyWithPaymentInfo; in the Google tracker this
	 * event gets the label non-selected instead of a label describing the chosen payment.
	 */
	@Override
	public void trackExitWithPaymentInfo(final AppModule appModule, final boolean hasCashPayment, final boolean hasMultiInstallments) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackExitWithPaymentInfo(appModule, hasCashPayment, hasMultiInstallments);
			}
		});
	}
	
	/**
	 * The four PAD methods take only a module name String and forward it as the sole argument.
	 */
	@Override
	public void trackViewPADCashIsShown(final String appModuleName) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackViewPADCashIsShown(appModuleName);
			}
		});
	}
	
	@Override
	public void trackPADOptionIsSelected(final String appModuleName) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackPADOptionIsSelected(appModuleName);
			}
		});
	}
	
	@Override
	public void trackPADCashIsSelected(final String appModuleName) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackPADCashIsSelected(appModuleName);
			}
		});
	}
	
	@Override
	public void trackPADSelectionGoesBack(final String appModuleName) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackPADSelectionGoesBack(appModuleName);
			}
		});
	}

	/**
	 * mail is forwarded as given together with the ProductType; nothing here checks or trims it.
	 */
	@Override
	public void trackMailFieldLeave(final String mail, final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackMailFieldLeave(mail, productType);
			}
		});
	}

	/**
	 * Like the PAD methods, this receives the module as a String name rather than an AppModule.
	 */
	@Override
	public void trackOnBookingResponse(final String appModuleName, final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(CheckoutAnalyticsTracker tracker) {
				tracker.trackOnBookingResponse(appModuleName, productType);
			}
		});
	}
}
