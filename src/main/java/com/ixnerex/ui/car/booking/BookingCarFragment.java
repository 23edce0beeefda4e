/*
 * Drives a car rental checkout screen from loading the checkout data through to placing the
 * booking. onCreate configures CarBookingLoaderUseCase from the fragment arguments, and onResume
 * starts it. When it finishes, buildView assembles the driver, contact, additional data (office
 * and car) and payment sections, plus the price views backed by a CarBookingPriceCalculator.
 * Changes to the office, car or payment selection feed that calculator and refresh the totals.
 * performBooking turns the validated sections into a CarDefinition, records the current selections
 * in fields and runs CarBookingUseCase. manageBookingResponse then routes to risk questions, the
 * thanks screen, a card retry or the error screen, and those recorded fields survive recreation
 * through onSaveInstanceState and onCreate.
 */
package com.ixnerex.ui.car.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.BookingInvoiceDefinitionMetadata;
import com.ixnerex.domain.booking.BookingPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.CarAdditionalsDefinition;
import com.ixnerex.domain.booking.CarBookingInputDefinitionMetadata;
import com.ixnerex.domain.booking.CarDefinition;
import com.ixnerex.domain.booking.CarInputDefinition;
import com.ixnerex.domain.booking.CardDefinition;
import com.ixnerex.domain.booking.DriverData;
import com.ixnerex.domain.booking.MethodOfPaymentDefinition;
import com.ixnerex.domain.booking.NormalizedCardDefinition;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.PaymentDefinition;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.booking.StateReturnType;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.car.CancelationPolicy;
import com.ixnerex.domain.car.CarCategorySubItem;
import com.ixnerex.domain.car.CarNormalizedPaymentOption;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CategoryGroup;
import com.ixnerex.domain.car.CheckoutItem;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.car.RentalTime;
import com.ixnerex.domain.car.booking.CarBookingPriceCalculator;
import com.ixnerex.domain.car.booking.CarBookingResponse;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.TravellerBuilder;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.ui.booking.AbstractBookingFragment;
import com.ixnerex.ui.booking.AbstractBookingPaymentOptionGroupView;
import com.ixnerex.ui.booking.BookingContactView;
import com.ixnerex.ui.booking.BookingErrorActivity;
import com.ixnerex.ui.booking.BookingExpandableView;
import com.ixnerex.ui.booking.BookingMethodOfPaymentSection;
import com.ixnerex.ui.booking.BookingStandardPaymentOptionView;
import com.ixnerex.ui.booking.BookingStandardWithInterestPaymentOptionView;
import com.ixnerex.ui.booking.CheckoutConditionsActivity;
import com.ixnerex.ui.car.risk.CarRiskQuestionsActivity;
import com.ixnerex.usecase.booking.AbstractBookingLoaderUseCase;
import com.ixnerex.usecase.booking.car.CarBookingLoaderUseCase;
import com.ixnerex.usecase.car.CarBookingUseCase;
import com.ixnerex.usecase.fastcheckout.FastCheckoutStoreUseCase;
import com.gm.despegar.R;

import java.util.List;

/**
 * Implements the driver age callback to enable or disable the purchase button, and the payment
 * option callback to swap payment and invoice metadata when pay-at-destination is toggled.
 */
public class BookingCarFragment extends AbstractBookingFragment implements OnDriverAgeChange, AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener {

    /**
     * The keys ending in SAVED, plus VALIDATE_ADDITIONALS_ON_INIT, are bundle keys written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String ADDITIONALS_SAVED = "additionalsSaved";
    private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";
    /**
     * These screen view names are passed as the last argument of AlertDialogFragment.show for the
     * two informational dialogs.
     */
    private static final String CANCELATION_POLICIES_SCREEN_VIEW_NAME = "CancelationPoliciesDialogFragment";
    public static final String CAR_BOOKING_PRICE_CALCULATOR = "carBookingPriceCalculator";
    public static final String CAR_CATEGORY_SUBITEM_EXTRA = "carCategorySubItem";
    private static final String CAR_NORMALIZED_PAYMENT_OPTION_SAVED = "carNormalizedPaymentOptionSaved";
    public static final String CAR_PAYMENT_OPTION_EXTRA = "carPaymentOption";
    public static final String CAR_PROVIDER_EXTRA = "carProvider";
    public static final String CAR_SEARCH_HASH_EXTRA = "carSearchHash";
    public static final String CAR_SEARCH_VERSION_EXTRA = "carSearchVersion";
    public static final String CATEGORY_GROUP_EXTRA = "categoryGroup";
    private static final String CHECKOUT_ITEM_SAVED = "checkoutItemSaved";
    public static final String DISCOUNT_EXTRA = "discount";
    public static final String OFFICE_EXTRA = "office";
    public static final String ONLINE_COLLECTED_EXTRA = "onlineCollectedExtra";
    public static final String PASSENGER_NAMES_EXTRA = "passengerNames";
    public static final String RENTABLE_CAR_EXTRA = "rentableCar";
    public static final String RENTAL_TIME_EXTRA = "rentalTime";
    private static final String RENTAL_TIME_SAVED = "rentalTimeSaved";
    private static final String RESERVATION_REQUIREMENTS_SCREEN_VIEW_NAME = "ReservationRequirementsDialogFragment";
    private static final String VALIDATE_ADDITIONALS_ON_INIT = "validateAdditionalsOnInit";

    private BookingExpandableView<CarAdditionalsDefinition> additionalDataExpandableView;
    private AndroidUseCaseListener bookingListener;
    /**
     * This field, carNormalizedPaymentOption, rentalTime and carAdditionalsDefinition hold the
     * selections recorded by performBooking; manageBookingResponse reads them to start the thanks
     * screen. They are also restored from the bundle, so a risk question result handled after
     * recreation still finds them.
     */
    private NormalizedPayment bookingSelectedPayment;
    private CarBookingPricesView bookingSummaryView;
    private BookingCarAdditionalDataSectionView carAdditionalDataSectionView;
    private CarAdditionalsDefinition carAdditionalsDefinition;
    private CarBookingDetailsView carBookingDetailsView;
    private CarBookingLoaderUseCase carBookingLoaderUseCase;
    private CarBookingUseCase carBookingUseCase;
    private CarCategorySubItem carCategorySubItem;
    /**
     * Set by performBooking; its ticket is reused when launching the risk questions screen.
     */
    private CarDefinition carDefinition;
    private CarNormalizedPaymentOption carNormalizedPaymentOption;
    private CarSearch carSearch;
    private CheckoutItem checkoutItem;
    private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
    /**
     * Null until the first onPaymentOptionChanged call, which makes that first call always apply
     * metadata; after that it tracks whether the last option was pay-at-destination.
     */
    private Boolean lastSelectedOptionIsPayAtDestination;
    private BookingMethodOfPaymentSection methodOfPaymentView;
    private CarBookingPriceCalculator priceCalculator;
    private RentalTime rentalTime;
    private CarBookingPricesTotalView totalPriceHeader;
    /**
     * Handed to initSection for the additional data section so a section that had been validated
     * before recreation is validated again on init.
     */
    private boolean validateAdditionalsOnInit = false;
    /**
     * True when restored from a bundle; onFinishUseCase then skips the checkout analytics event so
     * a recreation is not tracked as a new checkout.
     */
    private boolean hasSavedInstance = false;
    /**
     * Set when a booking response asks for a new card; it is passed to CarBookingUseCase and makes
     * buildView disable fields and open the payment section.
     */
    private boolean cardRetry = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The search is read under a literal key rather than one of the constants below.
        carSearch = (CarSearch) getArgument("carSearchExtra");
        carCategorySubItem = (CarCategorySubItem) getArgument(CAR_CATEGORY_SUBITEM_EXTRA);
        Integer carSearchHash = (Integer) getArgument(CAR_SEARCH_HASH_EXTRA);
        Integer carSearchVersion = (Integer) getArgument(CAR_SEARCH_VERSION_EXTRA);

        // The loader is only configured here; it is started in onResume with a ONCE trigger, so
        // all setters must run before the first resume.
        carBookingLoaderUseCase = new CarBookingLoaderUseCase();
        carBookingLoaderUseCase.setCurrentConfiguration(getCurrentConfiguration());
        carBookingLoaderUseCase.setCarCategorySubItem(carCategorySubItem);
        carBookingLoaderUseCase.setSearchHash(carSearchHash);
        carBookingLoaderUseCase.setSearchVersion(carSearchVersion);
        carBookingLoaderUseCase.setCarSearch(carSearch);
        carBookingLoaderUseCase.setFilterContext(buildContextWithoutPayment());

        carBookingUseCase = new CarBookingUseCase();

        // Listener for the booking use case: returning false from goBackOnError keeps the user on
        // the checkout screen after a failure. A connection timeout message is set before
        // delegating to the default failure handling.
        bookingListener = new BookingUseCaseListener() {

            @Override
            public Boolean goBackOnError(AbstractException e) {
                return false;
            }

            @Override
            public void onFinishFailedUseCase(AbstractException e) {
                DefaultExceptionHandler.setMessageOnConnectionTimeout(e, R.string.checkoutNetworkError);
                super.onFinishFailedUseCase(e);
            }
        };

        // Restores the selections recorded by performBooking and the additional data state written
        // by onSaveInstanceState; keys that were not written come back as null, or false for the
        // flag.
        if (savedInstanceState != null) {
            hasSavedInstance = true;
            carAdditionalsDefinition = (CarAdditionalsDefinition) savedInstanceState.getSerializable(ADDITIONALS_SAVED);
            validateAdditionalsOnInit = savedInstanceState.getBoolean(VALIDATE_ADDITIONALS_ON_INIT);
            checkoutItem = (CheckoutItem) savedInstanceState.getSerializable(CHECKOUT_ITEM_SAVED);
            carNormalizedPaymentOption = (CarNormalizedPaymentOption) savedInstanceState.getSerializable(CAR_NORMALIZED_PAYMENT_OPTION_SAVED);
            bookingSelectedPayment = (NormalizedPayment) savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
            rentalTime = (RentalTime) savedInstanceState.getSerializable(RENTAL_TIME_SAVED);
        }

        carBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.booking_car_fragment, container, false);
    }

    @Override
    protected void onBookingButtonClick() {
        // Refreshes the additional data section summary from the current input before the base
        // class handles the click.
        additionalDataExpandableView.updateFieldSummary();
        super.onBookingButtonClick();
    }

    @Override
    protected void performBooking() {
        // Contact and card data from the built definition are copied into the traveller builder,
        // which FastCheckoutStoreUseCase receives after a successful booking.
        TravellerBuilder travellerBuilder = getTravellerBuilder();
        carDefinition = buildCarDefinition();
        CarInputDefinition inputDefinition = carDefinition.getInputDefinition();

        if (inputDefinition.getContactDefinition() != null) {
            getTravellerBuilder().setContact(inputDefinition.getContactDefinition());
        }
        if (inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
            travellerBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
        }

        // The use case is reconfigured on every booking so a retry carries the current
        // configuration, data and card retry flag.
        carBookingUseCase.setCurrentConfiguration(getCurrentConfiguration());
        carBookingUseCase.setData(carDefinition);
        carBookingUseCase.setAppliedDiscount(getAppliedDiscount());
        carBookingUseCase.setCardRetry(isCardRetry());

        // Records the selections that match the booking being sent; manageBookingResponse and
        // onSaveInstanceState rely on these values rather than the live views.
        carAdditionalsDefinition = carAdditionalDataSectionView.getValidableObject();
        validateAdditionalsOnInit = carAdditionalDataSectionView.wasPreviouslyValidated();
        bookingSelectedPayment = methodOfPaymentView.getSelectedPayment();
        carNormalizedPaymentOption = (CarNormalizedPaymentOption) methodOfPaymentView.getSelectedPaymentOption();
        rentalTime = carBookingLoaderUseCase.getRentalTime();

        executeUseCase(carBookingUseCase);
    }

    @Override
    protected void onBookingUseCaseFinished() {
        // Handles the booking result first, then hides the loading indicator; a success or error
        // branch in manageBookingResponse may already have finished the activity.
        manageBookingResponse(carBookingUseCase.getResponse());
        dismissLoading();
    }

    /**
     * Assembles the booking request from the checkout session ticket and the validated objects of
     * each section; every section must already hold a valid object.
     */
    private CarDefinition buildCarDefinition() {
        CarDefinition carDefinition = new CarDefinition();
        carDefinition.setTicket(carBookingLoaderUseCase.getCheckoutSession().getTicket());

        CarInputDefinition inputDefinition = new CarInputDefinition();
        // The driver is always the first traveller in the list view; its data is combined with the
        // driver metadata and the loader's age policy.
        Traveller traveller = getTravellersListView().getValidableObject().get(0);
        inputDefinition.setDriverData(DriverData.createDriverDataFromTravellerAndMetadata(traveller,
                carBookingLoaderUseCase.getCarInputDefinitionMetadata().getCarDriverDefinition(), carBookingLoaderUseCase.getAgePolicy()));

        inputDefinition.setContactDefinition(getContactDefinitionView().getValidableObject());
        MethodOfPaymentDefinition methodOfPaymentDefinition = getMethodOfPaymentView().getValidableObject();
        inputDefinition.setPaymentDefinition(getPaymentDefinition(methodOfPaymentDefinition));
        setAppliedDiscount(null);

        // The selected payment decides both the pay-at-destination flag and the payment method id
        // sent with the booking.
        NormalizedPayment selectedPayment = methodOfPaymentDefinition.getNormalizedPayment();
        carDefinition.setPaymentAtDestination(selectedPayment.isPayAtDestination());
        carDefinition.setPaymentId(selectedPayment.getPaymentMethodId());
        carDefinition.setInputDefinition(inputDefinition);

        CarAdditionalsDefinition carAdditionalsDefinition = getAdditionalDataSectionView().getValidableObject();
        // The booked item is identified by the hash of the rentable car chosen in the additional
        // data section.
        carDefinition.setSelectedItemHash(carAdditionalsDefinition.getRentableCar().getHash());

        if (methodOfPaymentDefinition.getInvoiceDefinition() != null) {
            inputDefinition.setInvoiceDefinition(methodOfPaymentDefinition.getInvoiceDefinition());
        }

        return carDefinition;
    }

    /**
     * A card definition is always built, even for payments without a card; the billing address is
     * copied as is.
     */
    private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition validableObject) {
        PaymentDefinition paymentDefinition = new PaymentDefinition();
        paymentDefinition.setCardDefinition(getCardDefinition(validableObject.getNormalizedCardDefinition(), validableObject.getNormalizedPayment()));
        paymentDefinition.setBillingAddressDefinition(validableObject.getBillingAddressDefinition());
        return paymentDefinition;
    }

    /**
     * Copies only the non-null fields of the entered card, so fields left unset keep the
     * CardDefinition defaults. Card type, bank code and card code come from the selected payment
     * and are set whenever it has a credit card, even if normalizedCardDefinition is null.
     * normalizedPayment must not be null.
     */
    private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition, NormalizedPayment normalizedPayment) {
        CardDefinition cardDefinition = new CardDefinition();

        if (normalizedCardDefinition != null) {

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
                // The entered gender is converted with getOwnerGenderForCheckout against the owner
                // gender definition in the loader's card metadata.
                cardDefinition.setOwnerGender(normalizedCardDefinition.getOwnerGenderForCheckout(carBookingLoaderUseCase.getCarInputDefinitionMetadata().
                        getPaymentDefinition().getCardDefinition().getOwnerGender()));
            }

        }

        if (normalizedPayment.hasCreditCard()) {
            cardDefinition.setCardType(normalizedPayment.getCardInfo().getCardType());
            cardDefinition.setBankCode(normalizedPayment.getCardInfo().getBankCode());
            cardDefinition.setCardCode(normalizedPayment.getCardInfo().getCardCode());
        }

        return cardDefinition;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader runs once per fragment with this fragment as listener; the booking use case
        // is resumed with bookingListener so a result that arrives while paused is still
        // delivered. onPause detaches both with the same listeners.
        onResumeUseCase(carBookingLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(carBookingUseCase, bookingListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(carBookingLoaderUseCase, this);
        onPauseUseCase(carBookingUseCase, bookingListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The additional data is read from the live view rather than the field, so edits made
        // after the last booking attempt are kept; the other values are written only when
        // non-null.
        if (carAdditionalDataSectionView != null) {
            outState.putSerializable(ADDITIONALS_SAVED, carAdditionalDataSectionView.getValidableObject());
            outState.putBoolean(VALIDATE_ADDITIONALS_ON_INIT, carAdditionalDataSectionView.wasPreviouslyValidated());
        }

        if (checkoutItem != null) {
            outState.putSerializable(CHECKOUT_ITEM_SAVED, checkoutItem);
        }

        if (bookingSelectedPayment != null) {
            outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, bookingSelectedPayment);
        }

        if (carNormalizedPaymentOption != null) {
            outState.putSerializable(CAR_NORMALIZED_PAYMENT_OPTION_SAVED, carNormalizedPaymentOption);
        }

        if (rentalTime != null) {
            outState.putSerializable(RENTAL_TIME_SAVED, rentalTime);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the loader's notified mark when the fragment detaches.
        carBookingLoaderUseCase.markAsNotNotified();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the risk questions screen
        if (requestCode == 3) {
            // A successful risk answer carries a new booking response that goes through the same
            // handling as a direct response; cancelling abandons checkout by finishing the host
            // activity. Any other result code is ignored.
            if (resultCode == Activity.RESULT_OK) {
                CarBookingResponse response = (CarBookingResponse) data.getSerializableExtra("carRiskQuestionResponseExtra");
                manageBookingResponse(response);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onFinishUseCase() {

        // UI work is posted to the UI thread. buildView must run first because it sets
        // checkoutItem and methodOfPaymentView, which the analytics call reads.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                buildView();
                // Analytics are sent only on first creation, not after restoring from a bundle.
                if (!hasSavedInstance) {
                    CarNormalizedPaymentOption carNormalizedPaymentOption = (CarNormalizedPaymentOption) methodOfPaymentView.getSelectedPaymentOption();
                    DespegarAnalyticsSender.get().trackCarCheckout(getCurrentConfiguration(), carSearch, carCategorySubItem, checkoutItem.getCategoryGroup().getCode(),
                            methodOfPaymentView.getSelectedPayment(), carNormalizedPaymentOption.getCarPaymentOption(), carBookingLoaderUseCase.getRentalTime());
                }
                dismissLoading();
                getActivity().supportInvalidateOptionsMenu();
                selectNewCreditCardIfNeeded();
            }
        });
    }

    @Override
    public boolean isLoaderUseCaseFinishSuccess() {
        // Reports whether the loader finished successfully.
        return carBookingLoaderUseCase.isFinishSuccessful();
    }

    public BookingCarAdditionalDataSectionView getAdditionalDataSectionView() {
        return carAdditionalDataSectionView;
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.CAR;
    }

    @Override
    protected void buildView() {
        // The order of steps matters: checkoutItem is read first, and priceCalculator is created
        // before buildBookingConfiguration (called while configuring the payment section) reads
        // its warning resources. methodOfPaymentView and carBookingDetailsView must exist before
        // the initial option, payment and car detail updates near the end.
        super.buildView();

        checkoutItem = carBookingLoaderUseCase.getCheckoutSession().getCheckoutItem();

        // Extends the car validation messages: address_number errors reuse the default messages
        // with the field label as parameter, and invalid fiscalId errors get a car-specific text.
        MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(),
                MessageValidatorResolverManager.getCarBookingMessageValidatorResolver(getActivity().getApplicationContext()));

        String addressNumber = getString(R.string.address_number);
        messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD,
                "address_number", R.string.defaultInvalidFieldMessageWithParameter, addressNumber);
        messageValidatorResolver.addMessage(ValidationErrorCode.REQUIRED_EMPTY,
                "address_number", R.string.defaultRequiredEmptyMessageWithParameter, addressNumber);
        messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_CUIT_CUIL,
                "fiscalId", R.string.invalidCuitCuilForCars);

        CarBookingInputDefinitionMetadata bookingInputDefinitionMetadata = carBookingLoaderUseCase.getCarInputDefinitionMetadata();

        // The calculator starts from the search, the loader's rental time and discount; car
        // charges and payment are fed in later through onExcludedChargesChange and
        // onPaymentChange.
        priceCalculator = new CarBookingPriceCalculator(getCurrentConfiguration(), null, null, carSearch, carBookingLoaderUseCase.getRentalTime(), carBookingLoaderUseCase.getDiscount());
        buildPrices();
        // The driver list uses the stored travellers and age policy, and reports age changes to
        // onDriverAgeChange.
        BookingCarPassengerListView travellersListView = new BookingCarPassengerListView(getActivity());
        travellersListView.setPassengerDefinitions(bookingInputDefinitionMetadata.getCarDriverDefinition(), carBookingLoaderUseCase.getStoredTravellers(), carBookingLoaderUseCase.getAgePolicy());
        travellersListView.setOnDriverAgeChangeListener(this);
        initTravellersSection(R.id.driver_expandable_view, R.string.bookingSectionDriverTitle, messageValidatorResolver, travellersListView);

        BookingContactView contactDefinitionView = new BookingContactView(getActivity());
        // Stored contact data is offered along with the current user's primary email and phone;
        // getCurrentUser must not return null here.
        contactDefinitionView.updateView(bookingInputDefinitionMetadata.getContactDefinition(), carBookingLoaderUseCase.getStoredEmail(),
                carBookingLoaderUseCase.getStoredPhones(),
                carBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(),
                carBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());

        initContactSection(R.id.contact_expandable_view, R.string.bookingSectionContactTitle, messageValidatorResolver, contactDefinitionView);

        // This local view is stored in the field by initAdditionalDataSection, which also restores
        // the saved definition into it.
        BookingCarAdditionalDataSectionView carAdditionalDataSectionView = new BookingCarAdditionalDataSectionView(getActivity());
        // The missing insurance notice is shown only when the checkout item does not include
        // insurance.
        carAdditionalDataSectionView.setShowInsuranceMiss(!checkoutItem.isContainsInsurance());
        carAdditionalDataSectionView.updateView(this, getCurrentConfiguration(), carBookingLoaderUseCase.getOffices());
        additionalDataExpandableView = (BookingExpandableView<CarAdditionalsDefinition>) findView(R.id.additional_data_expandable_view);
        initAdditionalDataSection(additionalDataExpandableView, R.string.bookingSectionAdditionalData, messageValidatorResolver, carAdditionalDataSectionView);

        // The first payment options come from the office and car initially selected in the
        // additional data section.
        List<NormalizedPaymentOption> normalizedPaymentOptions = carAdditionalDataSectionView.getNormalizedPaymentOptionsForSelection();

        methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());

        // A warning is added when the car provider requires a printed voucher.
        if (checkoutItem.getCarProvider().isPrintVoucherRequired()) {
            methodOfPaymentView.setFooterWarningMessage(getString(R.string.carBookingPrintVoucherMessage));
        }

        methodOfPaymentView.setDefinitionMetadatas(bookingInputDefinitionMetadata.getPaymentDefinition(),
                bookingInputDefinitionMetadata.getInvoiceDefinition(), carBookingLoaderUseCase.getStoredCreditCards(), carBookingLoaderUseCase.getCreditCards(),
                carBookingLoaderUseCase.getCountries(), getCurrentConfiguration(), normalizedPaymentOptions, carSearch.getCheckoutCurrency(),
                carBookingLoaderUseCase.getStates(), carBookingLoaderUseCase.getDefaultStateId(), carBookingLoaderUseCase.getDefaultCity(), buildBookingConfiguration());
        // The discount view is hidden in the car payment section.
        methodOfPaymentView.setDiscountViewVisible(false);
        initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, R.string.carBookingSectionMethodOfPayment, messageValidatorResolver, methodOfPaymentView);

        // Depends on methodOfPaymentView, so it must run after the section is created.
        showDiscountInstallmentWarningMessageIfNeeded();

        findView(R.id.reservationRequirements).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialogFragment.show(BookingCarFragment.this,
                        getString(R.string.reservationRequirements),
                        getString(R.string.driverLicenseReminder),
                        getString(R.string.accept), null, true, true,
                        RESERVATION_REQUIREMENTS_SCREEN_VIEW_NAME);
            }

        });

        findView(R.id.cancelationPolicies).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialogFragment.show(BookingCarFragment.this,
                        getString(R.string.cancelationPolicies),
                        getCancelationPoliciesText(),
                        getString(R.string.accept), null, true, true,
                        CANCELATION_POLICIES_SCREEN_VIEW_NAME);
            }

        });

        // Registered after the section is initialized; later office or car changes refresh payment
        // options, prices and the car detail.
        carAdditionalDataSectionView.setOnSelectionChangeListener(new BookingCarAdditionalDataSectionView.OnSelectionChangeListener() {

            @Override
            public void onSelectionChange(Office office, RentableCar rentableCar, List<NormalizedPaymentOption> normalizedPaymentOptions) {
                onCarAdditionalDataSelectionChange(office, rentableCar, normalizedPaymentOptions);
            }
        });

        // One listener is shared by both conditions views; each may be absent from the layout,
        // hence the null checks.
        View.OnClickListener conditionsClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckoutConditionsActivity.start(getActivity(), getCurrentConfiguration(), ProductType.CAR);
            }
        };

        TextView buyConditions = (TextView) findView(R.id.buyConditions);
        if (buyConditions != null) {
            buyConditions.setOnClickListener(conditionsClickListener);
        }

        TextView conditionsLink = (TextView) findView(R.id.conditionsLink);
        if (conditionsLink != null) {
            conditionsLink.setOnClickListener(conditionsClickListener);
        }

        methodOfPaymentView.setOnPaymentOptionChangedListener(this);
        // Applied once by hand for the initial option; because
        // lastSelectedOptionIsPayAtDestination is still null, this always updates the metadata.
        onPaymentOptionChanged(methodOfPaymentView.getSelectedPaymentOption());

        CategoryGroup categoryGroup = checkoutItem.getCategoryGroup();
        carBookingDetailsView = (CarBookingDetailsView) findView(R.id.carBookingDetailsView);
        carBookingDetailsView.setCategoryGroup(categoryGroup);

        RentableCar rentableCar = carAdditionalDataSectionView.getSelectedRentableCar();
        // Charges of the initially selected car go into the calculator before the first price
        // update below.
        priceCalculator.onExcludedChargesChange(rentableCar.getExcludedCharges());
        updateCarDetail(carAdditionalDataSectionView.getSelectedOffice(), rentableCar);
        updateInsuranceMessage(rentableCar);

        // After registering the listener, onPaymentChanged is called once for the current payment
        // to compute the first totals.
        methodOfPaymentView.setPaymentChangeListener(this);
        NormalizedPayment selectedPayment = methodOfPaymentView.getSelectedPayment();
        onPaymentChanged(selectedPayment);

        showMainContainer(true);

        // A rebuild during a card retry keeps the fields disabled and the payment section open.
        if (isCardRetry()) {
            disableFieldsForCardRetry();
            expandMethodOfPaymentSection();
        }
    }

    @Override
    public String getEditPassengerTitle() {
        return getString(R.string.editDriver);
    }

    @Override
    public String getAddPassengerTitle() {
        return getString(R.string.addDriver);
    }

    @Override
    public String getAddNewPassengerLabel() {
        return getString(R.string.addNewDriver);
    }

	@Override
	public int getMaxFullPassengerNameLength() {
		return 0;
	}

    @Override
    protected void updateFastCheckout(User currentUser) {
        // The loader also receives the user so that getCurrentUser sees the update.
        super.updateFastCheckout(currentUser);
        carBookingLoaderUseCase.setCurrentUser(currentUser);
    }

    protected void initAdditionalDataSection(BookingExpandableView<CarAdditionalsDefinition> sectionExpandable, int titleResId, MapMessageValidationResolver messageValidatorResolver,
                                             BookingCarAdditionalDataSectionView carAdditionalDataSectionView) {
        this.carAdditionalDataSectionView = carAdditionalDataSectionView;
        // On first creation the restored definition is null and the validate flag false, so the
        // section starts empty and unvalidated.
        initSection(sectionExpandable, titleResId, messageValidatorResolver, carAdditionalDataSectionView, carAdditionalsDefinition, validateAdditionalsOnInit);
    }

    private void buildPrices() {
        // The summary view never shows the total; the total goes in a header. Outside 10-inch
        // landscape the header is the handle view with an expand indicator; in 10-inch landscape
        // it is a separate totalPrices view without one.
        bookingSummaryView = (CarBookingPricesView) findView(R.id.carBookingPrices);
        bookingSummaryView.setShowTotalPrice(false);
        if (!ScreenUtils.is10InchesLand()) {
            totalPriceHeader = (CarBookingPricesTotalView) findView(R.id.handle);
            totalPriceHeader.setExpandableIndicatorVisible(true);
        } else {
            totalPriceHeader = (CarBookingPricesTotalView) findView(R.id.totalPrices);
            totalPriceHeader.setExpandableIndicatorVisible(false);
        }
    }

    private void manageBookingResponse(CarBookingResponse response) {
        // Checks run in a fixed order: risk questions, success, fixable card, new card, then any
        // other response goes to the error screen. The risk questions activity is started with
        // this fragment so its result comes back to onActivityResult.
        if (response.hasRiskQuestions()) {
            CarRiskQuestionsActivity.start(carDefinition.getTicket(), response.getRiskQuestionData(), carBookingLoaderUseCase.getCountries(), getCurrentConfiguration(), this);
        } else if (response.isResponseOK()) {
            if (didOpenDetailsTray()) {
                DespegarAnalyticsSender.get().trackOpenedPurchaseDetail(ProductType.CAR);
            }
            // The search gets the checkout item's pick-up and drop-off dates before being passed
            // to the thanks screen.
            carSearch.setPickUpDate(checkoutItem.getPickUpDate());
            carSearch.setDropOffDate(checkoutItem.getDropOffDate());
            CarBookingThanksActivity.start(getActivity(), getCurrentConfiguration(), response.getIdCro().toString(), carSearch,
                    checkoutItem.getCategoryGroup(), carCategorySubItem.getCarProvider(), carAdditionalsDefinition.getRentableCar(), carAdditionalsDefinition.getOffice(),
                    bookingSelectedPayment, carNormalizedPaymentOption.getCarPaymentOption(), rentalTime, getAppliedDiscount(), response.isOnlineCollected());
            // On success the traveller data is queued for storage and the checkout activity is
            // finished.
            fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
            fastCheckoutStoreUseCase.setTravellerBuilder(getTravellerBuilder());
            executeUseCase(fastCheckoutStoreUseCase);
            getActivity().finish();
        } else if (response.isCCFixable()) {
            // A fixable card error only clears the security code, keeping the other card data.
            launchFixCreditCardError();
            cleanSecurityCode();
            expandMethodOfPaymentSection();
        } else if (response.isCCNew()) {
            // A new card is required: the retry flag is set, which the next performBooking passes
            // to the use case, and the entered card data is cleared.
            launchNewCreditCardError();
            setCardRetry(true);
            disableFieldsForCardRetry();
            cleanCreditCardData();
            expandMethodOfPaymentSection();
        } else {
            BookingErrorActivity.start(getActivity(), getCurrentConfiguration());
            getActivity().finish();
        }
    }

    @Override
    public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {

        // Acts only on the first call or when the pay-at-destination flag flips. For example,
        // switching between two prepaid options does nothing. Switching to pay-at-destination
        // without cards clears both payment and invoice metadata, while pay-at-destination with
        // cards keeps the payment metadata and drops only the invoice.
        if ((lastSelectedOptionIsPayAtDestination == null) || (lastSelectedOptionIsPayAtDestination != paymentOption.isPayAtDestination())) {

            lastSelectedOptionIsPayAtDestination = paymentOption.isPayAtDestination();
            CarBookingInputDefinitionMetadata inputDefinitionMetadata = carBookingLoaderUseCase.getCarInputDefinitionMetadata();
            BookingPaymentDefinitionMetadata paymentDefinition = (paymentOption.isPayAtDestination() && !paymentOption.hasCards()) ? null : inputDefinitionMetadata.getPaymentDefinition();
            BookingInvoiceDefinitionMetadata metadata = paymentOption.isPayAtDestination() ? null : inputDefinitionMetadata.getInvoiceDefinition();
            getMethodOfPaymentView().updateMetadata(paymentDefinition, metadata, carBookingLoaderUseCase.getStoredCreditCards());
        }

    }

    @Override
    public void onPaymentChanged(NormalizedPayment payment) {
        // priceCalculator is null until buildView creates it, so earlier payment events skip the
        // price update; the base class is always notified.
        if (priceCalculator != null) {
            updatePriceCalculator(payment);
            updatePrices();
        }
        super.onPaymentChanged(payment);
    }

    private void updatePriceCalculator(NormalizedPayment selectedPayment) {
        // The calculator needs both the payment and the car payment option currently selected in
        // the payment section.
        CarNormalizedPaymentOption carNormalizedPaymentOption = (CarNormalizedPaymentOption) methodOfPaymentView.getSelectedPaymentOption();
        priceCalculator.onPaymentChange(selectedPayment, carNormalizedPaymentOption.getCarPaymentOption());
    }

    private void updatePrices() {
        // The header and the detailed summary are both redrawn from the same calculator; the
        // summary also uses the country type.
        totalPriceHeader.updateTotals(priceCalculator);
        bookingSummaryView.setContent(priceCalculator, getCurrentConfiguration().getCountryConfiguration().getCountryType());

    }

    @Override
    protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
        return carBookingLoaderUseCase;
    }

    @Override
    protected ICurrency getCheckoutCurrency() {
        return carSearch.getCheckoutCurrency();
    }

    @Override
    protected PriceCalculator getPriceCalculator() {
        return priceCalculator;
    }


    protected void onCarAdditionalDataSelectionChange(Office office, RentableCar rentableCar, List<NormalizedPaymentOption> normalizedPaymentOptions) {
        // Tries to keep a payment similar to the previous one among the new options; it stays null
        // if nothing was selected or no similar payment exists, leaving the choice to the payment
        // section.
        NormalizedPayment previousSelectedPayment = methodOfPaymentView.getSelectedPayment();
        NormalizedPayment selectedPayment = null;
        if (previousSelectedPayment != null) {
            selectedPayment = NormalizedPaymentOption.findSimilarPayment(normalizedPaymentOptions, previousSelectedPayment, false);
        }
        // New car charges go into the calculator before the payment options are replaced.
        priceCalculator.onExcludedChargesChange(rentableCar.getExcludedCharges());
        methodOfPaymentView.updatePaymentOptions(rentableCar.getNormalizedPaymentOptions(), carSearch.getCheckoutCurrency(), selectedPayment);
        updateCarDetail(office, rentableCar);
        updateInsuranceMessage(rentableCar);
    }

    private void updateInsuranceMessage(RentableCar rentableCar) {
        // Basic cars get an insurance payment notice in the payment footer; other cars clear it by
        // passing null.
        if (rentableCar.isBasic()) {
            methodOfPaymentView.setExtraFooterWarningMessageText(getString(R.string.carInsurancePaymentMessage));
        } else {
            methodOfPaymentView.setExtraFooterWarningMessageText(null);
        }
    }

    private void updateCarDetail(Office office, RentableCar rentableCar) {
        // Refreshes the car detail with the chosen car and office, the checkout item dates and
        // whether the category item is fully refundable.
        carBookingDetailsView.setRentableCar(this, getCurrentConfiguration(), rentableCar);
        carBookingDetailsView.showCancelWithoutChargesMessage(carCategorySubItem.isFullyRefundable());
        carBookingDetailsView.updateView(carCategorySubItem.getCarProvider(), office, checkoutItem.getPickUpDate(), checkoutItem.getDropOffDate());
    }

    private String getCancelationPoliciesText() {
        StringBuilder builder = new StringBuilder();
        CancelationPolicy cancelationPolicy = carBookingLoaderUseCase.getCheckoutSession().getCancellationPolicy();
        // Without cancellation or no-show penalties a single message is shown. Otherwise it builds
        // bulleted lines ending in newlines, the no-show policy first; for example, one cancel
        // policy gives two bulleted lines.
        if (!cancelationPolicy.hasCancelationPenalty() && !cancelationPolicy.hasNoShowPenalty()) {
            builder.append(getString(R.string.cancelWithoutCharges));
        } else {
            builder.append("\u2022 " + cancelationPolicy.getNoShowPolicyDescription() + "\n");
            for (String policyDescription : cancelationPolicy.getCancelPoliciesDescription()) {
                builder.append("\u2022 " + policyDescription + "\n");
            }
        }
        return builder.toString();
    }

    @Override
    protected Promotion getParameterizedDiscount() {
        // No parameterized discount is offered for cars.
        return null;
    }

    private void showDiscountInstallmentWarningMessageIfNeeded() {
        Promotion discount = carBookingLoaderUseCase.getDiscount();
        // The installment warning is shown only when a discount exists and changes prices.
        methodOfPaymentView.setShouldShowDiscountsInstallmentWarningMessage(discount != null && discount.modifiesPrices());
    }

    @Override
    public void onDriverAgeChange(int age, int minimunAge) {
        // For example, age 20 with minimum 21 disables the purchase button, while age 21 enables
        // it.
        if (age < minimunAge) {
            enablePurchaseButton(false);
        } else {
            enablePurchaseButton(true);
        }
    }

    @Override
    public boolean generateFiscalIdWithDashes() {
        // Fiscal ids are generated with dashes for car bookings.
        return true;
    }

    @Override
    protected void fillBookingContextExtras(FilterContext filterContext) {}

    private boolean isCardRetry() {
        return cardRetry;
    }

    private void setCardRetry(boolean cardRetry) {
        this.cardRetry = cardRetry;
    }

    @Override
    protected User getCurrentUser() {
        // Returns null if called before onCreate creates the loader.
        return carBookingLoaderUseCase != null ? carBookingLoaderUseCase.getCurrentUser() : null;
    }

    @Override
    protected BookingConfiguration buildBookingConfiguration() {
        // In Argentina states are returned by name; elsewhere the default state return type is
        // kept. priceCalculator must already exist because the pay-at-destination warning
        // resources come from it.
        BookingConfiguration configuration = new BookingConfiguration();
        if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryConfiguration().getCountryType())) {
            configuration.setStateReturnType(StateReturnType.NAME);
        }
        configuration.setStandardPaymentOptionViewClass(BookingStandardPaymentOptionView.class);
        configuration.setWithInterestPaymentOptionViewClass(BookingStandardWithInterestPaymentOptionView.class);
        configuration.setPayAtDestinationWarningStringResId(priceCalculator.getPayAtDestinationWarningMessageResId());
        configuration.setPayAtDestinationCashOnlyWarningStringResId(priceCalculator.payAtDestinationCashOnlyWarningMessageResId());
        configuration.setPayAtDestinationStringResId(R.string.carBookingPayAtDestination);
        return configuration;
    }

	@Override
	public void onTravellerSelection(Traveller traveller, List<Traveller> travellers,
			int travellerIndex,
			AbstractPassengerDefinitionMetadata metadata,
			String rowTitle) {
        // Opens the car traveller picker for the given row, offering the add-new-driver label.
        BookingCarTravellerSelectionDialogFragment.show(this,
				metadata, travellers, traveller, rowTitle, getAddNewPassengerLabel(), travellerIndex);
	}
}
