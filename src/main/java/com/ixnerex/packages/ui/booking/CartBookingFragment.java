/*
 * Runs the checkout screen for a cart booking. On create it sets up a cart loader use case from
 * the fragment arguments. When the loader finishes, the fragment builds the passenger, contact and
 * one-or-two-card payment sections, the price header and an optional insurance opt-in. On purchase
 * it gathers the form into a PackagesDefinition, copies the card and contact data into the
 * fast-checkout builder, and hands the request to the booking use case; the response leads to a
 * thanks screen, risk questions, a card retry or an error screen. The three use cases deliver
 * results only between onResume and onPause, and the price calculator and payment form survive
 * recreation through the saved bundle.
 */
package com.ixnerex.packages.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.ContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentDefinition;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.ui.AbstractBookingFragment;
import com.ixnerex.checkout.v1.ui.AbstractBookingInvoiceView;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.checkout.v1.ui.BookingExpandableView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.FiscalInvoiceFactory;
import com.ixnerex.checkout.v1.ui.OnCardDocumentTypeChangeListener;
import com.ixnerex.checkout.v1.ui.policies.DialogPolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.checkout.v1.util.AFIPUtils;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.util.Utils;
import com.ixnerex.insurance.InsuranceApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.MethodOfTwoPaymentDefinition;
import com.ixnerex.packages.domain.booking.PackageSummary;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.domain.booking.PackagesBookingResponse;
import com.ixnerex.packages.domain.booking.PackagesDefinition;
import com.ixnerex.packages.domain.booking.PackagesInputDefinition;
import com.ixnerex.packages.domain.booking.PackagesInputDefinitionMetadata;
import com.ixnerex.packages.domain.booking.PaymentPrice;
import com.ixnerex.packages.domain.booking.optin.InsuranceOptIn;
import com.ixnerex.packages.domain.booking.optin.OptinBookingData;
import com.ixnerex.packages.exception.PackagesErrorCode;
import com.ixnerex.packages.ui.CartDetailFragment;
import com.ixnerex.packages.ui.CartListLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.risk.PackagesRiskQuestionsActivity;
import com.ixnerex.packages.usecase.CartBookingLoaderUseCase;
import com.ixnerex.packages.usecase.PackagesBookingUseCase;
import com.ixnerex.packages.util.PackageDateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the payment-change callbacks for both one and two payments, plus the card
 * document-type callback, so the two-payment section can report back here; buildView registers
 * this fragment as each of those listeners.
 */
public class CartBookingFragment extends AbstractBookingFragment implements OnTwoPaymentsChangedListener, OnCardDocumentTypeChangeListener {
	
	public static final String PACKAGES_DETAIL_EXTRA = "packagesDetailExtra";
	/**
	 * The String under this key is read as the cart id, and getProductId returns that same id, so
	 * the cart id doubles as the loader's product id.
	 */
	public static final String CART_EXTRA = "cartExtra";
	
	/**
	 * Bundle keys for the state that onSaveInstanceState writes and onCreate reads back.
	 */
	private static final String PRICE_CALCULATOR_SAVED = "priceCalculatorSaved";
	
	private static final String METHOD_OF_TWO_PAYMENTS_SAVED = "methodOfTwoPaymentsSaved";
	
	private static final String VALIDATE_METHOD_OF_TWO_PAYMENTS_ON_INIT = "validateMethodOfTwoPaymentsOnInit";
	
	private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
	
	private PackageSearch2 packageSearch;
	private PackageSummary packageSummary;
	private PackagesBookingPriceCalculator priceCalculator;
	
	private CartBookingLoaderUseCase packagesBookingLoaderUseCase;
	private AndroidUseCaseListener bookingListener;
	private PackagesBookingUseCase packagesBookingUseCase;
	private EmptyDefaultUseCaseListener fastCheckoutStoreUseCaseListener;
	
	/**
	 * True when the fragment was recreated from a saved bundle; onFinishUseCase uses it so the
	 * checkout analytics event is sent only on the first, non-restored load.
	 */
	private boolean hasSavedInstance;
	
	private PackagesBookingPricesView bookingSummaryView;
	private PackagesDefinition packagesDefinition;
	
	private BookingExpandableView<MethodOfTwoPaymentDefinition> methodOfTwoPaymentExpandableView;
	private BookingMethodOfTwoPaymentSection methodOfTwoPaymentView;
	/**
	 * Last snapshot of the payment form. buildPackagesDefinition and onSaveInstanceState refresh
	 * it and onCreate restores it; startThanksActivity and getSelectedCountryIdFromDefinition read
	 * it.
	 */
	private MethodOfTwoPaymentDefinition methodOfTwoPaymentDefinition;
	/**
	 * Payments returned by the activity results for request codes 11 and 12. buildView copies them
	 * into a restored definition so a rebuild keeps the cards chosen there.
	 */
	private MethodOfPaymentDefinition latestPrimaryPayment;
	private MethodOfPaymentDefinition latestSecondaryPayment;
	/**
	 * Whether the payment section had already been validated before recreation; initSection
	 * receives it so the restored form shows its validation state again.
	 */
	private boolean validateMethofOfTwoPaymentOnInit = false;
	
	/**
	 * Set in buildView when invoice metadata remains after the country check.
	 * buildBookingConfiguration reads it to choose the state return type for Brazil, so it must be
	 * set before that configuration is built.
	 */
	private boolean invoice = false;
	private TextView totalPriceEditText;
	private TextView totalPriceCurrencyEditText;
	
	/**
	 * Mirrors the calculator's insurance flag through setPurchaseWithInsurance. Only the
	 * with-assistance button sets it true; a failed validation or a failed booking resets it to
	 * false.
	 */
	private boolean isPurchaseWithInsurance = false;
	private View taxAtDestinationContainer;
	private TextView taxAtDestinationTextView;
	private View grossIncomeWarningMessageContainer;
	private TextView grossIncomeWarningMessage;
	private String cartId;
	/**
	 * Provider codes that make buildBookingConfiguration request state codes instead of names; the
	 * match ignores case.
	 */
	private static final String INTERJET_PROVIDER_CODE = "AIJ";
	private static final String VIVA_AEROBUS_PROVIDER_CODE = "VIV";
	private static final String VOLARIS_PROVIDER_CODE = "VOL";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read later, after the loader finishes, to skip the checkout analytics event on recreated
		// instances.
		hasSavedInstance = savedInstanceState != null;
		packageSearch = (PackageSearch2) getArgument("packageSearchExtra");
		cartId = (String) getArgument(CART_EXTRA);
		// getProductId returns the cart id cached just above, so the loader's product id is the
		// cart id.
		packagesBookingLoaderUseCase = createBookingLoaderUseCase();
		packagesBookingLoaderUseCase.setProductId(getProductId());
		packagesBookingLoaderUseCase.setPackagesSearch(packageSearch);
		packagesBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
		// Failure handler for the booking use case. It clears the insurance choice and its queued
		// opt-ins so a retry starts without them, sets the network-timeout message, attaches the
		// cart-list dialog strategy for the listed error codes, and schedules fiscal-id rejection,
		// all before the base handler shows the error.
		bookingListener = new BookingUseCaseListener() {
			
			@Override
			public void onFinishFailedUseCase(AbstractException abstractException) {
				setPurchaseWithInsurance(false);
				DialogErrorDisplayer.setMessageOnConnectionTimeout(abstractException, R.string.chkCheckoutNetworkError);
				manageExceptions(abstractException);
				// Only acts on an invalid-fiscal-id error, and posts the rejection to the UI
				// thread because it updates and expands the payment views.
				rejectCurrentFiscalIdIfNecessary(abstractException);
				super.onFinishFailedUseCase(abstractException);
			}
			
		};
		packagesBookingUseCase = new PackagesBookingUseCase();
		
		fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
		fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();
		// Restores what onSaveInstanceState wrote. Once the loader finishes, buildView replaces
		// the restored calculator with a new one built from the loader's payment price; the
		// restored payment definition and validation flag are used by that rebuild.
		if (savedInstanceState != null) {
			priceCalculator = (PackagesBookingPriceCalculator) savedInstanceState.getSerializable(PRICE_CALCULATOR_SAVED);
			methodOfTwoPaymentDefinition = (MethodOfTwoPaymentDefinition) savedInstanceState.getSerializable(METHOD_OF_TWO_PAYMENTS_SAVED);
			validateMethofOfTwoPaymentOnInit = savedInstanceState.getBoolean(VALIDATE_METHOD_OF_TWO_PAYMENTS_ON_INIT);
		}
	}
	
	
	/**
	 * Tracks the booking response, then passes the response to manageBookingResponse, which
	 * decides between success, risk questions, card retry or the error screen, and finally hides
	 * the loading indicator.
	 */
	@Override
	protected void onBookingUseCaseFinished() {
		CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOnBookingResponse(CheckoutAppModule.get().getName(), getProductType());
		manageBookingResponse(packagesBookingUseCase.getResponse());
		dismissLoading();
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_booking_packages_fragment;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the loader is registered with UseCaseTrigger.ONCE and with this fragment as its
		// listener, so its result arrives in onFinishUseCase or onFinishFailedUseCase. The other
		// two are started explicitly by executeUseCase in performBooking and
		// manageBookingResponse.
		UseCaseHelper.registerUseCase(packagesBookingLoaderUseCase, this, UseCaseTrigger.ONCE);
		UseCaseHelper.registerUseCase(packagesBookingUseCase, bookingListener);
		UseCaseHelper.registerUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Each registration made in onResume is undone here with the same listener, so no use-case
		// result reaches the fragment while it is paused.
		UseCaseHelper.unregisterUseCase(packagesBookingLoaderUseCase, this);
		UseCaseHelper.unregisterUseCase(packagesBookingUseCase, bookingListener);
		UseCaseHelper.unregisterUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		packagesBookingLoaderUseCase.markAsNotNotified();
	}
	
	@Override
	protected void onBookingButtonClick() {
		// Hides the soft keyboard before the base click handling runs.
		AppUtils.hideSoftInput(getView());
		super.onBookingButtonClick();
	}
	
	@Override
	protected void trackPressBuy() {
		// Sends the buy event with the fixed suffix and the current search, plus whether this
		// purchase includes the insurance opt-in.
		PackagesAppModule.get().getAnalyticsSender().trackPressBuy(getSuffix(), packageSearch);
		PackagesAppModule.get().getAnalyticsSender().trackBuyWithInsurance(isPurchaseWithInsurance);
	}
	
	@Override
	protected boolean validate() {
		// A failed validation drops any insurance choice made by the with-assistance button,
		// including its queued opt-in, so a later plain purchase press does not carry it.
		boolean isValid = super.validate();
		if (!isValid) {
			setPurchaseWithInsurance(false);
		}
		return isValid;
	}
	
	@Override
	protected void performBooking() {
		// Builds the booking request and copies the contact, primary card, installment and
		// secondary card data into the fast-checkout builder. After a successful booking,
		// manageBookingResponse hands that builder to the store use case.
		FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = getFastCheckoutCreditCardBuilder();
		
		// Building the request also refreshes methodOfTwoPaymentDefinition and the principal
		// passenger, and startThanksActivity reads both after a success.
		packagesDefinition = buildPackagesDefinition();
		PackagesInputDefinition inputDefinition = packagesDefinition.getInputDefinition();
		if (inputDefinition.getContactDefinition() != null) {
			fastCheckoutCreditCardBuilder.setContact(inputDefinition.getContactDefinition());
		}
		if (inputDefinition.getPaymentDefinition() != null) {
			
			if (inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
				fastCheckoutCreditCardBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
				// The primary tokenization key is set only when a card definition is present;
				// getCurrentPrimaryTokenizationkey chooses between the booking use case's key and
				// the loader's key.
				packagesBookingUseCase.setPrimaryTokenizationKey(getCurrentPrimaryTokenizationkey());
			}
			if (inputDefinition.getPaymentDefinition().getInstallmentDefinition() != null) {
				fastCheckoutCreditCardBuilder.setInstallment(inputDefinition.getPaymentDefinition().getInstallmentDefinition());
			}
			// Nested inside the primary-payment check, so a secondary card is copied only when a
			// primary payment definition is also present.
			if(inputDefinition.getSecondaryPaymentDefinition() != null) {
				fastCheckoutCreditCardBuilder.setSecondaryCardDefinition(inputDefinition.getSecondaryPaymentDefinition().getCardDefinition());
				fastCheckoutCreditCardBuilder.setSecondaryInstallmentDefinition(inputDefinition.getSecondaryPaymentDefinition().getInstallmentDefinition());
				packagesBookingUseCase.setSecondaryTokenizationKey(getCurrentSecondaryTokenizationkey());
			}
		}
		
		// The request object is set on the use case before it is executed; the tokenization keys
		// set above travel with it.
		packagesBookingUseCase.setData(packagesDefinition);
		UseCaseHelper.executeUseCase(packagesBookingUseCase);
	}
	
	/**
	 * Keeps the fragment flag and the calculator's insurance flag in step. Turning insurance off
	 * also removes any opt-ins queued on the booking use case, so the next booking is sent without
	 * them.
	 */
	private void setPurchaseWithInsurance(boolean purchaseWithInsurance) {
		isPurchaseWithInsurance = purchaseWithInsurance;
		priceCalculator.setPurchaseWithInsurance(purchaseWithInsurance);
		if (!purchaseWithInsurance) {
			packagesBookingUseCase.clearAddOptins();
		}
	}
	
	/**
	 * If the booking use case finished successfully and its response asks for a new or fixable
	 * card, this reuses the key the booking use case holds. Otherwise, for example on the first
	 * attempt, it falls back to the loader's key.
	 */
	private TokenizationKey getCurrentPrimaryTokenizationkey() {
		return packagesBookingUseCase.isFinishSuccessful() && (packagesBookingUseCase.getResponse().isCCFixable() || packagesBookingUseCase.getResponse().isCCNew()) ? packagesBookingUseCase.getPrimaryTokenizationKey() : packagesBookingLoaderUseCase.getPrimaryTokenizationKey();
	}
	
	/**
	 * Chooses the secondary key the same way as the primary: the booking use case's key during a
	 * card retry, otherwise the loader's key.
	 */
	private TokenizationKey getCurrentSecondaryTokenizationkey() {
		return packagesBookingUseCase.isFinishSuccessful() && (packagesBookingUseCase.getResponse().isCCFixable() || packagesBookingUseCase.getResponse().isCCNew()) ? packagesBookingUseCase.getSecondaryTokenizationKey() : packagesBookingLoaderUseCase.getSecondaryTokenizationKey();
	}
	
	/**
	 * Gathers the form into the request: the product and checkout ids come from the loader, and
	 * the passengers, contact, payment or payments, invoice and the not-USA flag come from the
	 * sections.
	 */
	private PackagesDefinition buildPackagesDefinition() {
		PackagesDefinition packageDefinition = new PackagesDefinition();
		packageDefinition.setProductId(packagesBookingLoaderUseCase.getProductId());
		packageDefinition.setCheckoutId(packagesBookingLoaderUseCase.getCheckoutId());
		
		PackagesInputDefinition inputDefinition = new PackagesInputDefinition();
		
		// Reads the payment form first; the two-payment flag on this snapshot decides whether one
		// payment definition or two are built.
		methodOfTwoPaymentDefinition = methodOfTwoPaymentView.getValidableObject();
		if (getContactDefinitionView() != null) {
			ContactDefinition contactDefinition = getContactDefinitionView().getValidableObject();
			inputDefinition.setContactDefinition(contactDefinition);
		}
		if (getTravellersListView() != null) {
			List<ITraveller> travellers = getTravellersListView().getValidableObject();
			// Passengers are created from the entered travellers together with the loader's
			// passenger metadata.
			inputDefinition.createPassengers(travellers, packagesBookingLoaderUseCase.getInputDefinition().getPassengers());
			// The first traveller becomes the principal passenger that is later passed to the
			// thanks screen, so the list is expected to be non-empty here.
			setPrincipalPassenger(travellers.get(0));
		}
		
		if (methodOfTwoPaymentDefinition.isTwoPaymentsSelected()) {
			MethodOfPaymentDefinition primaryMethodOfPayment = methodOfTwoPaymentDefinition.getTwoPaymentsPrimaryMethodOfPaymentDefinition();
			MethodOfPaymentDefinition secondaryMethodOfPayment = methodOfTwoPaymentDefinition.getTwoPaymentsSecondaryMethodOfPaymentDefinition();
			// Applies the primary card's normalized definition to the secondary payment's document
			// and gender on the card, so both payments carry the primary holder's identity.
			secondaryMethodOfPayment.setDocumentDefinitionAndGenderOnCard(primaryMethodOfPayment.getNormalizedCardDefinition());
			inputDefinition.setPaymentDefinition(getPaymentDefinition(primaryMethodOfPayment));
			inputDefinition.setSecondaryPaymentDefinition(getPaymentDefinition(secondaryMethodOfPayment));
		} else {
			inputDefinition.setPaymentDefinition(getPaymentDefinition(methodOfTwoPaymentDefinition.getOnePaymentMethodOfPaymentDefinition()));
		}
		
		// When an invoice exists, it is attached only to the primary payment definition.
		if (methodOfTwoPaymentDefinition.getInvoiceDefinition() != null) {
			InvoiceDefinition invoiceDefinition = methodOfTwoPaymentDefinition.getInvoiceDefinition();
			// Fiscal ids for Argentina and Brazil are sent without dashes.
			if ((CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType()) || CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) && invoiceDefinition != null) {
				invoiceDefinition.removeDashesFromFiscalId();
			}			if(CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
				// Brazil only: the invoice depends on the card of the primary of two payments or
				// of the single payment. setupInvoiceBrasil returns null for an owner document
				// type other than LOCAL, and that null is then attached, so the request carries no
				// invoice.
				if (methodOfTwoPaymentDefinition.isTwoPaymentsSelected()) {
					CardDefinition cardSelected = getPaymentDefinition(methodOfTwoPaymentDefinition.getTwoPaymentsPrimaryMethodOfPaymentDefinition()).getCardDefinition();
					invoiceDefinition = setupInvoiceBrasil(invoiceDefinition, cardSelected);
				} else {
					CardDefinition cardSelected = getPaymentDefinition(methodOfTwoPaymentDefinition.getOnePaymentMethodOfPaymentDefinition()).getCardDefinition();
					invoiceDefinition = setupInvoiceBrasil(invoiceDefinition, cardSelected);
				}
			}
			inputDefinition.getPaymentDefinition().setInvoiceDefinition(invoiceDefinition);
		}
		
		// When the loader metadata has a not-USA-passengers field, the conditions checkbox value
		// is sent for it.
		if (cubanDestination()) {
			inputDefinition.setNotUsaPassengers(getConditionsCheckbox().isChecked());
		}
		
		packageDefinition.setInputDefinition(inputDefinition);
		
		return packageDefinition;
	}
	
	/**
	 * Converts one form payment into the request shape: installment data comes from the normalized
	 * payment, card data from the normalized card definition, and the billing address is passed
	 * through unchanged.
	 */
	private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		PaymentDefinition paymentDefinition = new PaymentDefinition();
		paymentDefinition.setInstallmentDefinition(getInstallmentDefinition(methodOfPaymentDefinition.getNormalizedPayment()));
		paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition()));
		AddressDefinition billingAdrres = methodOfPaymentDefinition.getBillingAddressDefinition();
		
		paymentDefinition.setBillingAddressDefinition(billingAdrres);
		return paymentDefinition;
	}
	
	/**
	 * Assumes the card has an owner document definition. For a LOCAL type, a blank card-holder
	 * name on the invoice is filled from the card's owner name; for example, a blank holder with a
	 * card owner name set takes that name. Any other type returns null and drops the invoice.
	 */
	private InvoiceDefinition setupInvoiceBrasil(InvoiceDefinition invoiceDefinition, CardDefinition cardDefinition) {
		if ("LOCAL".equals(cardDefinition.getOwnerDocumentDefinition().getType())) {
			if (StringUtils.isBlank(invoiceDefinition.getCardHolderName())) {
				invoiceDefinition.setCardHolderName(cardDefinition.getOwnerName());
			}
		} else {
			invoiceDefinition = null;
		}
		return invoiceDefinition;
	}
	
	/**
	 * Copies only non-blank fields, so blank form strings stay unset instead of being sent as
	 * empty values. The owner document is copied into a new DocumentDefinition under the same
	 * rule.
	 */
	private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition) {
		CardDefinition cardDefinition = new CardDefinition();
		if (StringUtils.isNotBlank(normalizedCardDefinition.getDescription())) {
			cardDefinition.setDescription(normalizedCardDefinition.getDescription());
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getNumber())) {
			cardDefinition.setNumber(normalizedCardDefinition.getNumber());
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getExpiration())) {
			cardDefinition.setExpiration(normalizedCardDefinition.getExpiration());
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getSecurityCode())) {
			cardDefinition.setSecurityCode(normalizedCardDefinition.getSecurityCode());
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getBank())) {
			cardDefinition.setBank(normalizedCardDefinition.getBank());
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerName())) {
			cardDefinition.setOwnerName(normalizedCardDefinition.getOwnerName());
		}
		if (normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
			DocumentDefinition document = new DocumentDefinition();
			if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getType())) {
				document.setType(normalizedCardDefinition.getOwnerDocumentDefinition().getType());
			}
			if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber())) {
				document.setNumber(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber());
			}
			cardDefinition.setOwnerDocumentDefinition(document);
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerGender())) {
			// The entered gender is mapped using the gender metadata of the loader's card
			// definition, so that metadata must be present whenever a gender is entered.
			cardDefinition.setOwnerGender(normalizedCardDefinition.getOwnerGenderForCheckout(packagesBookingLoaderUseCase.getInputDefinition().getPaymentDefinition().getCardDefinition().getOwnerGender()));
		}
		return cardDefinition;
	}
	
	/**
	 * Returns an empty definition when the payment is null. Otherwise it fills the installment
	 * quantity and the card identifiers when they are present.
	 */
	private InstallmentDefinition getInstallmentDefinition(NormalizedPayment normalizedPayment) {
		InstallmentDefinition installmentDefinition = new InstallmentDefinition();
		if (normalizedPayment != null) {
			if (normalizedPayment.getInstallments() != null) {
				// For example, a quantity of 6 is sent as the string "6".
				String quantity = String.valueOf(normalizedPayment.getInstallments().getQuantity());
				if (StringUtils.isNotBlank(quantity)) {
					installmentDefinition.setQuantity(quantity);
				}
			}
			CardInfo cardInfo = normalizedPayment.getCardInfo();
			if (cardInfo != null) {
				// The two codes go to fields with swapped names: the card code fills
				// completeCardCode, and the company code fills cardCode.
				if (StringUtils.isNotBlank(cardInfo.getCardCode())) {
					installmentDefinition.setCompleteCardCode(cardInfo.getCardCode());
				}
				if (StringUtils.isNotBlank(cardInfo.getCardCompanyCode())) {
					installmentDefinition.setCardCode(cardInfo.getCardCompanyCode());
				}
				if (StringUtils.isNotBlank(cardInfo.getCardType())) {
					installmentDefinition.setCardType(cardInfo.getCardType());
				}
				if (StringUtils.isNotBlank(cardInfo.getBankCode())) {
					installmentDefinition.setBankCode(cardInfo.getBankCode());
				}
			}
		}
		return installmentDefinition;
	}
	
	/**
	 * Branches are checked in order: success, risk questions, new card needed, fixable card. Any
	 * other outcome opens the booking error screen and closes this activity.
	 */
	private void manageBookingResponse(PackagesBookingResponse response) {
		if (response.isResponseOk()) {
			if (didOpenDetailsTray()) {
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOpenedPurchaseDetail(this.getAppModule());
			}
			// The thanks screen starts first. Then the fast-checkout store runs with the builder
			// filled in performBooking and the checkout id as its transaction id, and the activity
			// finishes right after starting it.
			startThanksActivity(packageSearch, packageSummary, priceCalculator, response.getCheckoutId());
			fastCheckoutStoreUseCase.setTravellerBuilder(getFastCheckoutCreditCardBuilder());
			fastCheckoutStoreUseCase.setTransactionId(response.getCheckoutId());
			UseCaseHelper.executeUseCase(fastCheckoutStoreUseCase);
			getActivity().finish();
		} else if (response.hasRiskQuestions()) {
			// The risk-question screen is started with this fragment as caller. In
			// onActivityResult, request code 3 reads the risk-question response and passes it back
			// to this method.
			PackagesRiskQuestionsActivity.start(response.getId(), packagesBookingLoaderUseCase.getProductId(), packageSearch, this, getSuffix());
		} else if (response.isCCNew()) {
			// New-card case: with two payments the dialog names the failing card. The failed card
			// inputs are cleared, the other fields are disabled for the retry, and the payment
			// section is expanded.
			if (methodOfTwoPaymentView != null) {
				launchNewCreditCardError(response.getCreditCardFailedProducts());
				methodOfTwoPaymentView.cleanCardWithProduct(response.getCreditCardFailedProducts());
			}
			disableFieldsForCardRetry();
			expandMethodOfPaymentSection();
		} else if (response.isCCFixable()) {
			if (methodOfTwoPaymentView != null) {
				launcheFixCreditCardError(response.getCreditCardFailedProducts());
				// Fixable case: only the security codes of the failed products' cards are cleared,
				// unlike the new-card case, which clears the whole card.
				cleanSecurityCode(response.getCreditCardFailedProducts());
			}
			disableFieldsForCardRetry();
			expandMethodOfPaymentSection();
		} else {
			PackagesBookingErrorActivity.start(getActivity());
			getActivity().finish();
		}
	}
	
	/**
	 * With two payments, the dialog names the failing card; with a single payment, the base class
	 * dialog is used.
	 */
	private void launchNewCreditCardError(List<String> productTypes) {
		if (methodOfTwoPaymentView.isTwoPaymentsSelected()) {
			launchErrorWithCc(productTypes, PackagesErrorCode.PACKAGES_BOOKING_CC_NEW);
		} else {
			super.launchNewCreditCardError();
		}
	}
	
	/**
	 * Same split as the new-card error, using the fixable-card error code for two payments.
	 */
	private void launcheFixCreditCardError(List<String> productTypes) {
		if (methodOfTwoPaymentView.isTwoPaymentsSelected()) {
			launchErrorWithCc(productTypes, PackagesErrorCode.PACKAGES_BOOKING_CC_FIXABLE);
		} else {
			super.launchFixCreditCardError();
		}
	}
	
	/**
	 * Looks up which of the two cards served the failed products. The error carries its position,
	 * description and last digits, is marked not to leave the screen, and goes to the application
	 * exception handler. Nothing is shown when no card or position matches.
	 */
	private void launchErrorWithCc(List<String> productTypes, ErrorCode errorCode) {
		Pair<Integer, ICreditCard> positionAndCreditCard = methodOfTwoPaymentView.getFailedCreditCardAndPosition(productTypes);
		if(positionAndCreditCard != null) {
			ICreditCard creditCard = positionAndCreditCard.second;
			if (creditCard != null) {
				ErrorCodeException errorCodeException = errorCode.newErrorCodeException(positionAndCreditCard.first, creditCard.getCardDescription(), creditCard.getLastDigits());
				DialogErrorDisplayer.markAsNotGoBackOnError(errorCodeException);
				AbstractApplication.get().getExceptionHandler().handleThrowable(errorCodeException);
			}
		}
	
	}
	
	protected void cleanSecurityCode(List<String> list) {
		this.methodOfTwoPaymentView.cleanSecurityCode(list);
	}
	
	@Override
	public BookingExpandableView<?> getMethodOfPaymentExpandableView() {
		return methodOfTwoPaymentExpandableView;
	}
	
	/**
	 * Empty, so no extra fields are disabled through this hook during a card retry.
	 */
	@Override
	protected void disableCardUnrelateFields() {
	}
	
	/**
	 * Takes a fresh snapshot of the payment form and its validated state. The payment view is null
	 * until the loader finishes, and in that case only the calculator is saved, if one was
	 * restored.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (methodOfTwoPaymentView != null) {
			methodOfTwoPaymentDefinition = methodOfTwoPaymentView.getValidableObject();
			outState.putSerializable(METHOD_OF_TWO_PAYMENTS_SAVED, methodOfTwoPaymentDefinition);
			outState.putBoolean(VALIDATE_METHOD_OF_TWO_PAYMENTS_ON_INIT, methodOfTwoPaymentView.wasPreviouslyValidated());
		}
		if (priceCalculator != null) {
			outState.putSerializable(PRICE_CALCULATOR_SAVED, priceCalculator);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onFinishUseCase() {
		// Posted to the UI thread because it builds and updates views.
		executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				// The summary must exist before buildView, which uses it for the price header, the
				// payment metadata and the booking configuration.
				packageSummary = getPackageSummary();
				buildView();
				dismissLoading();
				if (!hasSavedInstance) {
					// Sent only on a first load; priceCalculator here is the one buildView has
					// just created.
					PackagesAppModule.get().getAnalyticsSender().trackPackageCheckout(getSuffix(), packageSearch, getPackageDetail(), packagesBookingLoaderUseCase.getPaymentPrice(), priceCalculator.getSelectedPayment());
				}
				getActivity().supportInvalidateOptionsMenu();
				selectNewCreditCardIfNeeded();
				// Copies the loader's sign-in requirement into the booking use case before any
				// purchase can start.
				packagesBookingUseCase.setShouldRequestLogInToBook(packagesBookingLoaderUseCase.isSignInRequired());
			}
		});
	}
	
	/**
	 * Loader failures get the same dialog-strategy mapping as booking failures, but without the
	 * insurance reset and fiscal-id handling.
	 */
	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		manageExceptions(abstractException);
		super.onFinishFailedUseCase(abstractException);
	}
	
	@Override
	protected void buildView() {
		super.buildView();
		setInternational(!packageSearch.isDomestic(getCurrentConfiguration()));
		// Replaces any calculator restored in onCreate; buildPricesView, which runs right after,
		// needs it for the total and the disclaimer message.
		priceCalculator = new PackagesBookingPriceCalculator(packagesBookingLoaderUseCase.getPaymentPrice(), null);
		buildPricesView();
		
		PackagesInputDefinitionMetadata packagesFormMetaData = packagesBookingLoaderUseCase.getInputDefinition();
		MapMessageValidationResolver messageValidatorResolver = BookingMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext());
		AbstractBookingTravellersListView travellersListView = new PkgCommonBookingPassengerListView(getActivity());
		// Passenger forms are built from the loader's passenger metadata and prefilled from the
		// stored travellers.
		travellersListView.setPassengerDefinitions(packagesFormMetaData.getPassengers(), packagesBookingLoaderUseCase.getStoredTravellers());
		initTravellersSection(R.id.travellers_expandable_view, R.string.pkgBookingSectionFlightPassengerTitle, messageValidatorResolver, travellersListView);
		BookingContactView contactDefinitionView = new BookingContactView(getActivity());
		// The loader's stored email and phones are passed with the current user's primary email
		// and phone, so the loader must have a current user at this point.
		contactDefinitionView.updateView(packagesFormMetaData.getContactDefinition(), packagesBookingLoaderUseCase.getStoredEmail(), packagesBookingLoaderUseCase.getStoredPhones(), packagesBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(), packagesBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());
		initContactSection(R.id.contact_expandable_view, R.string.chkBookingSectionContactTitle, messageValidatorResolver, contactDefinitionView);
		
		methodOfTwoPaymentView = new BookingMethodOfTwoPaymentSection(getActivity());
		// Invoice metadata is dropped when it is absent or when the country does not display
		// invoices; invoice then stays false and the section is built without one.
		if (packagesFormMetaData.getInvoiceDefinition() == null || !FiscalInvoiceFactory.shouldDisplayInvoiceForThisCountry(getCurrentConfiguration().getCountryType())) {
			packagesFormMetaData.setInvoiceMetaData(null);
		}
		if (packagesFormMetaData.getInvoiceDefinition() != null) {
			invoice = true;
		}
		
		methodOfTwoPaymentView.setOnCreditCardOwnerDocumentTypeChangeListener(this);
		methodOfTwoPaymentView.setOnePaymentChangeListener(this);
		methodOfTwoPaymentView.setTwoPaymentsChangeListener(this);
		// buildBookingConfiguration is evaluated here, after invoice has been set, because the
		// state return type for Brazil depends on it.
		methodOfTwoPaymentView.setCommonMetadata(this, packageSummary, packagesBookingLoaderUseCase.getPaymentPrice(), packagesFormMetaData.getPaymentDefinition(), 
				packagesFormMetaData.getInvoiceDefinition(), packagesBookingLoaderUseCase.getStoredCreditCards(), packagesBookingLoaderUseCase.getCreditCards(), getCurrentConfiguration(),
				packagesBookingLoaderUseCase.getCheckoutCurrencyInfo(), packagesBookingLoaderUseCase.getCountries(), packagesBookingLoaderUseCase.getStates(), packagesBookingLoaderUseCase.getDefaultCity(),
				packagesBookingLoaderUseCase.getDefaultStateId(), buildBookingConfiguration());
		
		methodOfTwoPaymentView.setExtraMetadatasAndBuildView(packagesFormMetaData.getSecondaryPayment(), 
																packagesBookingLoaderUseCase.getOnePaymentNormalizedPaymentOptions(), 
																packagesBookingLoaderUseCase.getTwoPaymentsPrimaryNormalizedPaymentOptions(), 
																packagesBookingLoaderUseCase.getTwoPaymentsSecondaryNormalizedPaymentsOptions(),
																packagesBookingLoaderUseCase.getPrimaryPaymentIncludedProducts(), 
																packagesBookingLoaderUseCase.getSecondaryPaymentIncludedProduct(),
																getCardBitmapManager(),
																getOnAddressCountryChangedListener());
		
		// After recreation, cards returned from the card activities override the ones in the
		// restored definition. In two-payment mode, the primary card's document and gender also
		// regenerate the fiscal id.
		if (methodOfTwoPaymentDefinition != null) {
			if (latestPrimaryPayment != null) {
				methodOfTwoPaymentDefinition.setTwoPaymentsPrimaryMethodOfPaymentDefinition(latestPrimaryPayment);
				if (methodOfTwoPaymentDefinition.isTwoPaymentsSelected()) {
					if (latestPrimaryPayment.getNormalizedCardDefinition() != null && latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition() != null) {
						String ownerDocumentDefinitionNumber = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition().getNumber();
						String gender = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerGender();
						onDocumentOrGenderChange(ownerDocumentDefinitionNumber, AccountApi.get().getDespegarUserManager().createTravellerGender(gender), generateFiscalIdWithDashes());
					}
				}
			}
			if (latestSecondaryPayment != null) {
				methodOfTwoPaymentDefinition.setTwoPaymentsSecondaryMethodOfPaymentDefinition(latestSecondaryPayment);
			}
		}
		
		// Runs after the restore above so initSection receives the updated definition together
		// with the saved validation flag.
		initMethodOfTwoPaymentSection(R.id.method_of_payment_expandable_view, R.string.chkBookingSectionMethodOfPayment, messageValidatorResolver, methodOfTwoPaymentView);
		
		initFiscalInformationListener();
		
		showWorldPlayMessageIfNeeded(R.id.worldPayWarningMessageContainer, priceCalculator);
		showMainContainer(true);
		
		// The info icon opens the policies dialog, whose entries depend on the loader's terms URL
		// and on cubanDestination.
		findView(R.id.policiesInformationIcon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPoliciesDialog();
			}
		});
		initDetailView();
		buildInsuranceView();
		buildConditionsCheckbox(R.string.pkgBookingAcceptConditionsPrivacyPolicy);
	}
	
	/**
	 * The warning is shown only while the payment section's card-selection view is visible.
	 */
	@Override
	protected boolean shouldShowWorldPlayMessage() {
		return methodOfTwoPaymentView != null && methodOfTwoPaymentView.isBookingSelectCardViewVisible();
	}
	
	/**
	 * Sets the details header title and makes the header open the cart detail with the loaded cart
	 * and the current search.
	 */
	private void initDetailView() {
		TextView detailsTitleTextView = (TextView) findView(R.id.txtDetailsTitle);
		detailsTitleTextView.setText(getDetailsTitle());
		
		FrameLayout detailsTitleContainerFrameLayout = (FrameLayout) findView(R.id.detailsTitleContainer);
		detailsTitleContainerFrameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CartDetailFragment.show(getFragmentManager(), getPackageDetail(), getPackageSearch());
			}
		});
		
		detailsTitleContainerFrameLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Uses the title that mentions baggage when the loader has baggage information; both titles
	 * are upper-cased.
	 */
	private String getDetailsTitle() {
		if (packagesBookingLoaderUseCase.hasBaggageInformation()) {
			return getString(R.string.chkBookingDetailsWithBaggage).toUpperCase();
		}
		return getString(R.string.chkBookingDetails).toUpperCase();
	}
	
	/**
	 * Always lists the purchase conditions and the privacy policy; a third entry, shown as a
	 * dialog, is added when the loader metadata has the not-USA field.
	 */
	private void showPoliciesDialog() {
		ArrayList<PolicyInfo> policyInfoList = new ArrayList<>();
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.shpPurchaseConditions), packagesBookingLoaderUseCase.getTermsAndConditionsUrl()));
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle), getCurrentConfiguration().getPrivacyPolicyUrl()));
		if (cubanDestination()) {
			policyInfoList.add(new DialogPolicyInfo(getString(R.string.chkCubanRestrictionsTitle), getString(R.string.chkCubanRestrictionsMessage), getString(R.string.accept)));
		}
		PoliciesListDialogFragment.show(this, policyInfoList);
	}
	
	/**
	 * The new user goes to the loader first because the stored travellers, email, phones and cards
	 * passed to the base class are read from it. The card inputs are then cleared and the payment
	 * section is reloaded with the user's cards.
	 */
	@Override
	protected void updateFastCheckout(IUser currentUser) {
		packagesBookingLoaderUseCase.setCurrentUser(currentUser);
		super.updateFastCheckout(packagesBookingLoaderUseCase.getStoredTravellers(), packagesBookingLoaderUseCase.getStoredEmail(), packagesBookingLoaderUseCase.getStoredPhones(), packagesBookingLoaderUseCase.getStoredCreditCards());
		if (methodOfTwoPaymentView != null) {
			methodOfTwoPaymentView.cleanCreditCardInputs();
			methodOfTwoPaymentView.updateFastCheckout(currentUser.getCreditCards());
		}
	}
	
	/**
	 * Stores the section and its expandable container, then wires the document-or-gender listener
	 * before initSection and the card-selected listener after it. initSection receives the
	 * restored definition and validation flag.
	 */
	protected void initMethodOfTwoPaymentSection(int methodOfTwoPaymentExpandableViewResId, int bookingSectionMethodOfTwoPayment, MapMessageValidationResolver messageValidatorResolver, BookingMethodOfTwoPaymentSection methodOfTwoPaymentView) {
		this.methodOfTwoPaymentView = methodOfTwoPaymentView;
		methodOfTwoPaymentExpandableView = findView(methodOfTwoPaymentExpandableViewResId);
		methodOfTwoPaymentView.setOnDocumentOrGenderChangeListener(this, generateFiscalIdWithDashes());
		initSection(methodOfTwoPaymentExpandableView, bookingSectionMethodOfTwoPayment, messageValidatorResolver, methodOfTwoPaymentView, methodOfTwoPaymentDefinition, validateMethofOfTwoPaymentOnInit);
		methodOfTwoPaymentView.setOnCreditCardSelectedListener(this);
	}
	
	
	@Override
	public boolean isLoaderUseCaseFinishSuccess() {
		return packagesBookingLoaderUseCase.isFinishSuccessful();
	}
	
	@Override
	protected ProductType getProductType() {
		return ProductType.PACKAGE;
	}
	
	@Override
	protected AppModule getAppModule() {
		return PackagesAppModule.get();
	}
	
	@Override
	protected ICurrency getCheckoutCurrency() {
		return null;
	}
	
	@Override
	protected PriceCalculator getPriceCalculator() {
		return priceCalculator;
	}
	
	@Override
	protected List<ErrorCode> getCuponErrorCodes() {
		return null;
	}
	
	@Override
	protected void fillBookingContextExtras(IFilterContext filterContext) {
	}
	
	/**
	 * Every payment callback updates the calculator first and then redraws the prices; only the
	 * single-payment change also calls the base handler.
	 */
	@Override
	public void onPaymentChanged(NormalizedPayment payment) {
		priceCalculator.onOnePaymentChanged(payment);
		updatePrices();
		super.onPaymentChanged(payment);
	}
	
	@Override
	public void onTwoPaymentsPrimaryPaymentChanged(NormalizedPayment payment) {
		priceCalculator.onTwoPaymentsPrimaryPaymentChanged(payment);
		updatePrices();
	}
	
	@Override
	public void onTwoPaymentsSecondaryPaymentChanged(NormalizedPayment payment) {
		priceCalculator.onTwoPaymentsSecondaryPaymentChanged(payment);
		updatePrices();
	}
	
	/**
	 * The summary view hides its own total because the header fields show it. Both priceCalculator
	 * and packageSummary must already be set.
	 */
	private void buildPricesView() {
		bookingSummaryView = (PackagesBookingPricesView) findView(R.id.packagesBookingPrices);
		bookingSummaryView.setShowTotalPrice(false);
		totalPriceCurrencyEditText = (TextView) findView(R.id.currency);
		totalPriceEditText = (TextView) findView(R.id.totalAmount);
		buildHeader();
		
		taxAtDestinationContainer = findView(R.id.taxAtDestinationContainer);
		taxAtDestinationTextView = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
		updateTaxAtDestinationMessage(priceCalculator);
		
		grossIncomeWarningMessageContainer = findView(R.id.grossIncomeWarningMessageContainerHeader);
		grossIncomeWarningMessage = (TextView) grossIncomeWarningMessageContainer.findViewById(R.id.grossIncomeWarningMessage);
	}
	
	/**
	 * Redraws the breakdown, the disclaimer and the header total from the calculator's current
	 * state.
	 */
	private void updatePrices() {
		bookingSummaryView.setContent(priceCalculator, 
										packageSummary.getCommercialPolicyDescription(),
										packageSummary.getPassengers(),
										getCurrentConfiguration().getCountryType(), 
										packagesBookingLoaderUseCase.getRemittanceMessage(),
										packageSummary.getValidatingCarrier());
		updateTaxAtDestinationMessage(priceCalculator);
		totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
	}
	
	/**
	 * getQuantityString picks the plural form from the night count and formats it with that count
	 * and the city; for example, 7 nights selects the plural form and fills in 7 and the city
	 * name.
	 */
	private void buildHeader() {
		Integer numberOfNights = packageSummary.getNights();
		String departureDate = PackageDateUtils.formatPackagesShortDate(packageSummary.getDepartureDate());
		String arrivalDate = PackageDateUtils.formatPackagesShortDate(packageSummary.getArrivalDate());
		((TextView) findView(R.id.packageName)).setText(getResources().getQuantityString(R.plurals.pkgNumberOfNightsAndDestination, numberOfNights, numberOfNights, packageSummary.getCityName()));
		((TextView) findView(R.id.detail_date)).setText(getString(R.string.calendarRangeDatesSelected, departureDate, arrivalDate));
		((TextView) findView(R.id.detail_nights)).setText(numberOfNights.toString());
		((TextView) findView(R.id.detail_passengers)).setText(packageSummary.getPassengers().toString());
		
		totalPriceCurrencyEditText.setText(packagesBookingLoaderUseCase.getCheckoutCurrencyInfo().getMask());
		totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
	}
	
	/**
	 * The container shows only while the calculator has a disclaimer message; otherwise it is
	 * hidden.
	 */
	private void updateTaxAtDestinationMessage(PackagesBookingPriceCalculator priceCalculator) {
		if (priceCalculator.hasPriceDisclaimerMessage()) {
			taxAtDestinationTextView.setText(priceCalculator.getPriceDisclaimerMessage());
			taxAtDestinationContainer.setVisibility(View.VISIBLE);
		} else {
			taxAtDestinationContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected IUser getCurrentUser() {
		// Returns null before onCreate has created the loader.
		return packagesBookingLoaderUseCase != null ? packagesBookingLoaderUseCase.getCurrentUser() : null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3: an OK result sends the returned response through manageBookingResponse
		// again; a cancel closes the activity.
		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				PackagesBookingResponse response = (PackagesBookingResponse) data.getSerializableExtra("packageRiskQuestionResponseExtra");
				this.manageBookingResponse(response);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
			}
		} else if (requestCode == 11) {
			// Request code 11 returns the primary of two payments. Its card is added to the stored
			// list if it is new and loaded into the section. The fiscal id is regenerated from the
			// card owner's document and gender, and invoice visibility follows the returned
			// document type.
			if (resultCode == Activity.RESULT_OK) {
				latestPrimaryPayment = (MethodOfPaymentDefinition) data.getSerializableExtra("paymentExtra");
				
				if (methodOfTwoPaymentView != null) {
					addNewCardIfNeeded(latestPrimaryPayment.getNormalizedCardDefinition().getOriginalCreditCard());
					methodOfTwoPaymentView.loadTwoPaymentsPrimaryPayment(latestPrimaryPayment);
					if (latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition() != null) {
						String ownerDocumentDefinitionNumber = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition().getNumber();
						String gender = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerGender();
						onDocumentOrGenderChange(ownerDocumentDefinitionNumber, AccountApi.get().getDespegarUserManager().createTravellerGender(gender), generateFiscalIdWithDashes());
					}
					String type = data.getStringExtra("paymentDocumentTypeCreditCard");
					onCardDocumentTypeChange(type);
				}
			}
		} else if (requestCode == 12) {
			// Request code 12 returns the secondary payment; it is only stored and loaded, without
			// any fiscal-id or invoice handling.
			if (resultCode == Activity.RESULT_OK) {
				latestSecondaryPayment = (MethodOfPaymentDefinition) data.getSerializableExtra("paymentExtra");
				
				if (methodOfTwoPaymentView != null) {
					addNewCardIfNeeded(latestSecondaryPayment.getNormalizedCardDefinition().getOriginalCreditCard());
					methodOfTwoPaymentView.loadTwoPaymentsSecondaryPayment(latestSecondaryPayment);
				}
			}
		}
		// For Mexico the invoice is displayed after every result, which overrides any hiding done
		// by onCardDocumentTypeChange above.
		if (CountryType.MEXICO.equals(getCurrentConfiguration().getCountryType()) && methodOfTwoPaymentView != null) {
			methodOfTwoPaymentView.displayInvoice();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Matches cards by id, so stored cards and the selected card need non-null ids. A card that is
	 * not yet stored is added to the loader, and the section's saved-card list is refreshed.
	 */
	private void addNewCardIfNeeded(ICreditCard selectCard) {
		boolean creditCardExist = false;
		for (ICreditCard creditCard : getBookingLoaderUseCase().getStoredCreditCards()) {
			if (creditCard.getId().equals(selectCard.getId())) {
				creditCardExist = true;
			}
		}
		if(!creditCardExist) {
			getBookingLoaderUseCase().addCreditCard(selectCard);
			methodOfTwoPaymentView.updateFastCheckout(getBookingLoaderUseCase().getStoredCreditCards());
		}
	}
	
	
	/**
	 * Later checks override earlier ones. The provider first sets CODE or NAME; then Argentina and
	 * Colombia force CODE, and Brazil picks OID with an invoice or CODE without one. Example: for
	 * Brazil with an invoice shown and any provider, the result is OID. packageSummary must be
	 * set.
	 */
	@Override
	protected BookingConfiguration buildBookingConfiguration() {
		BookingConfiguration configuration = new BookingConfiguration();

        StateReturnType stateReturnType;
        if (shouldSendAirlineProviderCode(packageSummary.getProvider())) {
            stateReturnType = StateReturnType.CODE;
        } else {
            stateReturnType = StateReturnType.NAME;
        }

        if(CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType())) {
        	stateReturnType = StateReturnType.CODE;
        	// Argentina also turns on the invoice options for enrolled-responsible policies and
        	// for the final consumer's full address.
        	configuration.setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(true);
        	configuration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
        }
		if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
        	if (invoice) {
        		stateReturnType = StateReturnType.OID;
			} else {
				stateReturnType = StateReturnType.CODE;
			}
        }
		if(CountryType.COLOMBIA.equals(getCurrentConfiguration().getCountryType())){
			stateReturnType = StateReturnType.CODE;
		}
        
        configuration.setStateReturnType(stateReturnType);
        configuration.setFilterNationalitiesInAddress(true);
        configuration.setShouldDisplayinstallmentsTitle(true);
		return configuration;
	}
	
	/**
	 * For Argentina, the fiscal id is computed with calculateCuitOrCuil from the document, gender
	 * and dash flag. For Brazil, the document number is used as is. Other countries leave the
	 * fiscal id unchanged.
	 */
	@Override
	public void onDocumentOrGenderChange(String documentNumber, IGender gender, boolean withDashes) {
		if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType())) {
			methodOfTwoPaymentView.onGenerateFiscalId(AFIPUtils.calculateCuitOrCuil(documentNumber, gender, withDashes));
		} else if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
			methodOfTwoPaymentView.onGenerateFiscalId(documentNumber);
		}
	}
	
	@Override
	protected String getSelectedCountryIdFromDefinition() {
		return methodOfTwoPaymentDefinition != null ? methodOfTwoPaymentDefinition.getSelectedCountryId() : null;
	}
	
	@Override
	protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
		return packagesBookingLoaderUseCase;
	}
	
	@Override
	protected ICreditCard getSelectedCreditCard() {
		return methodOfTwoPaymentView.getSelectedCreditCard();
	}
	
	@Override
	protected NormalizedPaymentOption getSelectedPaymentOption() {
		return methodOfTwoPaymentView.getSelectedPaymentOption();
	}
	
	@Override
	protected void setSelectCreditCard(ICreditCard selectedCreditCard) {
		methodOfTwoPaymentView.setSelectedCreditCard(selectedCreditCard);
	}
	
	/**
	 * A local document type shows the invoice. Any other type, including one that maps to null,
	 * hides the invoice and clears the fiscal id.
	 */
	@Override
	public void onCardDocumentTypeChange(String newDocumentType) {
		if(methodOfTwoPaymentView != null) {
			ICheckoutDocumentType checkoutDocumentType = AccountApi.get().getDespegarUserManager().createTravellerCheckoutDocumentType(newDocumentType);
			if (checkoutDocumentType != null && checkoutDocumentType.isLocal()) {
				methodOfTwoPaymentView.displayInvoice();
			} else {
				methodOfTwoPaymentView.hideInvoice();
				methodOfTwoPaymentView.onGenerateFiscalId("");
			}
		}
	}
	
	@Override
	public String getEditPassengerTitle() {
		return getString(R.string.pkgAccEditPassenger);
	}
	
	@Override
	public String getAddPassengerTitle() {
		return getString(R.string.pkgAccNewPassenger);
	}
	
	@Override
	public String getAddNewPassengerLabel() {
		return getString(R.string.pkgAccAddNewPassenger);
	}
	
	/**
	 * The first passenger's metadata limit is used for every passenger; that entry must be a
	 * DefaultPassengerMetaData.
	 */
	@Override
	public int getMaxFullPassengerNameLength() {
		return ((DefaultPassengerMetaData) packagesBookingLoaderUseCase.getInputDefinition().getPassengers().get(0)).getFullNameMaxLength();
	}
	
	@Override
	public BookingMethodOfPaymentSection getMethodOfPaymentView() {
		// The base class sees only the single-payment subsection, or null before the view is
		// built.
		return methodOfTwoPaymentView != null ? methodOfTwoPaymentView.getOnePaymentSection() : null;
	}
	
	/**
	 * For the listed package and tokenization error codes, the error dialog uses the cart-list
	 * launcher strategy built from the current search; other errors keep their default handling.
	 */
	private void manageExceptions(AbstractException abstractException) {
		if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, PackagesErrorCode.PACKAGES_TICKET_NOT_FOUND, PackagesErrorCode.PACKAGES_REJECTED_CARD, PackagesErrorCode.PACKAGES_MAX_RETRIES, PackagesErrorCode.PACKAGES_NEW_TRIP, PackagesErrorCode.PACKAGES_NOT_FOUND, PackagesErrorCode.PACKAGES_CART_NO_SELLABLE, CheckoutErrorCode.DVAULT_NO_TOKEN_KEY, CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION)) {
			ErrorDialogStrategy packagesListLauncherErrorDialogStrategy = getPackageNotFoundErrorDialogStrategy(packageSearch);
			DialogErrorDisplayer.setErrorDialogStrategy(abstractException, packagesListLauncherErrorDialogStrategy);
		}
	}

	/**
	 * A null provider matches none of the codes and returns false.
	 */
	protected boolean shouldSendAirlineProviderCode(String provider) {
        return INTERJET_PROVIDER_CODE.equalsIgnoreCase(provider) || VIVA_AEROBUS_PROVIDER_CODE.equalsIgnoreCase(provider) || (VOLARIS_PROVIDER_CODE.equalsIgnoreCase(provider));
    }

	private String getTermsAndConditionURL() {
		return packagesBookingLoaderUseCase.getTermsAndConditionsUrl();
	}
	
	protected PackageSearch2 getPackageSearch() {
		return packageSearch;
	}
	
	/**
	 * Builds the summary from the cart's parts: passenger count, dates, policy, provider and
	 * validating carrier come from the flight, and stay and city come from the hotel.
	 */
	private PackageSummary getPackageSummary() {
		CartCheckoutDetail cartCheckoutDetail = getPackageDetail();
		return new CartSummary(cartCheckoutDetail.getFlight().getPassengerCount(),
				cartCheckoutDetail.getHotel().getStay(),
				cartCheckoutDetail.getFlight().getDeparture(),
				cartCheckoutDetail.getFlight().getArrival(),
				cartCheckoutDetail.getHotel().getCityName(),
				cartCheckoutDetail.getFlight().getCommercialPolicyDescription(),
				cartCheckoutDetail.getFlight().getProvider(),
				cartCheckoutDetail.getFlight().getValidatingCarrier());
	}
	
	private CartCheckoutDetail getPackageDetail() {
		return packagesBookingLoaderUseCase.getCartDetail();
	}
	
	/**
	 * Reads the cart id from the arguments on first use and caches it.
	 */
	private String getProductId() {
		if (cartId == null) {
			cartId = (String) getArgument(CART_EXTRA);
		}
		return cartId;
	}
	
	/**
	 * Fixed suffix passed to analytics and to the risk-question screen.
	 */
	private String getSuffix() {
		return "v_h";
	}
	
	private void buildInsuranceView() {
		ViewGroup optInAssistanceContainer = findView(R.id.pkgOptInAssistanceContainer);
		Button purchaseWithAssistanceButton = findView(R.id.purchaseWithAssistanceButton);
		TextView totalToPayWithAssistance = findView(R.id.totalToPayWithAssistance);
		TextView totalToPayWithoutAssistance = findView(R.id.totalToPayWithoutAssistance);
		
		// Shown only when the insurance module is available and the loader offered an insurance.
		// The main purchase button is then relabelled as purchase without assistance.
		if (InsuranceApi.isAvailable() && shouldShowInsuranceView()) {
			
			ViewGroup insuranceDetail = findView(R.id.pkgOptInAssistanceDetail);
			// Cleared before adding so each build leaves exactly one detail view.
			insuranceDetail.removeAllViews();
			optInAssistanceContainer.setVisibility(View.VISIBLE);
			TextView assistancePriceMessage = findView(R.id.pkgOptInAssistanceMessage);
			TextView assistanceFinalPriceMask = findView(R.id.pkgOptInAssistanceFinalPriceMask);
			TextView assistanceFinalPrice = findView(R.id.pkgOptInAssistanceFinalPrice);
			TextView assistanceBasePrice = findView(R.id.pkgOptInAssistanceBasePrice);
			TextView assistanceDiscount = findView(R.id.pkgOptInAssistanceDiscount);
			purchaseWithAssistanceButton.setVisibility(View.VISIBLE);
			totalToPayWithAssistance.setVisibility(View.VISIBLE);
			totalToPayWithoutAssistance.setVisibility(View.VISIBLE);
            ((Button)getPurchaseButton()).setText(getString(R.string.pkgPurchaseWithoutAssistance));
			
			final InsuranceOptIn insurance = packagesBookingLoaderUseCase.getInsurance();
			
			findView(R.id.purchaseWithAssistanceButton).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Marks insurance as chosen, queues an opt-in with the insurance id and
					// assistance type, then runs the normal purchase click. If validation fails,
					// validate clears both again.
					setPurchaseWithInsurance(true);
					OptinBookingData insuranceOptinBookingData = new OptinBookingData();
					insuranceOptinBookingData.setItemHash(insurance.getId());
					insuranceOptinBookingData.setItemType(insurance.getAssistanceType());
					packagesBookingUseCase.addOptin(insuranceOptinBookingData);
					onBookingButtonClick();
				}
			});
			
			assistancePriceMessage.setText(insurance.getPrice().getMessage());
			assistanceFinalPriceMask.setText(insurance.getPrice().getCurrency().getMask());
			assistanceFinalPrice.setText(Utils.formatPrice(insurance.getPrice().getBest()));
			// The struck-through base price and the discount appear only when both are positive;
			// for example, a base of 0 or a discount of 0 hides both.
			if (insurance.getPrice().getBase() > 0 && insurance.getPrice().getDiscountPercentage() > 0) {
				assistanceBasePrice.setText(insurance.getPrice().getCurrency().getMask() + " " +  Utils.formatPrice(insurance.getPrice().getBase()));
				assistanceBasePrice.setPaintFlags(assistanceBasePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				assistanceDiscount.setText(Utils.formatDiscountPercentage(insurance.getPrice().getDiscountPercentage()));
			} else {
				assistanceBasePrice.setVisibility(View.GONE);
				assistanceDiscount.setVisibility(View.GONE);
			}
			
			View insuranceDetailView = InsuranceApi.get().getInsuranceAvailabilityDetailView(getContext(), this, insurance, getPackageSearch());
			insuranceDetail.addView(insuranceDetailView);
			
			PaymentPrice totalPrice = packagesBookingLoaderUseCase.getPaymentPrice();
			// The two totals show the loader's price with the opt-ins included and without them.
			totalToPayWithAssistance.setText(getTotalPriceToPay(totalPrice.getCurrency().getMask(),totalPrice.getIncludeOptins().getTotal()));
			totalToPayWithoutAssistance.setText(getTotalPriceToPay(totalPrice.getCurrency().getMask(),totalPrice.getTotal()));
		} else {
            ((Button)getPurchaseButton()).setText(getString(R.string.purchase));
			purchaseWithAssistanceButton.setVisibility(View.GONE);
			totalToPayWithAssistance.setVisibility(View.GONE);
			totalToPayWithoutAssistance.setVisibility(View.GONE);
			optInAssistanceContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Formats as label, mask and price separated by spaces; for example, "Total to pay", a mask
	 * and 1500 give the label, the mask and the formatted 1500.
	 */
	private String getTotalPriceToPay(String mask, int price) {
		return getString(R.string.pkgTotalToPay) + " " + mask + " " + Utils.formatPrice(price);
	}
	
	private boolean shouldShowInsuranceView() {
		return packagesBookingLoaderUseCase.getInsurance() != null;
	}
	
	private CartBookingLoaderUseCase createBookingLoaderUseCase() {
		return new CartBookingLoaderUseCase();
	}
	
	/**
	 * The insurance is passed only when it was chosen. The primary payment is taken from the
	 * two-payment primary or from the single payment, using the snapshot refreshed in
	 * buildPackagesDefinition.
	 */
	private void startThanksActivity(PackageSearch2 packageSearch, PackageSummary packageSummary, PackagesBookingPriceCalculator priceCalculator, String checkoutId) {
		InsuranceOptIn selectedInsurance = null;
		if (isPurchaseWithInsurance) {
			selectedInsurance = packagesBookingLoaderUseCase.getInsurance();
		}
		NormalizedPayment selectedPrimaryPayment;
		if(methodOfTwoPaymentDefinition != null && methodOfTwoPaymentDefinition.isTwoPaymentsSelected()) {
			selectedPrimaryPayment = methodOfTwoPaymentDefinition.getTwoPaymentsPrimaryMethodOfPaymentDefinition().getNormalizedPayment();
		} else {
			selectedPrimaryPayment = methodOfTwoPaymentDefinition.getOnePaymentMethodOfPaymentDefinition().getNormalizedPayment();
		}
		CartBookingThanksActivity.start(getActivity(), packageSearch, packageSummary, selectedPrimaryPayment, priceCalculator, getPrincipalPassenger(), getPackageDetail(), selectedInsurance, checkoutId);
	}
	
	private ErrorDialogStrategy getPackageNotFoundErrorDialogStrategy(PackageSearch2 packageSearch) {
		return new CartListLauncherErrorDialogStrategy(packageSearch);
	}
	/**
	 * Acts only on the invalid-fiscal-id error code, and posts to the UI thread because the
	 * rejection changes views.
	 */
	private void rejectCurrentFiscalIdIfNecessary(final RuntimeException e) {
		if (DefaultExceptionHandler.matchAnyErrorCode(e, PackagesErrorCode.PACKAGES_INVOICE_INVALID_FISCAL_ID)) {
			executeOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					rejectCurrentFiscalId();
				}
			});
		}
	}
	
	/**
	 * Marks the fiscal id as rejected, re-validates the payment section so the error shows, and
	 * expands the section.
	 */
	@Override
	protected void rejectCurrentFiscalId() {
		this.methodOfTwoPaymentView.rejectCurrentFiscalId();
		getMethodOfPaymentExpandableView().validate();
		expandMethodOfPaymentSection();
	}
	
	@Override
	public boolean cubanDestination() {
		// True whenever the loader metadata has a not-USA-passengers field; this drives the extra
		// policy entry and the conditions value sent with the booking.
		return packagesBookingLoaderUseCase.getInputDefinition().getNotUsaPassengers() != null;
	}
	
	/**
	 * Each of the three callbacks passes the full current set of fiscal id, status and state oid
	 * to the gross income helper, so the helper sees all three values whichever one changed.
	 */
	@Override
	protected void initFiscalInformationListener() {
		methodOfTwoPaymentView.setFiscalInformationListener(new AbstractBookingInvoiceView.FiscalInformationListener() {
			@Override
			public void onFiscalIdChanged(String newFiscalId, String fiscalStatus, String stateOid) {
				getGrossIncomeFragmentHelper().onFiscalInformationChanged(newFiscalId, fiscalStatus, stateOid);
			}
			@Override
			public void onFiscalStatusChanged(String newFiscalStatus, String fiscalId, String stateOid) {
				getGrossIncomeFragmentHelper().onFiscalInformationChanged(fiscalId, newFiscalStatus, stateOid);
			}
			@Override
			public void onStateChanged(String newStateOid, String fiscalId, String fiscalStatus) {
				getGrossIncomeFragmentHelper().onFiscalInformationChanged(fiscalId, fiscalStatus, newStateOid);
			}
		});
	}
	@Override
	protected boolean enableSimpleGrossIncomeMethodOfPaymentArgentinaHelper() {
		return true;
	}
	@Override
	protected void setGrossIncomeMessageOnPriceBox(String message) {
		// A blank message clears the header warning and hides it; any other message is shown.
		if (StringUtils.isBlank(message)) {
			grossIncomeWarningMessage.setText("");
			grossIncomeWarningMessageContainer.setVisibility(View.GONE);
		} else {
			grossIncomeWarningMessage.setText(message);
			grossIncomeWarningMessageContainer.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void setGrossIncomeMessageOnInvoice(String message) {
		// The invoice warning is handed to the payment section, which owns the invoice view.
		methodOfTwoPaymentView.setGrossIncomeWarningMessage(message);
	}
}
