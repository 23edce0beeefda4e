/*
 * Runs the car-rental checkout screen, from loading the booking form to handling the booking
 * result. onCreate reads the search and selected category from the arguments and configures the
 * loader use case. It also restores the fields kept in onSaveInstanceState. onResume registers the
 * loader, booking and fast-checkout-store use cases, and onPause unregisters them. When the loader
 * finishes, onFinishUseCase calls buildView on the UI thread, which creates the price calculator
 * and the driver, contact, additional-data and payment sections. performBooking turns those
 * sections into a CarDefinition and runs the booking use case, and manageBookingResponse routes
 * the result to risk questions, the thanks screen, a card retry or the error screen.
 */
package com.ixnerex.cars.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarNormalizedPaymentOption;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarAdditionalsDefinition;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.cars.domain.booking.CarBookingResponse;
import com.ixnerex.cars.domain.booking.CarCardDefinition;
import com.ixnerex.cars.domain.booking.CarDefinition;
import com.ixnerex.cars.domain.booking.CarInputDefinitionMetaData;
import com.ixnerex.cars.domain.booking.CarWorkflowStatus;
import com.ixnerex.cars.exception.CarErrorCode;
import com.ixnerex.cars.ui.risk.CarRiskQuestionsActivity;
import com.ixnerex.cars.ui.validatable.CarMessageValidatorResolver;
import com.ixnerex.cars.ui.widgets.slider.CarHeaderSlidingTrayLayout;
import com.ixnerex.cars.usecase.booking.CarBookingLoaderUseCase;
import com.ixnerex.cars.usecase.booking.CarBookingUseCase;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.InputDefinition;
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
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionGroupView;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.checkout.v1.ui.BookingDefaultPaymentWithAgentCommissionOptionView;
import com.ixnerex.checkout.v1.ui.BookingExpandableView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.policies.DialogPolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.WebViewActivity;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkout fragment for cars; it also listens for driver age changes from the passenger list and
 * payment option changes from the method of payment section.
 */
public class CarBookingFragment extends AbstractBookingFragment implements CarOnDriverAgeChange,
		AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener {

	/**
	 * Keys for values passed into this screen; the booking status key is also reused as the
	 * saved-state key for bookingStatus.
	 */
	public static final String CAR_RATE_CODE_EXTRA = "carRateCodeExtra";
	public static final String CAR_FILTER_SPECIAL_EXTRA = "carFilterSpecialExtra";
	public static final String CAR_INCLUDE_SPECIAL_EXTRA = "carIncludeSpecialExtra";
	public static final String BOOKING_STATUS_EXTRA = "bookingStatus";
	public static final String CAR_CATEGORY_SUBITEM_EXTRA = "carCategorySubItem";
	public static final String CAR_PROVIDER_EXTRA = "carProvider";

	public static final String RENTABLE_CAR_EXTRA = "rentableCar";
	public static final String OFFICE_EXTRA = "office";
	public static final String CAR_CATEGORY_DESCRIPTION_EXTRA = "carCategoryExtra";
	public static final String COLLECT_DESCRIPTION_EXTRA = "onlineCollectedExtra";
	public static final String PREPAYMENT_PRICE_INFO_EXTRA = "prepaymentPriceInfoExtra";
	public static final String AT_DESTINATION_PRICE_INFO_EXTRA = "atDestinationPriceInfoExtra";
	public static final String CATEGORY_GROUP_EXTRA = "categoryGroup";

	private static final String CANCELATION_POLICIES_SCREEN_VIEW_NAME = "CancelationPoliciesDialogFragment";
	private static final String RESERVATION_REQUIREMENTS_SCREEN_VIEW_NAME = "ReservationRequirementsDialogFragment";
	/**
	 * Saved-state keys, written in onSaveInstanceState and read back in onCreate when the fragment
	 * is recreated.
	 */
	private static final String VALIDATE_ADDITIONALS_ON_INIT = "validateAdditionalsOnInit";
	private static final String ADDITIONALS_SAVED = "additionalsSaved";
	private static final String CAR_NORMALIZED_PAYMENT_OPTION_SAVED = "carNormalizedPaymentOptionSaved";
	private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";

	// Use Cases
	private CarBookingLoaderUseCase carBookingLoaderUseCase;
	/**
	 * Executed from performBooking; its response and tokenization key are read again on a card
	 * retry.
	 */
	private CarBookingUseCase carBookingUseCase;
	/**
	 * Registered with a MANUAL trigger and executed only after a successful booking, to store the
	 * traveller and card for fast checkout.
	 */
	private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
	/**
	 * Does nothing with the store result, so a failed store does not interrupt the finished
	 * booking.
	 */
	private DefaultUseCaseListener fastCheckoutStoreUseCaseListener;

	// Dal objects
	private CarSearch carSearch;
	private CarCategoryGroup carCategoryDescription;
	/**
	 * Both special flags come from the arguments and go unchanged to the loader use case;
	 * carFilterSpecial is also passed to the thanks screen.
	 */
	private boolean carIncludeSpecial;
	private boolean carFilterSpecial;
	private String carRateCode;

	// Data
	private boolean validateAdditionalsOnInit = false;
	/**
	 * True when the fragment was restored from saved state; it stops the checkout analytics from
	 * being sent again after recreation.
	 */
	private boolean hasSavedInstance = false;
	/**
	 * Last additional-data selection (office and rentable car), captured in performBooking or
	 * restored from saved state, and used to prefill the section and to build the next screens.
	 */
	private CarAdditionalsDefinition carAdditionalsDefinition;
	/**
	 * Set when a booking response asks for a new card; buildView then disables fields and opens
	 * the payment section.
	 */
	private boolean cardRetry = false;
	/**
	 * Current payment option; its checkout method id is sent with the booking and selects which
	 * price info of the rentable is used for analytics and the next screens.
	 */
	private CarNormalizedPaymentOption selectedPaymentOption;
	/**
	 * Payment chosen at the moment of booking, kept so the risk questions and thanks screens
	 * receive the payment that was actually booked.
	 */
	private NormalizedPayment bookingSelectedPayment;
	private CarCategorySubItem carCategorySubItem;
	/**
	 * Workflow status from the last booking response, sent again with the next booking attempt so
	 * a retry continues the same workflow.
	 */
	private CarWorkflowStatus bookingStatus;
	/**
	 * Rebuilt from the views on every performBooking call.
	 */
	private CarDefinition carDefinition;

	// Views
	private BookingExpandableView<CarAdditionalsDefinition> additionalDataExpandableView;
	/**
	 * The views below are looked up or created in buildView and buildPrices, so they stay null
	 * until the loader has finished.
	 */
	private CarBookingPricesView bookingSummaryView;
	private CarHeaderSlidingTrayLayout carSliderTrayLayout;
	private CarBookingPricesTotalView totalPriceHeader;
	private CarBookingAdditionalDataSectionView carAdditionalDataSectionView;
	private BookingMethodOfPaymentSection methodOfPaymentView;
	private FrameLayout cardDetailFrameLayout;
	private LoadingLayout loadingContainer;

	// Price Calculator
	private CarBookingPriceCalculator priceCalculator;

	// Use Case Listeners
	private AndroidUseCaseListener bookingListener;

	/**
	 * Reads the arguments, prepares the use cases and restores saved state; the loader is not
	 * executed here but on registration in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carSearch = (CarSearch) getArgument("carSearchExtra");
		carCategoryDescription = (CarCategoryGroup) getArgument(CAR_CATEGORY_DESCRIPTION_EXTRA);
		carCategorySubItem = (CarCategorySubItem) getArgument(CAR_CATEGORY_SUBITEM_EXTRA);
		// These casts unbox the Boolean arguments, so the arguments must contain both flags or
		// onCreate throws a NullPointerException.
		carIncludeSpecial = (Boolean) getArgument(CAR_INCLUDE_SPECIAL_EXTRA);
		carFilterSpecial = (Boolean) getArgument(CAR_FILTER_SPECIAL_EXTRA);
		carRateCode = (String) getArgument(CAR_RATE_CODE_EXTRA);

		// Checkout
		this.fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
		this.fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();

		// The loader is configured with the search, the selected category item and the
		// special-rate flags before it is registered.
		this.carBookingLoaderUseCase = new CarBookingLoaderUseCase();
		this.carBookingLoaderUseCase.setCarSearch(carSearch);
		// carCategorySubItem must be present in the arguments; its item id is what the loader
		// fetches.
		this.carBookingLoaderUseCase.setItemId(carCategorySubItem.getItemId());
		this.carBookingLoaderUseCase.setFilterSpecial(carFilterSpecial);
		this.carBookingLoaderUseCase.setIncludeSpecial(carIncludeSpecial);

		if (carFilterSpecial) {
			CarAppModule.get().getCarAnalyticsSender().trackCheckoutCrossSellingView();
		}

		// Filtro por rate code, si hay uno
		if (carRateCode != null) {
			// A rate code adds one entry to the loader's rate code filter; without one the filter
			// is left as it is.
			carBookingLoaderUseCase.getFilterRateCode().add(carRateCode);
		}
		// The filter context is built without payment data because no payment has been chosen yet
		// while the form loads.
		this.carBookingLoaderUseCase.setFilterContext(buildContextWithoutPayment());
		this.carBookingUseCase = new CarBookingUseCase();

		// Listener for the booking use case; it only changes the failure handling of the base
		// listener.
		this.bookingListener = new BookingUseCaseListener() {

			@Override
			public void onFinishFailedUseCase(AbstractException exception) {
				// Timeouts show the checkout network error text; a document number error also
				// rejects the fiscal id before the base handling runs.
				DialogErrorDisplayer.setMessageOnConnectionTimeout(exception, R.string.chkCheckoutNetworkError);
				rejectCurrentFiscalIdIfNecessary(exception);
				super.onFinishFailedUseCase(exception);
			}

			// Only the two tokenization errors send the user back; every other error code keeps
			// the user on the form.
			@Override
			public Boolean goBackOnError(AbstractException exception) {
				if (DefaultExceptionHandler.matchAnyErrorCode(exception, CheckoutErrorCode.DVAULT_NO_TOKEN_KEY,
						CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION)) {
					return true;
				}
				return false;
			}
		};
		// A non-null bundle means the fragment is being recreated, so the last selections are
		// restored instead of starting fresh.
		if (savedInstanceState != null) {
			hasSavedInstance = true;
			carAdditionalsDefinition = (CarAdditionalsDefinition) savedInstanceState.getSerializable(ADDITIONALS_SAVED);
			validateAdditionalsOnInit = savedInstanceState.getBoolean(VALIDATE_ADDITIONALS_ON_INIT);
			selectedPaymentOption = (CarNormalizedPaymentOption) savedInstanceState
					.getSerializable(CAR_NORMALIZED_PAYMENT_OPTION_SAVED);
			bookingSelectedPayment = (NormalizedPayment) savedInstanceState
					.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
			bookingStatus = (CarWorkflowStatus) savedInstanceState.getSerializable(BOOKING_STATUS_EXTRA);
		}
		// The country is set last, after the filter context and any restored state.
		carBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
	}

	/**
	 * Turns on the base class's simplified Argentine gross income payment helper for cars.
	 */
	@Override
	protected boolean enableSimpleGrossIncomeMethodOfPaymentArgentinaHelper() {
		return true;
	}

	/**
	 * totalPriceHeader is set only in buildPrices, so this works only after buildView has run.
	 */
	@Override
	protected void setGrossIncomeMessageOnPriceBox(String message) {
		totalPriceHeader.setGrossIncomeWarningMessage(message);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.car_booking_fragment;
	}

	/**
	 * Refreshes the additional data summary before the base booking flow runs, so the section
	 * shows what will be booked.
	 */
	@Override
	protected void onBookingButtonClick() {
		this.additionalDataExpandableView.updateFieldSummary();
		super.onBookingButtonClick();
	}
	
	@Override
	protected void trackPressBuy() {
		CarAppModule.get().getCarAnalyticsSender().trackPressBuy(carSearch);
	}

	/**
	 * Collects the form into a CarDefinition, copies contact and card into the fast-checkout
	 * builder, and runs the booking use case with the loader's checkout id and the last workflow
	 * status.
	 */
	@Override
	protected void performBooking() {
		FastCheckoutCreditCardBuilder builder = getFastCheckoutCreditCardBuilder();
		this.carDefinition = buildCarDefinition();
		InputDefinition inputDefinition = carDefinition.getInputDefinition();

		// Contact and card are copied only when present, so pay-at-destination bookings without a
		// card leave the builder's card unset.
		if (inputDefinition.getContactDefinition() != null) {
			builder.setContact(inputDefinition.getContactDefinition());
		}
		if (inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
			builder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
		}
		this.carBookingUseCase.setData(carDefinition);
		this.carBookingUseCase.setCheckoutId(this.carBookingLoaderUseCase.getCheckoutId());
		this.carBookingUseCase.setBookingStatus(this.bookingStatus);
		this.carBookingUseCase.setTokenizationKey(getCurrentTokenizationKey());
		// Whether the booking must ask for a login comes from what the loader decided.
		this.carBookingUseCase.setShouldRequestLogInToBook(this.carBookingLoaderUseCase.shouldRequestLoginToBuy());

		// These three values are saved before the use case runs so the response handler and
		// onSaveInstanceState see the selection that was booked, not later edits.
		this.carAdditionalsDefinition = carAdditionalDataSectionView.getValidableObject();
		this.validateAdditionalsOnInit = carAdditionalDataSectionView.wasPreviouslyValidated();
		this.bookingSelectedPayment = methodOfPaymentView.getSelectedPayment();
		UseCaseHelper.executeUseCase(this.carBookingUseCase);
	}

	/**
	 * Chooses the tokenization key for card data. It is the booking use case's key when that use
	 * case has finished with a response asking to fix the card or enter a new one. In every other
	 * case it is the loader's key, including the first booking attempt.
	 */
	private TokenizationKey getCurrentTokenizationKey() {
		// On a card retry, use the tokenization key given by the booking use case
		if (this.carBookingUseCase.isFinishSuccessful() && (this.carBookingUseCase.getResponse().isCCFixable() || this.carBookingUseCase.getResponse().isCCNew())) {
			return this.carBookingUseCase.getTokenizationKey();
		}
		return this.carBookingLoaderUseCase.getTokenizationKey();
	}

	/**
	 * Sends the booking-response analytics, handles the response, then hides the loading
	 * indicator.
	 */
	@Override
	protected void onBookingUseCaseFinished() {
		CheckoutAppModule.get().getCheckoutAnalyticsSender()
				.trackOnBookingResponse(CheckoutAppModule.get().getName(), getProductType());
		manageBookingResponse(this.carBookingUseCase.getResponse());
		dismissLoading();
	}

	/**
	 * Builds the booking request from the current views: selected rentable car, drivers, contact,
	 * payment, invoice, checkout method and payment method.
	 */
	private CarDefinition buildCarDefinition() {
		CarDefinition definition = new CarDefinition();

		definition.setSelectedItemId(this.carAdditionalDataSectionView.getSelectedRentableCar().getId());

		InputDefinition inputDefinition = new InputDefinition();
		MethodOfPaymentDefinition mop = getMethodOfPaymentView().getValidableObject();
		inputDefinition.setContactDefinition(getContactDefinitionView().getValidableObject());
		List<ITraveller> travellers = getTravellersListView().getValidableObject();
		inputDefinition.createPassengers(travellers, this.carBookingLoaderUseCase.getPassangersMetadatas());
		// The first traveller becomes the principal passenger, so the traveller list must not be
		// empty here.
		setPrincipalPassenger(travellers.get(0));

		PaymentDefinition paymentDefinition = getPaymentDefinition(mop);
		inputDefinition.setPaymentDefinition(paymentDefinition);
		InvoiceDefinition invoiceDefinition = mop.getInvoiceDefinition();

		// In Argentina the fiscal id is sent without dashes
		if (invoiceDefinition != null) {
			if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType())) {
				invoiceDefinition.removeDashesFromFiscalId();
			}
			inputDefinition.getPaymentDefinition().setInvoiceDefinition(invoiceDefinition);
		}
		definition.setInputDefinition(inputDefinition);

		// selectedPaymentOption must already be set; buildView sets it through
		// onPaymentOptionChanged before any booking can start.
		definition.setCheckoutMethodId(this.selectedPaymentOption.getCheckoutMethodId());
		definition.setPaymentId(this.methodOfPaymentView.getSelectedPayment().getPaymentMethodId());

		return definition;
	}

	/**
	 * Wraps the card and billing address from the method of payment in a new PaymentDefinition;
	 * the invoice is added by the caller.
	 */
	private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition mop) {
		PaymentDefinition paymentDefinition = new PaymentDefinition();
		paymentDefinition.setCardDefinition(getCardDefinition(mop.getNormalizedCardDefinition(), mop.getNormalizedPayment()));
		paymentDefinition.setBillingAddressDefinition(mop.getBillingAddressDefinition());
		return paymentDefinition;
	}

	/**
	 * Copies card fields into a car card definition, skipping null values and a blank description.
	 * It returns null when there is no normalized card, for example when paying at destination
	 * without a card. Card type and bank, card and company codes come from the payment's card
	 * info, and only when the payment has a credit card and a definition was created.
	 * normalizedPayment is read without a null check, so it must not be null.
	 */
	private CarCardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition, NormalizedPayment normalizedPayment) {
		CarCardDefinition cardDefinition = null;
		if (normalizedCardDefinition != null) {
			cardDefinition = new CarCardDefinition();
			if (StringUtils.isNotBlank(normalizedCardDefinition.getDescription())) {
				cardDefinition.setDescription(normalizedCardDefinition.getDescription());
			}
			if (normalizedCardDefinition.getExpiration() != null) {
				cardDefinition.setExpiration(normalizedCardDefinition.getExpiration());
			}
			if (normalizedCardDefinition.getNumber() != null) {
				cardDefinition.setNumber(normalizedCardDefinition.getNumber());
			}
			if (normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
				cardDefinition.setOwnerDocumentDefinition(normalizedCardDefinition.getOwnerDocumentDefinition());
			}
			if (normalizedCardDefinition.getOwnerName() != null) {
				cardDefinition.setOwnerName(normalizedCardDefinition.getOwnerName());
			}
			if (normalizedCardDefinition.getSecurityCode() != null) {
				cardDefinition.setSecurityCode(normalizedCardDefinition.getSecurityCode());
			}
			if (normalizedCardDefinition.getBank() != null) {
				cardDefinition.setBank(normalizedCardDefinition.getBank());
			}
			// The gender is converted with the card owner gender metadata from the loader, so that
			// metadata must exist whenever a gender was entered.
			if (normalizedCardDefinition.getOwnerGender() != null) {
				cardDefinition.setOwnerGender(normalizedCardDefinition.getOwnerGenderForCheckout(this.carBookingLoaderUseCase
						.getCarInputDefinitionMetadata().getPaymentDefinition().getCardDefinition().getOwnerGender()));
			}
		}
		if (normalizedPayment.hasCreditCard() && cardDefinition != null) {
			cardDefinition.setCardType(normalizedPayment.getCardInfo().getCardType());
			cardDefinition.setBankCode(normalizedPayment.getCardInfo().getBankCode());
			cardDefinition.setCardCode(normalizedPayment.getCardInfo().getCardCode());
			cardDefinition.setCompanyCode(normalizedPayment.getCardInfo().getCardCompanyCode());
		}
		return cardDefinition;
	}

	/**
	 * The loader is registered with a ONCE trigger; booking and fast-checkout-store run only when
	 * executed explicitly.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UseCaseHelper.registerUseCase(this.carBookingLoaderUseCase, this, UseCaseTrigger.ONCE);
		UseCaseHelper.registerUseCase(this.carBookingUseCase, this.bookingListener);
		UseCaseHelper.registerUseCase(this.fastCheckoutStoreUseCase, this.fastCheckoutStoreUseCaseListener,
				UseCaseTrigger.MANUAL);
	}

	/**
	 * Unregisters the same use case and listener pairs that onResume registered, so no callback
	 * reaches the fragment while it is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(this.carBookingLoaderUseCase, this);
		UseCaseHelper.unregisterUseCase(this.carBookingUseCase, this.bookingListener);
		UseCaseHelper.unregisterUseCase(this.fastCheckoutStoreUseCase, this.fastCheckoutStoreUseCaseListener);
	}

	/**
	 * Saves the current additional data selection and its validation flag, plus the payment and
	 * status fields when they are set. onCreate reads them back under the same keys.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The additional data section exists only after buildView, so nothing from it is saved if
		// the form never loaded.
		if (this.carAdditionalDataSectionView != null) {
			// Agrego objetos al boundle para restaurar estados al rotar la
			// pantalla
			outState.putSerializable(ADDITIONALS_SAVED, carAdditionalDataSectionView.getValidableObject());
			outState.putBoolean(VALIDATE_ADDITIONALS_ON_INIT, this.carAdditionalDataSectionView.wasPreviouslyValidated());
		}
		if (this.bookingSelectedPayment != null) {
			outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, this.bookingSelectedPayment);
		}
		if (this.selectedPaymentOption != null) {
			outState.putSerializable(CAR_NORMALIZED_PAYMENT_OPTION_SAVED, this.selectedPaymentOption);
		}
		if (this.bookingStatus != null) {
			outState.putSerializable(BOOKING_STATUS_EXTRA, this.bookingStatus);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * After detaching, the loader is marked as not notified.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		carBookingLoaderUseCase.markAsNotNotified();
	}

	/**
	 * For request code 1702, an OK result carries a CarBookingResponse under
	 * "riskQuestionResponse", and it is handled like a direct booking response. A cancelled result
	 * closes the host activity. Other request codes are left to the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1702) {
			if (resultCode == Activity.RESULT_OK) {
				CarBookingResponse response = (CarBookingResponse) data.getSerializableExtra("riskQuestionResponse");
				manageBookingResponse(response);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
				// Se cancelo la respuesta de las preguntas de riesgo asi que
				// tengo que salir de la pantalla de booking
			}
		}
	}

	/**
	 * Called when the loader finishes; all view work is posted to the UI thread.
	 */
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				buildView();
				// The checkout analytics event is sent only on a fresh start, not after
				// recreation, so a screen rotation does not count a second checkout view.
				if (!hasSavedInstance) {
					CarRentable rentable = carAdditionalDataSectionView.getSelectedRentableCar();
					CarAppModule.get().getCarAnalyticsSender()
							.trackCarCheckout(carSearch,
									carCategorySubItem,
									carCategoryDescription.getCode(),
									methodOfPaymentView.getSelectedPayment(),
									rentable.getPrepaymentPriceInfo(selectedPaymentOption.getCheckoutMethodId()),
									rentable.getAtDestinationPriceInfo(selectedPaymentOption.getCheckoutMethodId()),
									carSearch.getCarRentalTime());
				}
				dismissLoading();
				// Clears the loading state that onStartUseCase turned on.
				loadingContainer.setLoading(false);
				getActivity().supportInvalidateOptionsMenu();
				selectNewCreditCardIfNeeded();
			}

		});
	}

	public CarBookingAdditionalDataSectionView getAdditionalDataSectionView() {
		return carAdditionalDataSectionView;
	}

	/**
	 * Builds the whole form from the loader's metadata. Steps must run in order: the price
	 * calculator is created before buildBookingConfiguration reads it, and
	 * initAdditionalDataSection assigns carAdditionalDataSectionView before the payment options
	 * are read from it.
	 */
	@Override
	protected void buildView() {
		super.buildView();
		MapMessageValidationResolver validationResolver = CarMessageValidatorResolver.getInstance(
				CoreAndroidApplication.get().getApplicationContext());
		CarInputDefinitionMetaData inputDefinitionMetadata = this.carBookingLoaderUseCase.getCarInputDefinitionMetadata();
		// The calculator starts from the configuration and the search; payment details are fed in
		// later by onPaymentChanged.
		this.priceCalculator = new CarBookingPriceCalculator(getCurrentConfiguration(), null, null, null, this.carSearch);
		buildPrices();
		// Creo la vista de los travellers
		CarBookingPassengerListView passangersListView = new CarBookingPassengerListView(getActivity());
		// The age policy is passed so the list can report driver ages to onDriverAgeChange.
		passangersListView.setPassengerDefinitions(inputDefinitionMetadata.getPassengerDefinitions(),
				this.carBookingLoaderUseCase.getStoredTravellers(), this.carBookingLoaderUseCase.getAgePolicy());
		passangersListView.setOnDriverAgeChangeListener(this);

		initTravellersSection(R.id.driver_expandable_view, R.string.carBookingSectionDriverTitle, validationResolver,
				passangersListView);

		// Creo la vista de contacto
		BookingContactView contactView = new BookingContactView(getActivity());
		// The contact view receives the stored email and phones along with the current user's
		// primary email and phone, so the loader must have a current user.
		contactView.updateView(inputDefinitionMetadata.getContactDefinition(), this.carBookingLoaderUseCase.getStoredEmail(),
				this.carBookingLoaderUseCase.getStoredPhones(), this.carBookingLoaderUseCase.getCurrentUser()
						.getPrimaryEmail(), this.carBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());
		initContactSection(R.id.contact_expandable_view, R.string.chkBookingSectionContactTitle, validationResolver,
				contactView);

		CarBookingAdditionalDataSectionView additionalDataSectionView = new CarBookingAdditionalDataSectionView(getActivity());
		additionalDataSectionView.updateView(this, getCurrentConfiguration(), this.carBookingLoaderUseCase.getOffices());
		this.additionalDataExpandableView = (BookingExpandableView<CarAdditionalsDefinition>) this
				.findView(R.id.additional_data_expandable_view);
		// The title depends on whether any office offers more than one rentable car.
		initAdditionalDataSection(this.additionalDataExpandableView, getAdditionalDataSectionTitleId(), validationResolver,
				additionalDataSectionView);

		// Payment options come from the additional data section, so they follow the rentable car
		// selected there.
		List<NormalizedPaymentOption> normalizedPaymentOptions = this.carAdditionalDataSectionView
				.getNormalizedPaymentOptionsForSelection();

		// The one-installment option is preferred as the default; if none exists, the first option
		// is used. This means the list must not be empty.
		CarNormalizedPaymentOption defaultPaymentOption = (CarNormalizedPaymentOption) NormalizedPaymentOption
				.findOneInstallmentPaymentOption(normalizedPaymentOptions);
		if (defaultPaymentOption == null) {
			defaultPaymentOption = (CarNormalizedPaymentOption) normalizedPaymentOptions.get(0);
		}
		inputDefinitionMetadata.setSelectedCheckoutMethodId(defaultPaymentOption.getCheckoutMethodId());

		this.methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());
		CarRentable rentable = this.carAdditionalDataSectionView.getSelectedRentableCar();

		// buildBookingConfiguration reads priceCalculator, which was created earlier in this
		// method.
		this.methodOfPaymentView.setDefinitionMetadatas(inputDefinitionMetadata.getPaymentDefinition(),
				inputDefinitionMetadata.getInvoiceDefinition(),
				this.carBookingLoaderUseCase.getStoredCreditCards(), this.carBookingLoaderUseCase.getCreditCards(),
				this.carBookingLoaderUseCase.getCountries(), getCurrentConfiguration(),
				normalizedPaymentOptions, this.carBookingLoaderUseCase.getDefaultCurrency(),
				this.carBookingLoaderUseCase.getStates(), this.carBookingLoaderUseCase.getDefaultStateId(),
				this.carBookingLoaderUseCase.getDefaultCity(), buildBookingConfiguration(),
				getCardBitmapManager(), getOnAddressCountryChangedListener());

		this.methodOfPaymentView.setDiscountViewVisible(false);
		initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, R.string.carBookingSectionMethodOfPayment,
				validationResolver, this.methodOfPaymentView);
		initFiscalInformationListener();

		findView(R.id.policiesInformationIcon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCarPoliciesDialog();
			}
		});

		this.carAdditionalDataSectionView.setOnSelectionChangeListener(new CarBookingAdditionalDataSectionView.OnSelectionChangeListener() {

			@Override
			public void onSelectionChange(CarOffice carOffice, CarRentable carRentable,
					List<NormalizedPaymentOption> normalizedPaymentOptions) {
				onCarAdditionalDataSelectionChange(carOffice, carRentable, normalizedPaymentOptions);
			}
		});

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewActivity.start(getActivity(), CarBookingFragment.this.carBookingLoaderUseCase.getTermsAndConditionsUrl(),
						getString(R.string.shpPurchaseConditions));
			}
		};
		TextView termsAndConditions = (TextView) findView(R.id.conditionsLink);

		if (termsAndConditions != null) {
			termsAndConditions.setOnClickListener(onClickListener);
		}

		// Registers as the option listener, then calls onPaymentOptionChanged once directly so the
		// metadata and selectedPaymentOption match the initial selection.
		this.methodOfPaymentView.setOnPaymentOptionChangedListener(this);
		onPaymentOptionChanged(this.methodOfPaymentView.getSelectedPaymentOption());
		buildCarDetailView();
		updateCarDetail(carAdditionalDataSectionView.getSelectedOffice(), rentable);
		updateInsuranceMessage(rentable);
		// Same pattern for payments: the calculator and prices are computed once for the initially
		// selected payment.
		this.methodOfPaymentView.setPaymentChangeListener(this);
		NormalizedPayment normalizedPayment = this.methodOfPaymentView.getSelectedPayment();
		onPaymentChanged(normalizedPayment);
		showMainContainer(true);
		// Si es una card retry tengo que expandir mop section y disablear lo
		// que corresponda
		if (isCardRetry()) {
			disableFieldsForCardRetry();
			expandMethodOfPaymentSection();
		}

		// The conditions checkbox is built after the sections so it appears with the finished
		// form.
		buildConditionsCheckbox(R.string.carBookingAcceptConditions);

		showWorldPlayMessageIfNeeded(R.id.worldPayWarningMessageContainer, this.priceCalculator);

	}

	/**
	 * Keeps the detail frame for updateCarDetail and sets its title in upper case.
	 */
	private void buildCarDetailView() {
		this.cardDetailFrameLayout = (FrameLayout) findView(R.id.frmCardDetail);
		TextView txtDetailTitle = (TextView) this.cardDetailFrameLayout.findViewById(R.id.txtDetailsTitle);
		txtDetailTitle.setText(getString(R.string.carBookingDetails).toUpperCase());
	}

	/**
	 * Returns the additional-data title when any office has more than one rentable car; otherwise
	 * it returns the no-additionals title. For example, offices with 1 and 3 cars give the first
	 * title, and offices with 1 car each give the second.
	 */
	private int getAdditionalDataSectionTitleId() {
		for (CarOffice office : this.carBookingLoaderUseCase.getOffices()) {
			if (office.getRentableCars().size() > 1) {
				return R.string.carBookingSectionAdditionalData;
			}
		}
		return R.string.carBookingSectionAdditionalDataNoAdditionals;
	}

	/**
	 * Lists purchase conditions, privacy policy and reservation requirements, and adds the Cuban
	 * restrictions when cubanDestination is true, so the dialog shows three or four entries.
	 */
	private void showCarPoliciesDialog() {
		ArrayList<PolicyInfo> policyInfos = new ArrayList<PolicyInfo>();
		policyInfos.add(new WebViewPolicyInfo(getString(R.string.shpPurchaseConditions), this.carBookingLoaderUseCase
				.getTermsAndConditionsUrl()));
		policyInfos.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle), getCurrentConfiguration()
				.getPrivacyPolicyUrl()));
		policyInfos.add(new DialogPolicyInfo(getString(R.string.carReservationRequirements), getString(R.string.carDriverLicenseReminder), getString(R.string.accept)));
		if (cubanDestination()) {
			policyInfos.add(new DialogPolicyInfo(getString(R.string.chkCubanRestrictionsTitle), getString(R.string.chkCubanRestrictionsMessage),
					getString(R.string.accept)));
		}

		PoliciesListDialogFragment.show(this, policyInfos);

	}

	/**
	 * Keeps the loader's current user in step with the user passed to the base fast-checkout
	 * update.
	 */
	@Override
	protected void updateFastCheckout(IUser currentUser) {
		super.updateFastCheckout(currentUser);
		this.carBookingLoaderUseCase.setCurrentUser(currentUser);
	}

	/**
	 * Stores the section view in the field before initialising it, because buildView reads the
	 * field right after this call; it also passes the restored selection and validation flag.
	 */
	private void initAdditionalDataSection(
			BookingExpandableView<CarAdditionalsDefinition> sectionExpandable,
			int titleResId, MapMessageValidationResolver validationResolver,
			CarBookingAdditionalDataSectionView carAdditionalDataSectionView) {
		this.carAdditionalDataSectionView = carAdditionalDataSectionView;
		initSection(sectionExpandable, titleResId, validationResolver, carAdditionalDataSectionView,
				this.carAdditionalsDefinition, this.validateAdditionalsOnInit);
	}

	/**
	 * Looks up the price views; the summary hides its own total because the sliding tray handle
	 * shows it.
	 */
	private void buildPrices() {
		this.bookingSummaryView = (CarBookingPricesView) findView(R.id.carBookingPrices);
		bookingSummaryView.setShowTotalPrice(false);
		this.carSliderTrayLayout = (CarHeaderSlidingTrayLayout) findView(R.id.slidingTrayLayout);
		this.totalPriceHeader = (CarBookingPricesTotalView) findView(R.id.handle);
		this.totalPriceHeader.init(this, this.carSliderTrayLayout);
		this.totalPriceHeader.setExpandableIndicatorVisible(true);
	}

	/**
	 * Handles a booking response, whether it comes directly or back from the risk questions
	 * screen. The workflow status is stored first so the next attempt sends it. The response then
	 * leads to one of four paths: risk questions, confirmation, card correction or the generic
	 * error screen.
	 */
	private void manageBookingResponse(CarBookingResponse response) {
		this.bookingStatus = response.getBookingStatus();
		// Risk questions open a separate screen with everything needed to continue the booking
		// there; its result comes back through onActivityResult.
		if (response.isRiskQuestions()) {
			CarRentable rentable = carAdditionalDataSectionView.getSelectedRentableCar();
			CarRiskQuestionsActivity.start(this, this.carSearch, this.carCategorySubItem.getCarProvider(),
					this.carAdditionalsDefinition.getCarOffice(), this.carAdditionalsDefinition.getRentableCar(),
					this.carCategoryDescription, response.getRiskQuestions(), response.getBillingAddress(),
					this.carBookingLoaderUseCase.getCountries(),
					this.carBookingLoaderUseCase.getCheckoutId(),
					bookingSelectedPayment,
					rentable.getId(),
					rentable.getPrepaymentPriceInfo(selectedPaymentOption.getCheckoutMethodId()),
					rentable.getAtDestinationPriceInfo(selectedPaymentOption.getCheckoutMethodId()));
		} else if (response.isResponseOK()) {
			// The purchase-detail tray analytics event is sent only if the user opened the tray.
			if (this.didOpenDetailsTray()) {
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOpenedPurchaseDetail(getAppModule());
			}
			this.carSearch.setPickUpDate(this.carSearch.getPickUpDate());
			this.carSearch.setDropOffDate(this.carSearch.getDropOffDate());
			// The thanks screen gets the rentable car and office captured in performBooking, along
			// with the price info for the selected checkout method.
			CarRentable rentable = this.carAdditionalsDefinition.getRentableCar();
			CarBookingThanksActivity.start(getActivity(), response.getCheckoutId(), this.carSearch,
					getPrincipalPassenger(), this.carCategoryDescription, this.carCategorySubItem.getCarProvider(),
					this.carAdditionalsDefinition.getRentableCar(), this.carAdditionalsDefinition.getCarOffice(),
					this.bookingSelectedPayment,
					rentable.getPrepaymentPriceInfo(selectedPaymentOption.getCheckoutMethodId()),
					rentable.getAtDestinationPriceInfo(selectedPaymentOption.getCheckoutMethodId()),
					response.getCollectDescription(), this.carFilterSpecial,
					priceCalculator.isPayAtDestinationWithPrepayment(),
					this.priceCalculator.showWorldPayWarningMessage(), this.priceCalculator.getGrossIncomeWarningMessage());

			//When the booking shows the confirm, we will save the current traveler as a fast checkout user
			this.fastCheckoutStoreUseCase.setTravellerBuilder(getFastCheckoutCreditCardBuilder());
			// The checkout id of the response links the stored fast-checkout data to this
			// transaction.
			this.fastCheckoutStoreUseCase.setTransactionId(response.getCheckoutId());
			UseCaseHelper.executeUseCase(fastCheckoutStoreUseCase);

			getActivity().finish();
		} else {
			// A fixable card error clears only the security code; a new-card request also turns on
			// card retry mode and clears the card data.
			if (response.isCCFixable()) {
				launchFixCreditCardError();
				cleanSecurityCode();
				expandMethodOfPaymentSection();
			} else if (response.isCCNew()) {
				launchNewCreditCardError();
				setCardRetry(true);
				disableFieldsForCardRetry();
				cleanCreditCardData();
				expandMethodOfPaymentSection();
			} else {
				// Any other failure shows the error screen and closes checkout.
				CarBookingErrorActivity.start(getActivity());
				getActivity().finish();
			}
		}

	}

	/**
	 * Refreshes payment and invoice metadata only when the checkout method id changes or none was
	 * selected before. Payment metadata is dropped for pay-at-destination options without cards.
	 * Invoice metadata is dropped for pay-at-destination options without an agency commission. The
	 * new option is stored in every case.
	 */
	@Override
	public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
		CarNormalizedPaymentOption casted = (CarNormalizedPaymentOption) paymentOption;
		String newPaymentOption = casted.getCheckoutMethodId();
		if (this.selectedPaymentOption == null
				|| !this.selectedPaymentOption.getCheckoutMethodId().equals(newPaymentOption)) {
			CarInputDefinitionMetaData inputDefinitionMetadata = this.carBookingLoaderUseCase.getCarInputDefinitionMetadata();
			inputDefinitionMetadata.setSelectedCheckoutMethodId(newPaymentOption);
			AbstractPaymentDefinitionMetadata paymentDefinition = paymentOption.isPayAtDestination()
					&& !paymentOption.hasCards() ? null : inputDefinitionMetadata.getPaymentDefinition();
			AbstractInvoiceDefinitionMetadata invoiceDefinition = !paymentOption.hasPayAtDestinationWithAgencyCommision()
					&& paymentOption.isPayAtDestination() ? null : inputDefinitionMetadata.getInvoiceDefinition();
			getMethodOfPaymentView().updateMetadata(paymentDefinition, invoiceDefinition, this.carBookingLoaderUseCase.getStoredCreditCards(),
					getOnAddressCountryChangedListener());
			initFiscalInformationListener();
			showWorldPlayMessageIfNeeded(R.id.worldPayWarningMessageContainer, this.priceCalculator);
		}
		this.selectedPaymentOption = casted;
	}

	/**
	 * Before buildView creates the calculator, price updates are skipped and only the base
	 * handling runs.
	 */
	@Override
	public void onPaymentChanged(NormalizedPayment selectedPayment) {
		if (this.priceCalculator != null) {
			updatePriceCalculator(selectedPayment);
			updatePrices();
		}
		super.onPaymentChanged(selectedPayment);
	}

	/**
	 * Feeds the new payment, the selected option and the selected rentable car into the
	 * calculator.
	 */
	private void updatePriceCalculator(NormalizedPayment selectedPayment) {
		CarNormalizedPaymentOption carPaymentOption = (CarNormalizedPaymentOption) this.methodOfPaymentView
				.getSelectedPaymentOption();
		CarRentable rentable = this.carAdditionalDataSectionView.getSelectedRentableCar();
		this.priceCalculator.onPaymentChanged(selectedPayment, carPaymentOption, rentable);
	}

	/**
	 * Both the tray header total and the price summary are redrawn from the same calculator.
	 */
	private void updatePrices() {
		totalPriceHeader.updateTotals(this.priceCalculator);
		bookingSummaryView.setContent(this.priceCalculator, getCurrentConfiguration().getCountryType());
	}

	/**
	 * When the office or car changes, the payment options are replaced with the new rentable's
	 * options. The method tries to keep a payment similar to the previous one; without a match,
	 * null is passed as the payment to select. The car detail link and the insurance warning are
	 * then refreshed.
	 */
	protected void onCarAdditionalDataSelectionChange(CarOffice office, CarRentable rentable,
			List<NormalizedPaymentOption> options) {
		NormalizedPayment previousSelectedPayment = this.methodOfPaymentView.getSelectedPayment();
		NormalizedPayment toPaymentOption = null;
		if (previousSelectedPayment != null) {
			toPaymentOption = NormalizedPaymentOption.findSimilarPayment(options, previousSelectedPayment, false);
		}
		this.methodOfPaymentView.updatePaymentOptions(rentable.getNormalizedPaymentOptions(),
				rentable.getDefaultCurrency(), toPaymentOption, false);
		updateCarDetail(office, rentable);
		updateInsuranceMessage(rentable);
	}

	/**
	 * Shows the insurance payment warning when the rentable car lacks mandatory insurances and
	 * clears it otherwise.
	 */
	private void updateInsuranceMessage(CarRentable rentable) {
		if (!rentable.includesMandatoryInsurances()) {
			this.methodOfPaymentView.setExtraFooterWarningMessageText(getString(R.string.carInsurancePaymentMessage));
		} else {
			this.methodOfPaymentView.setExtraFooterWarningMessageText(null);
		}
	}

	/**
	 * Replaces the detail frame's click listener so the detail dialog shows the office and car
	 * selected now.
	 */
	private void updateCarDetail(final CarOffice office, final CarRentable rentable) {
		this.cardDetailFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CarDetailFragment.show(getFragmentManager(), carCategoryDescription, office, rentable,
						carSearch, carCategorySubItem);
			}
		});
	}

	@SuppressWarnings("unused")
	private String getCancellationPoliciesText() {
		List<String> policies = this.carAdditionalDataSectionView.getSelectedRentableCar().getCancellationPolicies();
		StringBuilder ret = new StringBuilder();
		if (!Lists.isNullOrEmpty(policies)) {
			ret.append(StringUtils.formatBulletedList(policies));
		}
		return ret.toString();
	}

	/**
	 * Only an invalid document number error rejects the fiscal id; the rejection is posted through
	 * executeOnUIThread.
	 */
	private void rejectCurrentFiscalIdIfNecessary(RuntimeException e) {
		if (DefaultExceptionHandler.matchAnyErrorCode(e, CarErrorCode.INVALID_DOCUMENT_NUMBER)) {
			executeOnUIThread(new Runnable() {

				@Override
				public void run() {
					rejectCurrentFiscalId();
				}
			});
		}
	}

	@Override
	public boolean isLoaderUseCaseFinishSuccess() {
		return carBookingLoaderUseCase.isFinishSuccessful();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.CAR;
	}

	@Override
	protected AppModule getAppModule() {
		return CarAppModule.get();
	}

	/**
	 * Checkout amounts use the default currency of the rentable car currently selected.
	 */
	@Override
	protected ICurrency getCheckoutCurrency() {
		CarRentable rentable = this.carAdditionalDataSectionView.getSelectedRentableCar();
		return rentable.getDefaultCurrency();

	}

	@Override
	protected PriceCalculator getPriceCalculator() {
		return this.priceCalculator;
	}

	@Override
	protected List<ErrorCode> getCuponErrorCodes() {
		return null;
	}

	/**
	 * Disables purchase while the driver is younger than the minimum. For example, age 20 with
	 * minimum 21 disables it, and age 21 enables it.
	 */
	@Override
	public void onDriverAgeChange(int age, int minimunAge) {
		if (age < minimunAge) {
			enablePurchaseButton(false);
		} else {
			enablePurchaseButton(true);
		}
	}

	/**
	 * Fiscal ids are generated with dashes; buildCarDefinition removes them again for Argentina
	 * before sending.
	 */
	@Override
	public boolean generateFiscalIdWithDashes() {
		return true;
	}

	@Override
	protected void fillBookingContextExtras(IFilterContext context) {
	}

	private boolean isCardRetry() {
		return this.cardRetry;
	}

	private void setCardRetry(boolean cardRetry) {
		this.cardRetry = cardRetry;
	}

	/**
	 * Returns null until onCreate has created the loader.
	 */
	@Override
	protected IUser getCurrentUser() {
		return this.carBookingLoaderUseCase != null ? this.carBookingLoaderUseCase.getCurrentUser() : null;
	}

	/**
	 * Configures the payment section; priceCalculator must already exist, because both
	 * pay-at-destination texts come from it.
	 */
	@Override
	protected BookingConfiguration buildBookingConfiguration() {
		BookingConfiguration bookingConfiguration = new BookingConfiguration();
		bookingConfiguration.setStateReturnType(StateReturnType.NAME);
		bookingConfiguration.setPayAtDestinationWarningStringResId(priceCalculator.getPayAtDestinationWarningMessageResId());
		// Uses the with-prepayment label when the calculator reports pay at destination combined
		// with prepayment, and the plain label otherwise.
		bookingConfiguration.setPayAtDestinationStringResId(priceCalculator.isPayAtDestinationWithPrepayment()
				? R.string.carBookingPayAtDestinationWithPrepayment
				: R.string.carBookingPayAtDestination);
		bookingConfiguration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
		bookingConfiguration.setStandardPaymentOptionViewClass(BookingDefaultPaymentWithAgentCommissionOptionView.class);
		return bookingConfiguration;
	}

	@Override
	protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
		return carBookingLoaderUseCase;
	}

	@Override
	public String getEditPassengerTitle() {
		return getString(R.string.carEditDriver);
	}

	@Override
	public String getAddPassengerTitle() {
		return getString(R.string.carAddDriver);
	}

	@Override
	public String getAddNewPassengerLabel() {
		return getString(R.string.carAddNewDriver);
	}
	
	@Override
	public int getMaxFullPassengerNameLength() {
		return 0;
	}

	/**
	 * Opens the car-specific dialog for picking or adding a driver at the given index.
	 */
	@Override
	public void onTravellerSelection(ITraveller traveller, List<? extends ITraveller> travellers, int index,
			AbstractPassengerDefinitionMetadata metadata, String title) {
		CarBookingTravellerSelectionDialogFragment.show(this, metadata, travellers, traveller, title, getAddNewPassengerLabel(), index);
	}

	/**
	 * Looks up the loading container once the view exists, before any use case can start.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
	}

	/**
	 * Shows the loading state on the UI thread when a use case starts; onFinishUseCase turns it
	 * off.
	 */
	@Override
	public void onStartUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				loadingContainer.setLoading(true);
			}
		});
	}
	
	/**
	 * True when the drop-off or pick-up country id is "CU"; it adds the extra restrictions entry
	 * to the policies dialog.
	 */
	@Override
	public boolean cubanDestination() {
		return "CU".equals(carSearch.getDropOffCountryId()) || "CU".equals(carSearch.getPickUpCountryId());
	}

}
