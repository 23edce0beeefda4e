/*
 * Runs the insurance checkout screen from loading to booking result. onCreate configures a loader
 * use case with the search, checkout data and selected country. When the loader finishes,
 * onFinishUseCase stores its price info and checkout item and builds the price header and the
 * traveller, contact and payment sections from its definitions. On buy, performBooking turns the
 * validated section objects into an InsuranceDefinition and runs the booking use case. The
 * response either opens risk questions, whose answer returns through onActivityResult, or goes to
 * processBookingResponseStatus, which leads to the thanks screen, a card retry or the error
 * screen.
 */
package com.ixnerex.insurance.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.InputDefinition;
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
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.OnCardDocumentTypeChangeListener;
import com.ixnerex.checkout.v1.ui.policies.DialogPolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.util.Utils;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.CancellationPolicy;
import com.ixnerex.insurance.domain.booking.InsuranceBookingPriceCalculator;
import com.ixnerex.insurance.domain.booking.InsuranceBookingResponse;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutData;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutItem;
import com.ixnerex.insurance.domain.booking.InsuranceDefinition;
import com.ixnerex.insurance.domain.booking.InsuranceInputDefinitionMetadata;
import com.ixnerex.insurance.domain.booking.PriceInfo;
import com.ixnerex.insurance.exception.InsuranceErrorCode;
import com.ixnerex.insurance.usecase.booking.InsuranceBookingLoaderUseCase;
import com.ixnerex.insurance.usecase.booking.InsuranceBookingUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Insurance form of the shared booking fragment; it is also the listener for card-owner document
 * type changes, which show or hide the invoice block of the payment section.
 */
public class InsuranceBookingFragment extends AbstractBookingFragment implements OnCardDocumentTypeChangeListener {

	/**
	 * Argument key for the InsuranceSearch read in onCreate and passed on to the loader,
	 * analytics, the thanks screen and the error dialog strategy.
	 */
	public static final String INSURANCE_SEARCH = "insuranceSearch";
	public static final String INSURANCE_PRICE_INFO_EXTRA = "insurancePriceInfoExtra";
	/**
	 * Argument key for the InsuranceCheckoutData handed to the loader in onCreate.
	 */
	public static final String INSURANCE_DATA = "insuranceData";

	/**
	 * Bundle keys written in onSaveInstanceState only when their value is non-null, and read back
	 * in onCreate when a saved state exists.
	 */
	private static final String BOOKING_PRICE_INFO_SAVED = "bookingPriceInfoSaved";
	private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";

	/**
	 * Built from the loader's price info, so it is null until the loader has finished;
	 * onPaymentChanged passes it each newly selected payment before the header and summary are
	 * redrawn from its totals.
	 */
	private InsuranceBookingPriceCalculator priceCalculator;

	private BookingMethodOfPaymentSection methodOfPaymentView;

	private InsuranceSearch insuranceSearch;

	private InsuranceBookingLoaderUseCase insuranceBookingLoaderUseCase;
	private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
	private EmptyDefaultUseCaseListener fastCheckoutStoreUseCaseListener;
	private InsuranceBookingUseCase insuranceBookingUseCase;
	private AndroidUseCaseListener bookingUseCaseLister;
	/**
	 * Restored from saved state on recreation, then replaced by the loader's price info in
	 * onFinishUseCase; forwarded to the risk questions and thanks screens.
	 */
	private PriceInfo priceInfo;
	/**
	 * Set in onFinishUseCase before buildView runs, because buildHeader reads its name and the
	 * details row and booking use case need it.
	 */
	private InsuranceCheckoutItem insuranceCheckoutItem;
	private InsuranceDefinition insuranceDefinition;
	/**
	 * Taken from the payment section at each performBooking and saved across recreation, so the
	 * risk questions and thanks screens get the payment that was used to book.
	 */
	private NormalizedPayment bookingSelectedPayment;
	private InsuranceBookingPriceView bookingSummaryView;
	private InsuranceBookingPriceTotalView totalPriceView;
	private TextView totalPriceCurrencyEditText;
	private TextView totalPriceEditText;
	/**
	 * True when the fragment was recreated from saved state; onFinishUseCase then skips the
	 * checkout analytics event so it is sent once per real visit.
	 */
	private boolean hasSavedInstance;
	private InsuranceCheckoutData insuranceData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A non-null bundle means the fragment is being recreated, so the previously chosen
		// payment and price info are read back before the loader runs again.
		this.hasSavedInstance = savedInstanceState != null;
		if(hasSavedInstance) {
			this.bookingSelectedPayment = (NormalizedPayment) savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
			this.priceInfo = (PriceInfo) savedInstanceState.getSerializable(BOOKING_PRICE_INFO_SAVED);
		}
		// The loader gets its inputs here, before onResume registers and runs it.
		insuranceBookingLoaderUseCase = new InsuranceBookingLoaderUseCase();
		insuranceSearch = (InsuranceSearch) getArgument(INSURANCE_SEARCH);
		insuranceData = (InsuranceCheckoutData) getArgument(INSURANCE_DATA);
		fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
		fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();

		insuranceBookingLoaderUseCase.setInsuranceSearch(insuranceSearch);
		insuranceBookingLoaderUseCase.setInsuranceCheckoutData(insuranceData);
		insuranceBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());

		insuranceBookingUseCase = new InsuranceBookingUseCase();
		// Failures of the booking use case set a network-error message for connection timeouts,
		// attach the insurance dialog strategy for the listed error codes and reject the fiscal id
		// on an invalid document type, all before the shared listener shows the error.
		bookingUseCaseLister = new BookingUseCaseListener(){
			@Override
			public void onFinishFailedUseCase(AbstractException e) {
				DialogErrorDisplayer.setMessageOnConnectionTimeout(e, R.string.chkCheckoutNetworkError);
				manageExceptions(e);
				rejectCurrentFiscalIdIfNecessary(e);
				super.onFinishFailedUseCase(e);
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment itself is the loader's listener, so loader results arrive through
		// onFinishUseCase and onFinishFailedUseCase of this class.
		UseCaseHelper.registerUseCase(insuranceBookingLoaderUseCase, this, UseCaseTrigger.ONCE);
		UseCaseHelper.registerUseCase(insuranceBookingUseCase, bookingUseCaseLister);
		// Each registration here has a matching unregistration with the same listener in onPause.
		UseCaseHelper.registerUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(insuranceBookingLoaderUseCase, this);
		UseCaseHelper.unregisterUseCase(insuranceBookingUseCase, bookingUseCaseLister);
		UseCaseHelper.unregisterUseCase(fastCheckoutStoreUseCase,fastCheckoutStoreUseCaseListener);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		insuranceBookingLoaderUseCase.markAsNotNotified();
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.ins_booking_fragment;
	}

	/**
	 * Order matters: the price calculator and price header come first because the payment section
	 * reads the checkout currency from the calculator, and the current payment is pushed through
	 * onPaymentChanged last so the prices match the initial selection.
	 */
	@Override
	protected void buildView() {
		super.buildView();

		MapMessageValidationResolver messageValidatorResolver = BookingMessageValidatorResolver
			.getInstance(CoreAndroidApplication.get().getApplicationContext());

		InsuranceInputDefinitionMetadata bookingInputDefinition = insuranceBookingLoaderUseCase.getInputDefinition();

		// Rebuilt from the loader's price info, the same source onFinishUseCase used just before
		// calling this method.
		priceCalculator = new InsuranceBookingPriceCalculator(null, insuranceBookingLoaderUseCase.getPriceInfo());
		buildPrices();

		AbstractBookingTravellersListView travellersListView = new InsuranceBookingPassengerListView(getActivity());
		travellersListView.setPassengerDefinitions(bookingInputDefinition.getPassengers(),
		                                           insuranceBookingLoaderUseCase.getStoredTravellers());

		initTravellersSection(R.id.travellers_expandable_view, R.string.insBookingSectionPassengerTitle, messageValidatorResolver,
			travellersListView);

		BookingContactView contactDefinitionView = new BookingContactView(getActivity());
		// Reads the primary email and phone of the loader's current user, so the loader must hold
		// a non-null user at this point.
		contactDefinitionView.updateView(
		                                 bookingInputDefinition.getContactDefinition(),
		                                 insuranceBookingLoaderUseCase.getStoredEmail(),
		                                 insuranceBookingLoaderUseCase.getStoredPhones(),
		                                 insuranceBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(),
		                                 insuranceBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());
		initContactSection(R.id.contact_expandable_view, R.string.insBookingSectionContactTitle, messageValidatorResolver,
			contactDefinitionView);

		methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());
		// Document type changes on the card owner go to onCardDocumentTypeChange, which shows or
		// hides the invoice.
		methodOfPaymentView.setOnCreditCardOwnerDocumentTypeChangeListener(this);

		List<NormalizedPaymentOption> normalizedPaymentOptions = insuranceBookingLoaderUseCase.getNormalizedPaymentOptions();
		methodOfPaymentView.setDefinitionMetadatas(bookingInputDefinition.getPaymentDefinition(),bookingInputDefinition.getInvoiceDefinition(),insuranceBookingLoaderUseCase.getStoredCreditCards(), insuranceBookingLoaderUseCase.getCreditCards(),insuranceBookingLoaderUseCase.getCountries(),getCurrentConfiguration(),normalizedPaymentOptions,priceCalculator.getCheckoutCurrency(),insuranceBookingLoaderUseCase.getStates(),insuranceBookingLoaderUseCase.getDefaultStateId(),insuranceBookingLoaderUseCase.getDefaultCity(),buildBookingConfiguration(),getCardBitmapManager(),getOnAddressCountryChangedListener());
		// Discounts are not offered here, which fits getCuponErrorCodes returning null.
		methodOfPaymentView.setDiscountViewVisible(false);
		initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, R.string.insBookingSectionMethodOfPaymentTitle,
		                           messageValidatorResolver, methodOfPaymentView);
		buildDetailSectionRow();

		this.findView(R.id.policiesInformationIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInsPoliciesDialog();
			}
		});

		// The listener only reports later changes, so the selection already shown is passed to
		// onPaymentChanged by hand once.
		methodOfPaymentView.setPaymentChangeListener(this);
		NormalizedPayment selectedPayment = methodOfPaymentView.getSelectedPayment();
		onPaymentChanged(selectedPayment);
		showMainContainer(true);

		buildConditionsCheckbox(R.string.insBookingAcceptConditionsPrivacyPolicy);

	}

	/**
	 * The details row opens the detail fragment for the loaded checkout item and sends an
	 * analytics event each time it is tapped.
	 */
	private void buildDetailSectionRow() {
		FrameLayout insuranceDetailBuyContainerFrameLayout = (FrameLayout) findView(R.id.insuranceDetailBuyContainer);

		TextView insuranceDetailsTextView = (TextView) findView(R.id.txtInsuranceDetails);
		insuranceDetailsTextView.setText(getString(R.string.chkBookingDetails).toUpperCase());
		insuranceDetailsTextView.setVisibility(View.VISIBLE);

		insuranceDetailBuyContainerFrameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InsuranceAppModule.get().getAnalyticsSender().trackCheckoutDetailsOpen();
				InsuranceDetailFragment.show(getFragmentManager(), insuranceCheckoutItem);
			}
		});

	}

	/**
	 * The dialog lists purchase conditions from the loader's URL, cancellation policies as plain
	 * text and the privacy policy from the current configuration; cubanDestination returns false
	 * in this class, so the restrictions entry is never added and the list has three items.
	 */
	private void showInsPoliciesDialog() {
		ArrayList<PolicyInfo> policyInfoList = new ArrayList<PolicyInfo>();
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.shpPurchaseConditions), insuranceBookingLoaderUseCase
			.getTermsAndConditionsUrl()));

		policyInfoList.add(new DialogPolicyInfo(getString(R.string.chkCancelationPolicies),getCancellationPoliciesText(insuranceBookingLoaderUseCase.getCancellationPolicies()),getString(R.string.accept)));

		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle), getCurrentConfiguration().getPrivacyPolicyUrl()));

		if(cubanDestination()) policyInfoList.add(new DialogPolicyInfo(getString(R.string.chkCubanRestrictionsTitle), getString(R.string.chkCubanRestrictionsMessage), getString(R.string.accept)));

		PoliciesListDialogFragment.show(this, policyInfoList);
	}

	/**
	 * Joins the bulleted descriptions with a blank line, the conditions label and the bulleted
	 * conditions; each part is skipped when its list is null, so two null lists give an empty
	 * string. The policy itself must not be null.
	 */
	private String getCancellationPoliciesText(CancellationPolicy cancellationPolicy) {
		List<String> descriptions = cancellationPolicy.getDescriptions();
		List<String> conditions = cancellationPolicy.getConditions();
		StringBuilder builder = new StringBuilder();
		if(descriptions !=null) {
			builder.append(StringUtils.formatBulletedList(descriptions));
		}
		if(conditions !=null) {
			builder.append("\n").append("\n").append(getString(R.string.insBookingConditionsLabel)).append("\n");
			builder.append(StringUtils.formatBulletedList(conditions));
		}
		return builder.toString();
	}

	/**
	 * getCurrentUser reads the user from the loader, so the new user is stored there before the
	 * shared update runs.
	 */
	@Override
	protected void updateFastCheckout(IUser user) {
		insuranceBookingLoaderUseCase.setCurrentUser(user);
		super.updateFastCheckout(user);
	}

	/**
	 * The summary view's own total is hidden because the header shows the total; the header is
	 * filled before the summary gets the calculator.
	 */
	private void buildPrices() {

		bookingSummaryView = (InsuranceBookingPriceView) findView(R.id.insBookingPrice);
		bookingSummaryView.setShowTotalPrice(false);
		totalPriceCurrencyEditText = (TextView) findView(R.id.currency);
		totalPriceEditText = (TextView) findView(R.id.totalAmount);
		buildHeader();
		bookingSummaryView
			.setContent(
				priceCalculator,
				getCurrentConfiguration().getCountryType());
	}

	/**
	 * Called again on every payment change, so the header total always matches the calculator's
	 * current total with taxes in the checkout currency's mask.
	 */
	private void buildHeader() {
		((TextView) findView(R.id.name)).setText(insuranceCheckoutItem.getName());
		((TextView) findView(R.id.detailPassengers)).setText(String.valueOf(insuranceSearch.getDistribution()));
		totalPriceCurrencyEditText.setText(priceCalculator.getCheckoutCurrency().getMask());
		totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
	}

	@Override
	public boolean isLoaderUseCaseFinishSuccess() {
		return insuranceBookingLoaderUseCase.isFinishSuccessful();
	}

	@Override
	protected void trackPressBuy() {
		InsuranceAppModule.get().getAnalyticsSender().trackCheckoutPressBuy(insuranceSearch);
	}

	/**
	 * Building the definition also stores the installment in the fast checkout builder through
	 * getInstallmentDefinition. The contact, card and installment that exist are then copied into
	 * that builder, which is used to save fast checkout data after a successful booking. The
	 * booking use case gets the definition, checkout item, current tokenization key and sign-in
	 * flag before it runs.
	 */
	@Override
	protected void performBooking() {

		FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = getFastCheckoutCreditCardBuilder();
		insuranceDefinition = buildInsuranceDefinition();
		bookingSelectedPayment = getMethodOfPaymentView().getSelectedPayment();

		InputDefinition inputDefinition = insuranceDefinition.getInputDefinition();

		if(inputDefinition.getContactDefinition() != null) {
			fastCheckoutCreditCardBuilder.setContact(inputDefinition.getContactDefinition());
		}

		if(inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
			fastCheckoutCreditCardBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
		}

		if(inputDefinition.getPaymentDefinition().getInstallmentDefinition() != null) {
			fastCheckoutCreditCardBuilder.setInstallment(inputDefinition.getPaymentDefinition().getInstallmentDefinition());
		}

		insuranceBookingUseCase.setInsuranceDefinition(insuranceDefinition);
		insuranceBookingUseCase.setInsuranceCheckoutItem(insuranceCheckoutItem);
		insuranceBookingUseCase.setTokenizationKey(getCurrentTokenizationKey());
		insuranceBookingUseCase.setShouldRequestLogInToBook(insuranceBookingLoaderUseCase.isSignInRequired());

		UseCaseHelper.executeUseCase(insuranceBookingUseCase);
	}

	/**
	 * On a first attempt the booking use case has not finished, so the loader's key is used. After
	 * a response asking to fix the card or enter a new one, the key from that booking run is
	 * reused for the retry.
	 */
	private TokenizationKey getCurrentTokenizationKey() {
		if (insuranceBookingUseCase.isFinishSuccessful() && (insuranceBookingUseCase.getResponse().isCCFixable() || insuranceBookingUseCase.getResponse().isCCNew())) {
			return insuranceBookingUseCase.getTokenizationKey();
		} else {
			return insuranceBookingLoaderUseCase.getTokenizationKey();
		}
	}

	/**
	 * The first traveller becomes the principal passenger, so the travellers list must hold at
	 * least one entry. The invoice is attached only when present. For Argentina the dashes are
	 * removed from the fiscal id first. For Brazil the invoice stays only when the card owner's
	 * document type is LOCAL, taking the card owner's name as holder; otherwise it is removed.
	 */
	private InsuranceDefinition buildInsuranceDefinition() {
		InsuranceDefinition insuranceDefinition = new InsuranceDefinition();
		insuranceDefinition.setId(insuranceBookingLoaderUseCase.getId());

		InputDefinition inputDefinition = new InputDefinition();
		MethodOfPaymentDefinition methodOfPaymentDefinition = getMethodOfPaymentView().getValidableObject();

		inputDefinition.setContactDefinition(getContactDefinitionView().getValidableObject());
		List<ITraveller> travellers = getTravellersListView().getValidableObject();
		inputDefinition.createPassengers(getTravellersListView().getValidableObject(),
		                                 insuranceBookingLoaderUseCase.getPassangersMetadatas());
		setPrincipalPassenger(travellers.get(0));
		PaymentDefinition paymentDefinition = getPaymentDefinition(methodOfPaymentDefinition);
		inputDefinition.setPaymentDefinition(paymentDefinition);
		InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
		if(invoiceDefinition != null) {
			if(CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType())) {
				invoiceDefinition.removeDashesFromFiscalId();
			}
			inputDefinition.getPaymentDefinition().setInvoiceDefinition(invoiceDefinition);

			if(CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
				if("LOCAL".equals(methodOfPaymentDefinition.getNormalizedCardDefinition().getOwnerDocumentDefinition()
			                                                            .getType())) {

					invoiceDefinition.setCardHolderName(paymentDefinition.getCardDefinition().getOwnerName());
				} else {
					inputDefinition.getPaymentDefinition().setInvoiceDefinition(null);
				}
			}
		}

		insuranceDefinition.setInputDefinition(inputDefinition);
		return insuranceDefinition;
	}

	/**
	 * The card definition is null when the payment section has no normalized card, while the
	 * installment definition is never null.
	 */
	private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		PaymentDefinition paymentDefinition = new PaymentDefinition();
		paymentDefinition.setInstallmentDefinition(getInstallmentDefinition(methodOfPaymentDefinition.getNormalizedPayment()));
		paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition(),
			methodOfPaymentDefinition.getNormalizedPayment()));
		paymentDefinition.setBillingAddressDefinition(methodOfPaymentDefinition.getBillingAddressDefinition());
		return paymentDefinition;
	}

	/**
	 * Returns null when there is no normalized card. Otherwise only non-null or non-blank fields
	 * are copied. The owner document is first copied as is and then replaced by a new
	 * DocumentDefinition holding only a non-blank type and number. The gender is turned into
	 * checkout form using the owner gender from the loader's card definition.
	 */
	private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition, NormalizedPayment payment) {
		CardDefinition cardDefinition = null;
		if(normalizedCardDefinition != null) {
			cardDefinition = new CardDefinition();
			if(StringUtils.isNotBlank(normalizedCardDefinition.getDescription())) {
				cardDefinition.setDescription(normalizedCardDefinition.getDescription());
			}
			if(normalizedCardDefinition.getExpiration() != null) {
				cardDefinition.setExpiration(normalizedCardDefinition.getExpiration());
			}
			if(normalizedCardDefinition.getNumber() != null) {
				cardDefinition.setNumber(normalizedCardDefinition.getNumber());
			}
			if(normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
				cardDefinition.setOwnerDocumentDefinition(normalizedCardDefinition.getOwnerDocumentDefinition());
			}
			if(normalizedCardDefinition.getOwnerName() != null) {
				cardDefinition.setOwnerName(normalizedCardDefinition.getOwnerName());
			}
			if(normalizedCardDefinition.getSecurityCode() != null) {
				cardDefinition.setSecurityCode(normalizedCardDefinition.getSecurityCode());
			}
			if(normalizedCardDefinition.getBank() != null) {
				cardDefinition.setBank(normalizedCardDefinition.getBank());
			}
			if(normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
				DocumentDefinition document = new DocumentDefinition();
				if(StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getType())) {
					document.setType(normalizedCardDefinition.getOwnerDocumentDefinition().getType());
				}
				if(StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber())) {
					document.setNumber(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber());
				}
				cardDefinition.setOwnerDocumentDefinition(document);
			}
			if(StringUtils.isNotBlank(normalizedCardDefinition.getOwnerGender())) {
				cardDefinition.setOwnerGender(
						normalizedCardDefinition.getOwnerGenderForCheckout(
								this.insuranceBookingLoaderUseCase.getInputDefinition().getPaymentDefinition().getCardDefinition().getOwnerGender()));
			}
		}
		return cardDefinition;
	}

	/**
	 * Always returns a definition, empty when the payment is null. For example, three installments
	 * and a card info with card code, company code, type and bank code give quantity "3" and all
	 * four codes. As a side effect the result is also stored in the fast checkout builder.
	 */
	private InstallmentDefinition getInstallmentDefinition(NormalizedPayment normalizedPayment) {
		InstallmentDefinition installmentDefinition = new InstallmentDefinition();
		if(normalizedPayment != null) {
			if(normalizedPayment.getInstallments() != null) {
				String quantity = String.valueOf(normalizedPayment.getInstallments().getQuantity());
				if(StringUtils.isNotBlank(quantity)) {
					installmentDefinition.setQuantity(quantity);
				}
			}
			CardInfo cardInfo = normalizedPayment.getCardInfo();
			if(cardInfo != null) {
				if(StringUtils.isNotBlank(cardInfo.getCardCode())) {
					installmentDefinition.setCompleteCardCode(cardInfo.getCardCode());
				}
				if(StringUtils.isNotBlank(cardInfo.getCardCompanyCode())) {
					installmentDefinition.setCardCode(cardInfo.getCardCompanyCode());
				}
				if(StringUtils.isNotBlank(cardInfo.getCardType())) {
					installmentDefinition.setCardType(cardInfo.getCardType());
				}
				if(StringUtils.isNotBlank(cardInfo.getBankCode())) {
					installmentDefinition.setBankCode(cardInfo.getBankCode());
				}
			}
		}

		getFastCheckoutCreditCardBuilder().setInstallment(installmentDefinition);

		return installmentDefinition;
	}

	/**
	 * A response with risk questions opens that screen for a result, carrying the booking id,
	 * selected payment and price info; any other response is handled at once. The loading
	 * indicator is dismissed in both cases.
	 */
	@Override
	protected void onBookingUseCaseFinished() {
		CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOnBookingResponse(CheckoutAppModule.get().getName(), getProductType());
		InsuranceBookingResponse response = insuranceBookingUseCase.getResponse();
		if(response.hasRiskQuestions()) {
			InsuranceRiskQuestionsActivity.startActivityForResult(this, insuranceCheckoutItem, insuranceSearch,
				response.getRiskQuestions(), insuranceBookingLoaderUseCase.getId(), bookingSelectedPayment, priceInfo);
		} else {
			processBookingResponseStatus(response);
		}
		dismissLoadingOnUIThread();
	}

	/**
	 * An OK response records a detail tray opening if one happened, opens the thanks screen, saves
	 * fast checkout data under the checkout id and closes the activity. A fixable card clears only
	 * the security code, while a new card request clears all card data; both reopen the payment
	 * section for a retry. Any other status opens the error screen and closes this activity.
	 */
	private void processBookingResponseStatus(InsuranceBookingResponse response) {
		if(response.isResponseOK()) {

			if(didOpenDetailsTray()) {
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOpenedPurchaseDetail(getAppModule());
			}

			InsuranceBookingThanksActivity.start(getActivity(), insuranceSearch, getPrincipalPassenger(), insuranceCheckoutItem,
				priceInfo, response.getCheckoutId(), bookingSelectedPayment);
			fastCheckoutStoreUseCase.setTravellerBuilder(getFastCheckoutCreditCardBuilder());
			fastCheckoutStoreUseCase.setTransactionId(response.getCheckoutId());
			UseCaseHelper.executeUseCase(fastCheckoutStoreUseCase);
			getActivity().finish();
		} else if(response.isCCFixable()) {
			launchFixCreditCardError();
			cleanSecurityCode();
			expandMethodOfPaymentSection();
			disableFieldsForCardRetry();
		} else if(response.isCCNew()) {
			launchNewCreditCardError();
			cleanCreditCardData();
			expandMethodOfPaymentSection();
			disableFieldsForCardRetry();
		} else {
			InsuranceBookingErrorActivity.start(getActivity());
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1702: request code of the risk questions screen
		if(requestCode == 1702) {
			// An OK result carries the booking response in the riskQuestionResponse extra and is
			// handled like a direct response; a cancel closes the activity, and other result codes
			// are ignored.
			if(resultCode == Activity.RESULT_OK) {
				InsuranceBookingResponse response = (InsuranceBookingResponse) data
					.getSerializableExtra("riskQuestionResponse");
				processBookingResponseStatus(response);
			} else if(resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
			}
		}
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.INSURANCE;
	}

	@Override
	protected AppModule getAppModule() {
		return InsuranceAppModule.get();
	}

	@Override
	protected ICurrency getCheckoutCurrency() {
		return insuranceBookingLoaderUseCase.getCheckoutCurrency();
	}

	@Override
	protected PriceCalculator getPriceCalculator() {
		return priceCalculator;
	}

	@Override
	protected List<ErrorCode> getCuponErrorCodes() {
		return null;
	}

	/**
	 * Nothing is added to the booking filter context for insurance.
	 */
	@Override
	protected void fillBookingContextExtras(IFilterContext contextBuilder) {
	}

	/**
	 * Every country uses OID for states and shows the full address for a final consumer. Argentina
	 * also asks for the local document type in the card and enrolled-responsible invoice policies.
	 * Mexico limits the address to the current country. For example, Mexico gets OID,
	 * current-country-only addresses and the full-address flag.
	 */
	@Override
	protected BookingConfiguration buildBookingConfiguration() {
		BookingConfiguration configuration = new BookingConfiguration();
		CountryType countryType = getCurrentConfiguration().getCountryType();
		StateReturnType stateReturnType = StateReturnType.OID;

		if(CountryType.ARGENTINA.equals(countryType)) {
			configuration.setShouldReturnLocalDocumentTypeInCard(true);
			configuration.setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(true);
		} else if(CountryType.MEXICO.equals(countryType)) {
			configuration.setShouldOnlyDisplayCurrentCountryInAddress(true);
		}

		configuration.setStateReturnType(stateReturnType);
		configuration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
		return configuration;
	}

	@Override
	public String getEditPassengerTitle() {
		return getString(R.string.insEditPassenger);
	}

	@Override
	public String getAddPassengerTitle() {
		return getString(R.string.insNewPassenger);
	}

	@Override
	public String getAddNewPassengerLabel() {
		return getString(R.string.insAddNewPassenger);
	}

	/**
	 * Read from the loader's input definition, so it is only available after the loader has
	 * finished.
	 */
	@Override
	public int getMaxFullPassengerNameLength() {
		return insuranceBookingLoaderUseCase.getInputDefinition().getFullNameMaxLength();
	}

	/**
	 * Returns null while the loader field is not yet created.
	 */
	@Override
	protected IUser getCurrentUser() {
		return insuranceBookingLoaderUseCase != null ? insuranceBookingLoaderUseCase.getCurrentUser() : null;
	}

	@Override
	protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
		return insuranceBookingLoaderUseCase;
	}

	/**
	 * Runs on the UI thread because it builds views. The price info, calculator and checkout item
	 * are set before buildView, whose header reads them. Analytics are sent only when the fragment
	 * was not recreated, then the options menu is refreshed and a new credit card is selected if
	 * needed.
	 */
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				priceInfo = insuranceBookingLoaderUseCase.getPriceInfo();
				priceCalculator = new InsuranceBookingPriceCalculator(null, priceInfo);
				insuranceCheckoutItem = insuranceBookingLoaderUseCase.getInsuranceCheckoutItem();
				buildView();
				dismissLoading();
				if(!hasSavedInstance) {
					InsuranceAppModule.get().getAnalyticsSender().trackInsuranceCheckout(insuranceSearch, priceInfo);
				}
				getActivity().supportInvalidateOptionsMenu();
				selectNewCreditCardIfNeeded();
			}

		});
	}

	/**
	 * The calculator is updated first so the header and summary redraw with the new payment's
	 * totals before the shared handling runs.
	 */
	@Override
	public void onPaymentChanged(NormalizedPayment normalizedPayment) {
		priceCalculator.onPaymentChanged(normalizedPayment);
		buildHeader();
		bookingSummaryView.setContent(priceCalculator,
		                              getCurrentConfiguration().getCountryType());
		super.onPaymentChanged(normalizedPayment);
	}

	/**
	 * Only non-null values are stored, so onCreate may read back null for either key.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(this.bookingSelectedPayment != null) {
			outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, bookingSelectedPayment);
		}
		if(this.priceInfo != null) {
			outState.putSerializable(BOOKING_PRICE_INFO_SAVED, priceInfo);
		}
	}

	/**
	 * This is the loader's failure path; matching error codes get the insurance dialog strategy
	 * before the shared handler shows the error.
	 */
	@Override
	public void onFinishFailedUseCase(AbstractException e) {
		manageExceptions(e);
		super.onFinishFailedUseCase(e);
	}

	/**
	 * For the listed insurance and card tokenization codes, the shown error dialog uses an
	 * InsuranceErrorDialogStrategy built with the current search; other errors keep the default
	 * dialog.
	 */
	private void manageExceptions(AbstractException e) {
		if(DefaultExceptionHandler.matchAnyErrorCode(e, InsuranceErrorCode.INSURANCE_BOOKING_AVAILABILITY_NOT_FOUND,
			InsuranceErrorCode.INSURANCE_BOOKING_BOOKING_CARD_MAX_ATTEMPTS,
			InsuranceErrorCode.INSURANCE_BOOKING_CAR_REJECTED, InsuranceErrorCode.INSURANCE_BOOKING_EXPIRED_SESSION,
			CheckoutErrorCode.DVAULT_NO_TOKEN_KEY, CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION)) {
			DialogErrorDisplayer.setErrorDialogStrategy(e, new InsuranceErrorDialogStrategy(insuranceSearch));
		}
	}

	/**
	 * Only an invalid document type error rejects the current fiscal id, and the rejection is
	 * posted to the UI thread because it changes views.
	 */
	private void rejectCurrentFiscalIdIfNecessary(RuntimeException e) {
		if(DefaultExceptionHandler.matchAnyErrorCode(e, InsuranceErrorCode.INSURANCE_BOOKING_INVALID_DOCUMENT_TYPE)) {
			executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					rejectCurrentFiscalId();
				}
			});
		}
	}

	/**
	 * Ignored until buildView has created the payment section. A document type id that maps to a
	 * local type shows the invoice; an unknown or non-local type clears the invoice document and
	 * hides it.
	 */
	@Override
	public void onCardDocumentTypeChange(String documentTypeId) {
		if(methodOfPaymentView != null) {

			ICheckoutDocumentType createTravellerCheckoutDocumentType = AccountApi.get().getDespegarUserManager()
				.createTravellerCheckoutDocumentType(documentTypeId);

			if(createTravellerCheckoutDocumentType != null && createTravellerCheckoutDocumentType.isLocal()) {
				methodOfPaymentView.displayInvoice();
			} else {
				methodOfPaymentView.cleanInvoiceDocument();
				methodOfPaymentView.hideInvoice();
			}
		}
	}

	/**
	 * Always false here, so the policies dialog never includes the restrictions entry.
	 */
	@Override
	public boolean cubanDestination() {
		return false;
	}
}
