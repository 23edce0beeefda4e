/*
 * Runs the hotel checkout screen. A loader use case fetches the form metadata, stored travellers,
 * cards, prices and discount, and buildView turns them into passenger, contact and payment
 * sections plus price views. Payment option and payment callbacks keep the selected room pack,
 * discount and displayed prices in step. On submit the form is assembled into a HotelDefinition
 * and run through a booking use case, whose response leads to a duplicate-reservation dialog, a
 * risk-questions screen, a thanks screen, card-correction prompts or an error screen. The price
 * calculator is created only in buildView, and most methods that read it do not check it for null.
 */
package com.ixnerex.ui.hotel.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CardDefinition;
import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.HotelDefinition;
import com.ixnerex.domain.booking.InputDefinition;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.ixnerex.domain.booking.InvoiceDefinition;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;
import com.ixnerex.domain.booking.NormalizedCardDefinition;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.PassengerDefinition;
import com.ixnerex.domain.booking.PaymentDefinition;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.booking.StateReturnType;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.checkout.v1.domain.VoucherDefinition;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.filter.FilterField;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.RoomAvailability;
import com.ixnerex.hotels.domain.booking.DestinationPrice;
import com.ixnerex.domain.hotel.booking.HotelBookingPriceCalculator;
import com.ixnerex.domain.hotel.booking.HotelBookingResponse;
import com.ixnerex.domain.hotel.booking.HotelInputDefinitionMetadata;
import com.ixnerex.domain.hotel.booking.HotelNormalizedPaymentOption;
import com.ixnerex.domain.hotel.booking.PriceInfo;
import com.ixnerex.domain.hotel.booking.StartHotelCheckoutResponse;
import com.ixnerex.domain.mydespegar.user.TravellerBuilder;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.ui.booking.AbstractBookingFragment;
import com.ixnerex.ui.booking.AbstractBookingPaymentOptionGroupView;
import com.ixnerex.ui.booking.BookingContactView;
import com.ixnerex.ui.booking.BookingMethodOfPaymentSection;
import com.ixnerex.ui.booking.BookingStandardPaymentOptionView;
import com.ixnerex.ui.booking.BookingStandardWithInterestPaymentOptionView;
import com.ixnerex.ui.booking.BookingTravellersListView;
import com.ixnerex.ui.booking.CheckoutConditionsActivity;
import com.ixnerex.core.ui.StarRatingView;
import com.ixnerex.ui.risk.HotelRiskQuestionsActivity;
import com.ixnerex.usecase.booking.AbstractBookingLoaderUseCase;
import com.ixnerex.usecase.booking.hotel.HotelBookingLoaderUseCase;
import com.ixnerex.usecase.fastcheckout.FastCheckoutStoreUseCase;
import com.ixnerex.usecase.hotel.HotelBookingUseCase;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

/**
 * Checkout fragment for one hotel room pack. It also receives the duplicate-reservation dialog's
 * buttons and the payment section's option changes.
 */
public class BookingHotelFragment extends AbstractBookingFragment implements DuplicateReservationDialog.DuplicateReservationDialogListener, AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener {	

	/**
	 * Bundle keys for the booking state kept in onSaveInstanceState. onCreate reads them back, and
	 * any key that was never written yields null.
	 */
	private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";
	private static final String HOTEL_DEFINITION_SAVED = "hotelDefinitionSaved";
	private static final String PRICE_INFO_SAVED = "priceInfoSaved";
	private static final String ADITIONAL_FEES_SAVED = "aditionalFeesSaved";
	
	/**
	 * Public keys for arguments and extras. Of these, onCreate reads only
	 * HOTEL_AVAILABILITY_DETAIL_EXTRA.
	 */
	public static final String HOTEL_PRICE_INFO_EXTRA = "hotelPriceInfo";
	public static final String PASSENGER_NAMES_EXTRA = "passengerNames";
	public static final String HOTEL_AVAILABILITY_DETAIL_EXTRA = "hotelAvailabilityDetailExtra";
	public static final String HOTEL_EXTRA = "hotelExtra";
	public static final String HOTEL_ADITIONAL_FEES_EXTRA = "hotelAditionalFees";

	/**
	 * Main data source for the screen: input metadata, the selected room pack and its prices,
	 * stored travellers and cards, discount and current user. Its selected room pack id is changed
	 * by updateSelectedRoomPackIfNeeded.
	 */
	private HotelBookingLoaderUseCase hotelBookingLoaderUseCase;
	private HotelBookingUseCase hotelBookingUseCase;
	/**
	 * Listener for hotelBookingUseCase. It is attached in onResume and detached in onPause.
	 */
	private AndroidUseCaseListener bookingListener;
	private HotelSearch hotelSearch;
	private HotelMapi hotel;
	private BookingMethodOfPaymentSection methodOfPaymentView;
	
	private View taxAtDestinationContainer;
	private TextView taxAtDestinationTextView;
	/**
	 * Created in buildView. onPaymentChanged updates it with the selected payment before the price
	 * views are redrawn.
	 */
	private HotelBookingPriceCalculator priceCalculator;
	
	/**
	 * On 10-inch landscape screens, bookingTotalPriceView is used and the three header TextViews
	 * below stay null. On other screens bookingTotalPriceView stays null instead.
	 */
	private HotelBookingPricesView bookingSummaryView;
	private HotelBookingPricesTotalView bookingTotalPriceView;
	private TextView totalPriceCurrencyEditText;
	private TextView totalPriceEditText;
	private TextView destinationPriceTextView;

	/**
	 * Created only after a successful booking, to store the traveller data gathered in
	 * performBooking.
	 */
	private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;

	/**
	 * Rebuilt on every performBooking call. It is later read for the ticket and room pack id sent
	 * to the risk-questions screen, and by getPassengerNames.
	 */
	private HotelDefinition hotelDefinition;
	
	/**
	 * These three are captured in onBookingUseCaseFinished for non-duplicate responses and passed
	 * on to the risk-questions and thanks screens. They are saved with the instance so they are
	 * still present when the risk-questions result comes back.
	 */
	private NormalizedPayment bookingSelectedPayment; 
	private PriceInfo priceInfo; 
	private StartHotelCheckoutResponse.HotelAditionalFees aditionalFees; 
	
	/**
	 * True when the fragment is recreated from saved state. It stops the checkout analytics event
	 * from being sent a second time.
	 */
	private boolean hasSavedInstance;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read here; the availability detail must be present because getHotel is
		// called on it without a null check.
		super.onCreate(savedInstanceState);
		
		this.hasSavedInstance = savedInstanceState != null;
		
		hotelSearch = (HotelSearch) getArgument("hotelSearchExtra");
		HotelAvailabilityDetailMapi hotelAvailability = (HotelAvailabilityDetailMapi) getArgument(HOTEL_AVAILABILITY_DETAIL_EXTRA);
		hotel = hotelAvailability.getHotel();
		// Restores the state captured after a booking attempt. If nothing was saved, these fields
		// remain null until onBookingUseCaseFinished sets them.
		if (savedInstanceState != null) {
			hotelDefinition = (HotelDefinition) savedInstanceState.getSerializable(HOTEL_DEFINITION_SAVED);
			bookingSelectedPayment = (NormalizedPayment) savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
			priceInfo = (PriceInfo) savedInstanceState.getSerializable(PRICE_INFO_SAVED);
			aditionalFees = (StartHotelCheckoutResponse.HotelAditionalFees) savedInstanceState.getSerializable(ADITIONAL_FEES_SAVED);
		}
		
		hotelBookingLoaderUseCase = new HotelBookingLoaderUseCase();
		hotelBookingLoaderUseCase.setCurrentConfiguration(getCurrentConfiguration());
		hotelBookingLoaderUseCase.setHotelSearch(hotelSearch);
		hotelBookingLoaderUseCase.setHotelAvailability(hotelAvailability);
		hotelBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
		// At load time no payment has been chosen yet, so the filter context leaves payment out.
		// The full context is built later in buildHotelDefinition.
		hotelBookingLoaderUseCase.setFilterContext(buildContextWithoutPayment());
				
		hotelBookingUseCase = new HotelBookingUseCase();
		
		// Adds hotel-specific failure handling on top of the inherited booking listener.
		bookingListener = new AbstractBookingFragment.BookingUseCaseListener() {
			
			@Override
			public void onFinishFailedUseCase(AbstractException exception) {
				// Both steps run before super. So the exception already carries the checkout
				// network-error message, and the manual discount has already been dealt with, when
				// the exception reaches the inherited handling.
				DefaultExceptionHandler.setMessageOnConnectionTimeout(exception, R.string.checkoutNetworkError);
				unverifyManualDiscountIfNecessary(exception);
								
				super.onFinishFailedUseCase(exception);
			}
				
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.booking_hotel_fragment, container, false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes only non-null fields. This matches onCreate, where a missing key simply leaves
		// the field null.
		super.onSaveInstanceState(outState);
		if (hotelDefinition != null) {
			outState.putSerializable(HOTEL_DEFINITION_SAVED, hotelDefinition);
		}
		if(bookingSelectedPayment != null){
			outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, bookingSelectedPayment);
		}
		if(priceInfo != null){
			outState.putSerializable(PRICE_INFO_SAVED, priceInfo);
		}
		if(aditionalFees != null){
			outState.putSerializable(ADITIONAL_FEES_SAVED, aditionalFees);
		}
	}

	@Override
	protected void performBooking() {
		// The normal submit path checks for duplicate checkouts. Only the duplicate dialog's
		// continue button skips this check.
		performBooking(true);
	}
	
	public void performBooking(boolean validateDuplicateCheckouts) {
		TravellerBuilder travellerBuilder = getTravellerBuilder();
		// Rebuilding here picks up the latest form input. It also re-evaluates the discount and
		// the applied voucher.
		hotelDefinition = buildHotelDefinition();
		InputDefinition inputDefinition = hotelDefinition.getInputDefinition();
		// Copies contact, card and installment into the traveller builder. After a successful
		// booking, processBookingResponseStatus hands this builder to FastCheckoutStoreUseCase.
		// getPaymentDefinition is never null here because buildHotelDefinition always sets one.
		if (inputDefinition.getContactDefinition() != null) {
			travellerBuilder.setContact(inputDefinition.getContactDefinition());
		}
		if (inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
			travellerBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());					
		}
		if (inputDefinition.getPaymentDefinition().getInstallmentDefinition() != null) {
			travellerBuilder.setInstallment(inputDefinition.getPaymentDefinition().getInstallmentDefinition());
		}
		hotelBookingUseCase.setData(hotelDefinition);
		hotelBookingUseCase.setAppliedDiscount(getAppliedDiscount());
		hotelBookingUseCase.setHotelSearch(hotelSearch);
		// Availability is taken from the loader rather than the onCreate argument, so it carries
		// the loader's current selection.
		hotelBookingUseCase.setHotelAvailability(hotelBookingLoaderUseCase.getHotelAvailability());
		hotelBookingUseCase.setValidateDuplicatedCheckouts(validateDuplicateCheckouts);
		executeUseCase(hotelBookingUseCase);
	}

	@Override
	protected void onBookingUseCaseFinished() {
		// This response is not checked for null.
		HotelBookingResponse booking = hotelBookingUseCase.getResponse();
		// For a duplicate, nothing is captured yet. The dialog either reruns performBooking(false)
		// or leaves for home.
		if (booking.isDuplicateReservation()) {
			DuplicateReservationDialog.show(this);
		} else {
			// Captured before branching, so the risk-questions and thanks screens both receive the
			// same payment, price info and fees.
			bookingSelectedPayment = getMethodOfPaymentView().getSelectedPayment();
			priceInfo = hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo();
			aditionalFees = hotelBookingLoaderUseCase.getHotelAditionalFees();
			// The risk-questions result comes back in onActivityResult under request code 1702,
			// and processBookingResponseStatus is then applied to it.
			if(booking.hasRiskQuestions()){
				HotelRiskQuestionsActivity.startActivityForResult(this, getCurrentConfiguration(), hotelSearch, booking.getRiskQuestions(), hotelDefinition.getTicket(), hotelDefinition.getRoomPackItemId(), hotelBookingLoaderUseCase.getHotelAvailability(), priceInfo, bookingSelectedPayment, getAppliedDiscount());
			}
			else{
				// Analytics for the purchase detail tray is sent only on the direct path, not
				// after risk questions.
				if (didOpenDetailsTray()) {
					DespegarAnalyticsSender.get().trackOpenedPurchaseDetail(ProductType.HOTEL);
				}
				processBookingResponseStatus(booking);
			}
		}
		// Runs on every branch, including the duplicate dialog and the risk-questions launch.
		dismissLoading();
		
	}

	private HotelDefinition buildHotelDefinition() {
		// Order matters here. The payment definition must exist before the invoice is attached to
		// it, and the calculator's context must be refreshed before its discount is read.
		HotelDefinition hotelDefinition = new HotelDefinition();
		hotelDefinition.setRoomPackItemId(hotelBookingLoaderUseCase.getSelectedRoomPackItemId());
		hotelDefinition.setBedOptionChoice(hotelBookingLoaderUseCase.getHotelAvailability().getSelectedBedOptionChoice());
		hotelDefinition.setTicket(hotelBookingLoaderUseCase.getTicket());
		InputDefinition ip = new InputDefinition();
		MethodOfPaymentDefinition methodOfPaymentDefinition = getMethodOfPaymentView().getValidableObject();
		ip.setContactDefinition(getContactDefinitionView().getValidableObject());
		// Passenger input is paired with the loader's per-passenger metadata to create the
		// passenger definitions.
		ip.createPassengers(getTravellersListView().getValidableObject(), hotelBookingLoaderUseCase.getPassangersMetadatas());
		PaymentDefinition paymentDefinition = getPaymentDefinition(methodOfPaymentDefinition);
		ip.setPaymentDefinition(paymentDefinition);

		final InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
		if (invoiceDefinition != null) {
			// For Argentina the fiscal id is shown with dashes (see generateFiscalIdWithDashes in
			// onPaymentOptionChanged), and the dashes are stripped before sending.
			if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryConfiguration().getCountryType())){
				invoiceDefinition.removeDashesFromFiscalId();
			}
			ip.getPaymentDefinition().setInvoiceDefinition(invoiceDefinition);
		}
		
		// Unlike the loader's context from onCreate, this context includes the selected payment
		// and the extras from fillBookingContextExtras. So whether a discount applies depends on
		// the current choice.
		priceCalculator.setFilterContext(buildBookingContext());
		// The applied discount's id becomes the voucher value. A manual discount is identified by
		// the contact email, any other discount by the device UUID.
		if (priceCalculator.isDiscountApplied()) {
			VoucherDefinition voucherDefinition = new VoucherDefinition();
			setAppliedDiscount(priceCalculator.getDiscount());
			voucherDefinition.setValue(getAppliedDiscount().getId());
			ip.setVoucherDefinition(voucherDefinition);
			if (!priceCalculator.getDiscount().isManualDiscount()) {
				hotelDefinition.setMobileIdentifier(AndroidUtils.getDeviceUUID());
			} else {
				hotelDefinition.setMobileIdentifier(ip.getContactDefinition().getEmail());
			}
		} else {
			// Clears any discount applied on an earlier attempt, so performBooking passes null to
			// the use case.
			setAppliedDiscount(null);
		}
		hotelDefinition.setInputDefiniton(ip);

		final NormalizedPayment selectedPayment = getMethodOfPaymentView().getSelectedPayment();
		// Assumes a payment is selected; getSelectedPayment is not null-checked.
		hotelDefinition.setPaymentMethodId(selectedPayment.getPaymentMethodId());
		return hotelDefinition;
	}

	private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		// The invoice definition is not set here; buildHotelDefinition adds it afterwards when
		// present.
		PaymentDefinition paymentDefinition = new PaymentDefinition();
		paymentDefinition.setInstallmentDefinition(getInstallmentDefinition(methodOfPaymentDefinition.getNormalizedPayment()));
		paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition(), methodOfPaymentDefinition.getNormalizedPayment()));
		paymentDefinition.setBillingAddressDefinition(methodOfPaymentDefinition.getBillingAddressDefinition());
		return paymentDefinition;
	}

	private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition, NormalizedPayment normalizedPayment) {
		// Returns null when the form has no card data. Otherwise only the non-null fields are
		// copied, so a blank field is simply left unset.
		CardDefinition cardDefinition = null;
		if (normalizedCardDefinition != null) {
			cardDefinition = new CardDefinition();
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
			if (normalizedCardDefinition.getOwnerGender() != null) {
				// The form's gender value is converted with the help of the owner-gender metadata
				// of the checkout card definition.
				cardDefinition.setOwnerGender(normalizedCardDefinition.getOwnerGenderForCheckout(hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata().getPaymentDefinition().getCardDefinition().getOwnerGender()));
			}
		}
		return cardDefinition;
	}

	private InstallmentDefinition getInstallmentDefinition(NormalizedPayment normalizedPayment) {
		// Returns null when there is no payment or the payment has no card info. Blank codes are
		// left unset. The card's own code maps to completeCardCode and its company code maps to
		// cardCode.
		InstallmentDefinition installmentDefinition = null;
		if (normalizedPayment != null){ 
			CardInfo cardInfo = normalizedPayment.getCardInfo();
			if (cardInfo != null) {
				installmentDefinition = new InstallmentDefinition();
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
	
	private List<String> getPassengerNames(){
		// Requires hotelDefinition. It is set in performBooking, and after a recreation during
		// risk questions it is restored from the bundle.
		List<String> passengers = Lists.newArrayList();
		for(PassengerDefinition passengerDefinition : hotelDefinition.getInputDefinition().getPassengerDefinitions()) {
			passengers.add(passengerDefinition.getFullName());
		}
		return passengers;
	}

	/*
	 * Methods from Fragment
	 */

	@Override
	public void onResume()  {
		super.onResume();
		// The loader is started with the ONCE trigger, while the booking use case is only
		// re-attached to its listener. This way a booking started before a pause still reports its
		// result.
		onResumeUseCase(hotelBookingLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(hotelBookingUseCase, bookingListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Detaches both listeners so neither use case calls back into a paused fragment.
		onPauseUseCase(hotelBookingLoaderUseCase, this);
		onPauseUseCase(hotelBookingUseCase, bookingListener);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Resets the loader's notified flag on detach. Together with the ONCE trigger in onResume,
		// this decides whether onFinishUseCase is delivered again.
		hotelBookingLoaderUseCase.markAsNotNotified();
	}

	/*
	 * Methods for Booking Loader
	 */
	
	@Override
	public void onFinishUseCase() {
		// The loader may finish off the UI thread, and this work touches views.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// buildView must run first: it creates priceCalculator, which the analytics call
				// below reads.
				buildView();
				setDiscount(hotelBookingLoaderUseCase.getDiscount());				
				dismissLoading();
				
				// Checkout analytics are sent only on first creation, not after a configuration
				// change or process restore.
				if (!hasSavedInstance) {
					DespegarAnalyticsSender.get().trackHotelCheckout(getCurrentConfiguration(), hotelSearch, hotelBookingLoaderUseCase.getHotelAvailability(),
							hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo(), priceCalculator.getSelectedPayment());
				}
				
				// Refreshes the options menu, whose contents may depend on the loader having
				// finished.
				getActivity().supportInvalidateOptionsMenu();
				selectNewCreditCardIfNeeded();
			}
		});
	}

	@Override
	protected void buildView() {
		// The message resolver adds invalid and required-field messages for address_number, using
		// the localized label as the parameter.
		super.buildView();
		
		MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(), MessageValidatorResolverManager.getHotelBookingMessageValidatorResolver(getActivity().getApplicationContext()));
		String addressNumber = this.getString(R.string.address_number);
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD, "address_number", R.string.defaultInvalidFieldMessageWithParameter, addressNumber);
		messageValidatorResolver.addMessage(ValidationErrorCode.REQUIRED_EMPTY, "address_number", R.string.defaultRequiredEmptyMessageWithParameter, addressNumber);

		
		HotelInputDefinitionMetadata bookingInputDefinition = hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata();
		// The calculator must exist before buildPrices and before the payment section. That
		// section reads its checkout currency and buildBookingConfiguration's warning resources.
		priceCalculator = new HotelBookingPriceCalculator(getCurrentConfiguration(), null, hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo(), hotelSearch);
		buildPrices();

		BookingTravellersListView travellersListView = new BookingHotelPassengerListView(getActivity());
		travellersListView.setPassengerDefinitions(bookingInputDefinition.getPassengerDefinitions(), hotelBookingLoaderUseCase.getStoredTravellers());
		initTravellersSection(R.id.travellers_expandable_view, R.string.bookingSectionHotelPassengerTitle, messageValidatorResolver, travellersListView);
		
		BookingContactView bookingContactView = new BookingContactView(getActivity());
		bookingContactView.updateView(bookingInputDefinition.getContactDefinition(), hotelBookingLoaderUseCase.getStoredEmail(), hotelBookingLoaderUseCase.getStoredPhones(), hotelBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(), hotelBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());
		initContactSection(R.id.contact_expandable_view, R.string.bookingSectionContactTitle, messageValidatorResolver, bookingContactView);
		
		methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());
		List<NormalizedPaymentOption> normalizedPaymentOptions = hotelBookingLoaderUseCase.getAllNormalizedPaymentOptions();
		methodOfPaymentView.setDefinitionMetadatas(bookingInputDefinition.getPaymentDefinition(), bookingInputDefinition.getInvoiceDefinition(), 
				hotelBookingLoaderUseCase.getStoredCreditCards(), hotelBookingLoaderUseCase.getCreditCards(), hotelBookingLoaderUseCase.getCountries(), getCurrentConfiguration(), normalizedPaymentOptions, priceCalculator.getCheckoutCurrency(), hotelBookingLoaderUseCase.getStates(), hotelBookingLoaderUseCase.getDefaultStateId(), hotelBookingLoaderUseCase.getDefaultCity(), buildBookingConfiguration());
		// The discount view starts hidden. onPaymentOptionChanged at the end of this method sets
		// its real visibility.
		methodOfPaymentView.setDiscountViewVisible(false);
		initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, R.string.bookingSectionMethodOfPayment, messageValidatorResolver, methodOfPaymentView);
		
		showDiscountInstallmentWarningMessageIfNeeded();
		
		// Layouts with a cancellation-policy link show the penalty text in a dialog. Otherwise the
		// activity is expected to hold a HotelBookingDetailsView, which is filled directly without
		// a null check.
		TextView cancelationPoliticisTextView = (TextView) findView(R.id.cancelationPoliticsTextView);
		if (cancelationPoliticisTextView != null){
			cancelationPoliticisTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RoomAvailability roomAvailability = hotelBookingLoaderUseCase.getHotelAvailability().getSelectedRoomAvailability();
					String condition = roomAvailability.getPenaltyDescription();
					AlertDialogFragment.show(BookingHotelFragment.this, getString(R.string.cancelationPolicies), condition, getString(R.string.accept), null, Boolean.valueOf(true), true);
				}
			});
		} else {
			HotelBookingDetailsView hotelBookingDetails = (HotelBookingDetailsView) getActivity().findViewById(R.id.hotelBookingDetails);
			HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi = hotelBookingLoaderUseCase.getHotelAvailability();
			hotelBookingDetails.setRoom(hotelAvailabilityDetailMapi, Boolean.valueOf(true));
			hotelBookingDetails.setHotel(getCurrentConfiguration(), hotel);
			hotelBookingDetails.setHotelSearch(hotelSearch);
		}
		
		//Show Checkout Conditions
		View.OnClickListener conditionsClickListener = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				CheckoutConditionsActivity.start(getActivity(), getCurrentConfiguration(), ProductType.HOTEL);
			}
		};
		
		// Either conditions link may be absent from the current layout, so each is checked before
		// the shared listener is attached.
		TextView buyConditionsTextView = (TextView) findView(R.id.buyConditions);
		if (buyConditionsTextView != null) {
			buyConditionsTextView.setOnClickListener(conditionsClickListener);
		}
		TextView conditionsLinkTextView = (TextView) findView(R.id.conditionsLink);
		if (conditionsLinkTextView != null) {
			conditionsLinkTextView.setOnClickListener(conditionsClickListener);
		}		
		
		// After the listeners are attached, both callbacks are invoked by hand for the initial
		// selection. This way the room pack, discount and prices reflect the default option before
		// the form is shown.
		methodOfPaymentView.setPaymentChangeListener(this);
		methodOfPaymentView.setOnPaymentOptionChangedListener(this);
		onPaymentOptionChanged(methodOfPaymentView.getSelectedPaymentOption());
		NormalizedPayment selectedPayment = methodOfPaymentView.getSelectedPayment();
		onPaymentChanged(selectedPayment);
		
		showMainContainer(true);
		// On 10-inch landscape the details panel is scrolled to the bottom.
		if (ScreenUtils.is10InchesLand()) {
			AndroidUtils.scrollToBottom((ScrollView)findView(R.id.bookingDetailsScrollView));
		}
	}
	

	@Override
	protected void updateFastCheckout(User currentUser) {
		// Keeps the loader's user in step, so getCurrentUser and the contact defaults read the
		// updated user.
		super.updateFastCheckout(currentUser);
		hotelBookingLoaderUseCase.setCurrentUser(currentUser);
	}
	
	
	// Prices
	private void buildPrices() {
		// Two layouts: on non-landscape-tablet screens a header with the total and the destination
		// price sits next to the summary; on 10-inch landscape a separate total view is used and
		// the summary shows neither total nor arrow.
		bookingSummaryView = (HotelBookingPricesView) findView(R.id.hotelBookingPrices);
		bookingSummaryView.setShowTotalPrice(false);
		if (!ScreenUtils.is10InchesLand()) {
			totalPriceCurrencyEditText = (TextView) findView(R.id.currency);
			totalPriceEditText = (TextView) findView(R.id.totalAmount);
			destinationPriceTextView = (TextView) findView(R.id.destinationPriceMessage);
			buildHeader();
			bookingSummaryView.setContent(BookingHotelFragment.this, priceCalculator, hotelBookingLoaderUseCase.getHotelAvailability(), getCurrentConfiguration(), hotelBookingLoaderUseCase.getSelectedRoomPackDestinationPrice());
			updateHeaderDestinationPrice(hotelBookingLoaderUseCase.getSelectedRoomPackDestinationPrice());
		} else {
			bookingTotalPriceView = (HotelBookingPricesTotalView) findView(R.id.hotelBookingTotalPrice);
			bookingTotalPriceView.setContent(BookingHotelFragment.this, priceCalculator, hotelBookingLoaderUseCase.getSelectedRoomPackDestinationPrice());
			
			bookingSummaryView.setShowTotalArrow(false);
			bookingSummaryView.setContent(priceCalculator, getCurrentConfiguration());
		}
		// The tax-at-destination container is required in both layouts.
		taxAtDestinationContainer = findView(R.id.taxAtDestinationContainer);
		taxAtDestinationTextView = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
		updateTaxAtDestinationMessage(priceCalculator);
	}

	private void buildHeader() {
		((TextView)findView(R.id.name)).setText(hotel.getName());
		((StarRatingView)findView(R.id.rating)).setStars(hotel.getStars());
		((TextView)findView(R.id.address)).setText(hotel.getAddress());
		((TextView)findView(R.id.detail_date)).setText(DateUtils.format(hotelSearch.getCheckin(), "d MMM yyyy"));
		((TextView)findView(R.id.detail_nights)).setText(String.valueOf(hotelSearch.getNights()));
		((TextView)findView(R.id.detail_rooms)).setText(String.valueOf(hotelSearch.getRoomCount()));
		((TextView)findView(R.id.detail_passengers)).setText(String.valueOf(hotelSearch.getGuestCount()));
		totalPriceCurrencyEditText.setText(priceCalculator.getCheckoutCurrency().getMask());
		totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
	}
	
	// Payment
	
	@Override
	public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
		// Each hotel payment option carries its own room pack, so changing the option can change
		// the room being booked.
		boolean roomPackChanged = updateSelectedRoomPackIfNeeded(paymentOption);

		HotelInputDefinitionMetadata inputDefinitionMetadata = hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata();

		// The manual discount is cleared and the loader's parameterized discount is reapplied on
		// every option change.
		unverifyManualDiscount();
		setDiscount(getParameterizedDiscount());
		showDiscountInstallmentWarningMessageIfNeeded();
		// The discount view appears only when the metadata defines a voucher and the option is not
		// pay-at-destination.
		methodOfPaymentView.setDiscountViewVisible(inputDefinitionMetadata.hasVoucherDefinition() && !paymentOption.isPayAtDestination());		
		// A new room pack brings its own payment and invoice metadata, so the payment section is
		// refreshed only in that case. The Argentina document or gender listener is then
		// re-registered.
		if (roomPackChanged) {
			getMethodOfPaymentView().updateMetadata(inputDefinitionMetadata.getPaymentDefinition(), inputDefinitionMetadata.getInvoiceDefinition(), hotelBookingLoaderUseCase.getStoredCreditCards());
			if (getMethodOfPaymentView().hasInvoiceArgentina()) {
				getMethodOfPaymentView().setOnDocumentOrGenderChangeListener(this, generateFiscalIdWithDashes());
			}
		}
	}
	
	@Override
	public void onPaymentChanged(NormalizedPayment payment) {
		// Calls can arrive before buildView creates the calculator. In that case only the
		// inherited handling runs.
		if (priceCalculator != null) {
			PriceInfo priceInfo = hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo();
			priceCalculator.onPaymentChanged(priceInfo, payment);
			updatePrices(payment);
		}
		super.onPaymentChanged(payment);
	}

	private boolean updateSelectedRoomPackIfNeeded(NormalizedPaymentOption paymentOption) {
		// The cast assumes the payment section supplies only hotel payment options. Example: if
		// the selected pack id is "A" and the option's id is "B", the loader switches to "B" and
		// true is returned; if both are "A", nothing changes.
		boolean updated = false;
		HotelNormalizedPaymentOption hotelNormalizedPaymentOption = (HotelNormalizedPaymentOption) paymentOption;
		// equals is called on the option's id, so that id must be non-null.
		if (!hotelNormalizedPaymentOption.getRoomPackId().equals(hotelBookingLoaderUseCase.getSelectedRoomPackId())) {
			hotelBookingLoaderUseCase.setSelectedRoomPackId(hotelNormalizedPaymentOption.getRoomPackId());
			updated = true;
		}
		return updated;
	}
	
	private void updatePrices(NormalizedPayment payment) {
		// Follows the same two layout branches as buildPrices, so only the views assigned there
		// are touched.
		if (!ScreenUtils.is10InchesLand()) {
			totalPriceCurrencyEditText.setText(priceCalculator.getCheckoutCurrency().getMask());
			totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
			bookingSummaryView.setContent(BookingHotelFragment.this, priceCalculator, hotelBookingLoaderUseCase.getHotelAvailability(), getCurrentConfiguration(), hotelBookingLoaderUseCase.getSelectedRoomPackDestinationPrice());
			updateHeaderDestinationPrice(hotelBookingLoaderUseCase.getSelectedRoomPackDestinationPrice());
		} else {
			bookingTotalPriceView.setContent(BookingHotelFragment.this, priceCalculator, hotelBookingLoaderUseCase.getSelectedRoomPackDestinationPrice());
			bookingSummaryView.setContent(priceCalculator, getCurrentConfiguration());
		}
		updateTaxAtDestinationMessage(priceCalculator);
	}

	private void updateTaxAtDestinationMessage(HotelBookingPriceCalculator priceCalculator) {
		// A blank or null message hides the whole container with GONE, so it takes no space.
		String message = priceCalculator.getTaxAtDestinationMessage(taxAtDestinationContainer.getContext());
		if (StringUtils.isNotBlank(message)) {
			taxAtDestinationTextView.setText(message);
			taxAtDestinationContainer.setVisibility(View.VISIBLE);
		} else {
			taxAtDestinationContainer.setVisibility(View.GONE);
		}
	}
	
	private void updateHeaderDestinationPrice(DestinationPrice destinationPrice) {
		// The loader's flag, not a null check on the argument, decides whether the price is shown.
		// INVISIBLE keeps the line's space in the header.
		if (hotelBookingLoaderUseCase.hasSelectedRoomPackDestinationPrice()) {
			String priceText = getResources()
					.getString(
							R.string.correspondsTo,
							Utils.formatPriceWithoutBlankSpace(destinationPrice.getCurrency(), destinationPrice.getTotal()));
			destinationPriceTextView.setText(priceText);
			destinationPriceTextView.setVisibility(TextView.VISIBLE);
		} else {
			destinationPriceTextView.setVisibility(TextView.INVISIBLE);
		}
	}
	
	@Override
	public boolean isLoaderUseCaseFinishSuccess() {
		return hotelBookingLoaderUseCase.isFinishSuccessful();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.HOTEL;
	}

	@Override
	protected ICurrency getCheckoutCurrency() {
		// Reads priceCalculator, so it is usable only after buildView has run.
		return priceCalculator.getCheckoutCurrency();
	}

	@Override
	protected PriceCalculator getPriceCalculator() {
		return priceCalculator;
	}

	@Override
	protected Promotion getParameterizedDiscount() {
		// Null-safe, because the inherited code may ask for the discount before onCreate has
		// created the loader.
		return hotelBookingLoaderUseCase != null? hotelBookingLoaderUseCase.getDiscount(): null;
	}

	private void showDiscountInstallmentWarningMessageIfNeeded() {
		// The warning is shown only when there is a discount that changes prices.
		Promotion discount = hotelBookingLoaderUseCase.getDiscount();
		methodOfPaymentView.setShouldShowDiscountsInstallmentWarningMessage(discount != null && discount.modifiesPrices());
	}
	
	@Override
	protected void fillBookingContextExtras(FilterContext context) {
		context.putContextValue(FilterField.BOOKING_START_DATE, hotelSearch.getCheckin());
		context.putContextValue(FilterField.BOOKING_END_DATE, hotelSearch.getCheckout());
		context.putContextValue(FilterField.INTERNATIONAL_HOTEL, !hotelSearch.isDomestic(getCurrentConfiguration()));
		context.putContextValue(FilterField.HOTEL_IDS, hotelSearch.getHotelId());
		String destinationId = hotelSearch.getDestinationId();
		// Without a destination id in the search, the hotel's city code is used instead.
		if (destinationId == null) {
			destinationId = hotel.getCity().getCode();
		}
		context.putContextValue(FilterField.DESTINATION_CODE, destinationId);
	}
	
	private void processBookingResponseStatus(HotelBookingResponse booking){
		// Four outcomes: success leads to the thanks screen; a fixable card error clears only the
		// security code; a card that must be replaced clears all card data; anything else goes to
		// the error screen. Both the success and error paths finish the activity.
		if (booking.isResponseOK()) {
			HotelBookingThanksActivity.start(getActivity(), getCurrentConfiguration(), hotelSearch, booking, hotelBookingLoaderUseCase.getHotelAvailability(), aditionalFees, getPassengerNames(), priceInfo, bookingSelectedPayment, getAppliedDiscount());
			// The traveller data gathered in performBooking is stored after the thanks screen has
			// been started.
			fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
			fastCheckoutStoreUseCase.setTravellerBuilder(getTravellerBuilder());
			executeUseCase(fastCheckoutStoreUseCase);
			getActivity().finish();
		} else if (booking.isCCFixable()) {
			launchFixCreditCardError();
			cleanSecurityCode();
			expandMethodOfPaymentSection();
		} else if (booking.isCCNew()) {
			launchNewCreditCardError();
			cleanCreditCardData();
			expandMethodOfPaymentSection();
		} else {
			HotelsBookingErrorActivity.start(getActivity(), getCurrentConfiguration());
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1702: request code of the risk questions screen
		if (requestCode == 1702){
			if (resultCode == Activity.RESULT_OK){
				//If the request is a risk question, we need to take into account the result.
				HotelBookingResponse booking = (HotelBookingResponse) data.getSerializableExtra("riskQuestionResponse");
				processBookingResponseStatus(booking);
			} else if (resultCode == Activity.RESULT_CANCELED){
				//Activity should be canceled.
				getActivity().finish();
			}
		}
	}
	
	@Override
	protected User getCurrentUser() {
		// Null-safe for the same reason as getParameterizedDiscount.
		return hotelBookingLoaderUseCase != null? hotelBookingLoaderUseCase.getCurrentUser(): null;
	}

	@Override
	protected BookingConfiguration buildBookingConfiguration() {
		// Country flags: Argentina and Brazil return the local document type in the card,
		// Argentina also shows responsible-enrolled policies, and Mexico shows an invoice with RFC
		// and limits addresses to the current country. The state return type is always NAME.
		BookingConfiguration bookingConfiguration = new BookingConfiguration();
		CountryType countryType = getCurrentConfiguration().getCountryConfiguration().getCountryType();
		StateReturnType stateReturnType = StateReturnType.NAME;
		if (CountryType.ARGENTINA.equals(countryType)) {
			bookingConfiguration.setShouldReturnLocalDocumentTypeInCard(true);
			bookingConfiguration.setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(true);
		} else if (CountryType.BRASIL.equals(countryType)) {
			bookingConfiguration.setShouldReturnLocalDocumentTypeInCard(true);
		} else if (CountryType.MEXICO.equals(countryType)) {
			bookingConfiguration.setShouldDisplayInvoiceWithRfc(true);
			bookingConfiguration.setShouldOnlyDisplayCurrentCountryInAddress(true);
		}
		bookingConfiguration.setStateReturnType(stateReturnType);
		bookingConfiguration.setStandardPaymentOptionViewClass(BookingStandardPaymentOptionView.class);
		bookingConfiguration.setWithInterestPaymentOptionViewClass(BookingStandardWithInterestPaymentOptionView.class);
		// Reads priceCalculator, so this must run after buildView has created it, as it does when
		// the payment section is set up.
		bookingConfiguration.setPayAtDestinationWarningStringResId(priceCalculator.getPayAtDestinationWarningMessageResId());
		bookingConfiguration.setPayAtDestinationCashOnlyWarningStringResId(priceCalculator.payAtDestinationCashOnlyWarningMessageResId());
		bookingConfiguration.setPayAtDestinationStringResId(R.string.hotel_booking_payatdestination);
		bookingConfiguration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
		bookingConfiguration.setHotelAditionalFees(hotelBookingLoaderUseCase.getHotelAditionalFees());
		return bookingConfiguration;
	}
	
	@Override
	public void onDuplicateReservationContinueClick() {
		// The user accepted the possible duplicate, so the booking is sent again without the
		// duplicate check.
		performBooking(false);
	}

	@Override
	public void onDuplicateReservationCancelClick() {
		goToHome();
	}

	@Override
	protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
		return hotelBookingLoaderUseCase;
	}
	
	@Override
	public String getEditPassengerTitle(){
		return getString(R.string.editGuest);
	}
	
	@Override
	public String getAddPassengerTitle(){
		return getString(R.string.newGuest);
	}
	
	@Override
	public String getAddNewPassengerLabel(){
		return getString(R.string.addNewGuest);
	}

	@Override
	public int getMaxFullPassengerNameLength() {
		// The limit comes from the loader's input metadata, so the loader must have finished.
		return hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata().getFullNameMaxLength();
	}
	
}
