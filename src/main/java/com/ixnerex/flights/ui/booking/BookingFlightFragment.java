/*
 * Runs the flight checkout screen, from loading the booking form to sending the purchase and
 * routing on its outcome. onCreate reads the search, availability and option-index arguments and
 * configures a loader use case and a booking use case. When the loader reports back,
 * onFinishUseCase builds the price calculator and buildView lays out the passenger, contact,
 * payment and insurance sections. On buy, performBooking turns the section values into keeper
 * metadata through createFlightDefinition and its helpers, then runs the booking use case.
 * onBookingUseCaseFinished either opens the risk questions screen or hands the response to
 * processBookingResponseStatus, which opens a result screen or prepares a card retry. The use
 * cases are registered in onResume and unregistered in onPause, and the chosen payment, price
 * info, mail, location requirement and insurance flag are kept in the saved instance state.
 */
package com.ixnerex.flights.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.ChangeAndCancelPolicyRules;
import com.ixnerex.checkout.v1.domain.ContactDefinition;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedCashDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOptionMessage;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.ui.AbstractBookingFragment;
import com.ixnerex.checkout.v1.ui.AbstractBookingInvoiceView;
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionGroupView;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.checkout.v1.ui.BookingInvoiceView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentWithTabsSection;
import com.ixnerex.checkout.v1.ui.CommonBookingPassengerListView;
import com.ixnerex.checkout.v1.ui.DuplicateReservationDialog;
import com.ixnerex.checkout.v1.ui.ExitCheckoutDialog;
import com.ixnerex.checkout.v1.ui.OnCardDocumentTypeChangeListener;
import com.ixnerex.checkout.v1.ui.SpinnerChoiceItem;
import com.ixnerex.checkout.v1.ui.policies.ChangeAndCancelPolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.DialogPolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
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
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.FlightsErrorResponse;
import com.ixnerex.flights.api.exception.ErrorValidationCauses;
import com.ixnerex.flights.api.exception.FlightsErrorCode;
import com.ixnerex.flights.api.fulfillment.KeeperFlightCheckoutMockHeader;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.PassengerType;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.FlightBookingStatus;
import com.ixnerex.flights.domain.booking.FlightFormDefinition;
import com.ixnerex.flights.domain.booking.KeeperCheckoutResponse;
import com.ixnerex.flights.domain.booking.KeeperRiskAnalysisProvider;
import com.ixnerex.flights.domain.booking.KeeperRiskQuestion;
import com.ixnerex.flights.domain.booking.LocationRequirement;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.ixnerex.flights.domain.keeper.Insurance;
import com.ixnerex.flights.domain.keeper.KeeperAddressMetadata;
import com.ixnerex.flights.domain.keeper.KeeperCardMetadata;
import com.ixnerex.flights.domain.keeper.KeeperCashDefinitionMetadata;
import com.ixnerex.flights.domain.keeper.KeeperContactMetadata;
import com.ixnerex.flights.domain.keeper.KeeperCouponMetadata;
import com.ixnerex.flights.domain.keeper.KeeperCreditCardMetadata;
import com.ixnerex.flights.domain.keeper.KeeperDataType;
import com.ixnerex.flights.domain.keeper.KeeperDocumentMetadata;
import com.ixnerex.flights.domain.keeper.KeeperInvoiceMetadata;
import com.ixnerex.flights.domain.keeper.KeeperLegalsMetadata;
import com.ixnerex.flights.domain.keeper.KeeperPassengerMetadata;
import com.ixnerex.flights.domain.keeper.KeeperPassengersMetadata;
import com.ixnerex.flights.domain.keeper.KeeperPaymentsMetadata;
import com.ixnerex.flights.domain.keeper.KeeperPhoneMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableDateFieldMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableDiscreteMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableTextFieldMetadata;
import com.ixnerex.flights.domain.keeper.Price;
import com.ixnerex.flights.ui.FlightBookingDVaultFatalErrorDialogStrategy;
import com.ixnerex.flights.ui.FlightGoToListErrorDialogFragment;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.risk.FlightRiskQuestionsActivity;
import com.ixnerex.flights.usecase.FlightBookingUseCase;
import com.ixnerex.flights.usecase.booking.FlightBookingLoaderUseCase;
import com.ixnerex.insurance.InsuranceApi;

import java.util.ArrayList;
import java.util.List;

public class BookingFlightFragment extends AbstractBookingFragment implements
        DuplicateReservationDialog.DuplicateReservationDialogListener, OnCardDocumentTypeChangeListener,
        ExitCheckoutDialog.ExitCheckoutDialogListener {

    /**
     * Keys for fragment arguments; onCreate reads the availability, outbound and inbound option
     * indexes and the selected item index under these names.
     */
    public static final String FLIGHT_AVAILABILITY = "flightAvailability";
    public static final String FLIGHT_OUTBOUND_CHOICE = "flightOutboundChoice";
    public static final String FLIGHT_INBOUND_CHOICE = "flightInboundChoice";
    public static final String SELECTED_ITEM_INDEX = "selectedItemIndex";
    public static final String FLIGHT_PRICE_INFO_EXTRA = "flightPriceInfoExtra";
    public static final String FLIGHT_INCLUDE_INSURANCE_EXTRA = "flightIncludeInsuranceExtra";
    public static final String FLIGHT_INSURANCE_PRICE_EXTRA = "flightPriceInsuranceExtra";
    /**
     * Bundle keys for state written in onSaveInstanceState and read back in onCreate; each value
     * is written only when its field is non-null, so a missing key restores the field as null.
     */
    private static final String BOOKING_SELECTED_PAYMENT_OPTION_SAVED = "bookingSelectedPaymentOptionSaved";
    private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";
    private static final String BOOKING_PRICE_INFO_SAVED = "bookingPriceInfoSaved";
    private static final String BOOKING_MAIL_SAVED = "bookingMailSaved";
    private static final String LOCATION_REQUIREMENT_SAVED = "locationRequirementSaved";
    private static final String INSURANCE_ALREADY_BOOKED = "insuranceAlreadyBooked";

    /**
     * Coupon error codes returned by getCuponErrorCodes and given to the booking use case in
     * performBooking; the list is static, so every instance shares it.
     */
    private static final List<ErrorCode> FLIGHTS_CUPON_ERROR_CODES = Lists.newArrayList(
            FlightsErrorCode.FLIGHT_INVALID_CUPON_ERROR, FlightsErrorCode.FLIGHT_INVALID_CUPON_BENEFICIARY,
            FlightsErrorCode.FLIGHT_CUPON_ALREADY_USED, FlightsErrorCode.FLIGHT_INVALID_CUPON_BOOKING_DATE);
    /**
     * Contact email taken from the contact section in performBooking and passed to the thanks and
     * price-jump screens.
     */
    private String bookingSelectedMail;
    /**
     * Loaded by the loader in onFinishUseCase; when it has a title, buildView shows a row that
     * opens a dialog about it, and it is forwarded to the result screens.
     */
    private LocationRequirement locationRequirement;
    private FlightSearchBase flightSearchBase;
    private IBaseFlightAvailability flightAvailabilityBase;
    /**
     * Indexes of the chosen outbound and inbound options, read from the arguments and passed
     * unchanged to both use cases and to every follow-up screen.
     */
    private Integer outboundChoice;
    private Integer inboundChoice;
    private Integer selectedItemIndex;
    /**
     * Rebuilt from the sections on each performBooking call and handed to the booking use case as
     * its data.
     */
    private FlightInputDefinitionMetadata flightDefinition;
    /**
     * Snapshot of the payment option and payment at the moment of buying; the response handling
     * reads these rather than the live payment view, and both survive recreation.
     */
    private NormalizedPaymentOption bookingSelectedPaymentOption;
    private NormalizedPayment bookingSelectedPayment;
    /**
     * Price info from the loader, restored from the saved state and overwritten when the loader
     * finishes.
     */
    private PriceInfo priceInfo;

    private FlightBookingUseCase flightBookingUseCase;
    private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
    /**
     * Listener for the booking use case, built in onCreate; it adjusts errors before delegating to
     * the base booking listener.
     */
    private AndroidUseCaseListener bookingListener;
    private DefaultUseCaseListener fastCheckoutStoreUseCaseListener;
    private FlightBookingLoaderUseCase flightBookingLoaderUseCase;

    private TextView flightDetailsTextView;
    private FrameLayout flightDetailsContainer;
    private FlightBookingPricesView flightBookingSummaryView;
    private LoadingLayout loadingContainer;
    /**
     * Stays null until onFinishUseCase runs, so buildView and every listener that touches it must
     * only run after the loader has finished.
     */
    private FlightBookingPriceCalculator priceCalculator;
    private CheckBox buyAssistanceCheckbox;
    private FlightBookingPricesTotalView flightTotalPriceView;
    /**
     * True when the fragment is being recreated; onFinishUseCase uses it to skip the checkout
     * analytics events that were already sent the first time.
     */
    private boolean hasSavedInstance;
    private TextView headerCurrency;
    private TextView headerTotalPrice;
    private BookingMethodOfPaymentSection methodOfPaymentView;
    /**
     * Three-state insurance flag: null while no card has been rejected, so the insurance offer
     * follows the checkbox; true once a rejected booking carried insurance, which locks a checked
     * box; false once a rejected booking carried none, which hides the offer.
     */
    private Boolean insuranceAlreadyBooked = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recorded before anything else so onFinishUseCase can tell a first creation from a
        // recreation.
        super.onCreate(savedInstanceState);
        hasSavedInstance = savedInstanceState != null;
        // The search arrives under a literal key, unlike the other arguments which use the
        // constants above.
        flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");
        flightAvailabilityBase = (IBaseFlightAvailability) getArgument(FLIGHT_AVAILABILITY);
        outboundChoice = (Integer) getArgument(FLIGHT_OUTBOUND_CHOICE);
        inboundChoice = (Integer) getArgument(FLIGHT_INBOUND_CHOICE);
        selectedItemIndex = (Integer) getArgument(SELECTED_ITEM_INDEX);

        fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
        fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();

        // The loader is configured here but only runs once registered in onResume; its setters
        // must all be called before then.
        flightBookingLoaderUseCase = new FlightBookingLoaderUseCase();
        flightBookingLoaderUseCase.setPromotionsEnabled(isPromotionsEnabled());
        // The filter context is built without payment because no payment has been chosen yet; the
        // booking context with payment is built later in
        // createCreditCardKeeperPaymentsMetadataFromView.
        flightBookingLoaderUseCase.setFilterContext(buildContextWithoutPayment());
        flightBookingLoaderUseCase.setFlightAvailability(flightAvailabilityBase);
        flightBookingLoaderUseCase.setOutboundChoice(outboundChoice);
        flightBookingLoaderUseCase.setInboundChoice(inboundChoice);
        flightBookingLoaderUseCase.setFlightSearchBase(flightSearchBase);
        flightBookingLoaderUseCase.setSelectedFlightIndex(selectedItemIndex);

        flightBookingUseCase = new FlightBookingUseCase();
        flightBookingUseCase.setOutboundChoice(outboundChoice);
        flightBookingUseCase.setInboundChoice(inboundChoice);
        // The itinerary id comes from the availability, so the availability argument must be
        // present or this line fails.
        flightBookingUseCase.setItineraryId(flightAvailabilityBase.getSelectedItineraryId());

        // Restores only state the user produced on this screen; the loader's own results are
        // fetched again and overwrite priceInfo and locationRequirement in onFinishUseCase.
        if (savedInstanceState != null) {
            bookingSelectedPaymentOption =
                    (NormalizedPaymentOption) savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_OPTION_SAVED);
            bookingSelectedPayment =
                    (NormalizedPayment) savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
            priceInfo = (PriceInfo) savedInstanceState.getSerializable(BOOKING_PRICE_INFO_SAVED);
            bookingSelectedMail = savedInstanceState.getString(BOOKING_MAIL_SAVED);
            locationRequirement =
                    (LocationRequirement) savedInstanceState.getSerializable(LOCATION_REQUIREMENT_SAVED);
            insuranceAlreadyBooked =
                    (Boolean) savedInstanceState.getSerializable(INSURANCE_ALREADY_BOOKED);
        }

        // Anonymous listener so the error handling can reach this fragment's configuration and
        // search state.
        bookingListener = new BookingUseCaseListener() {

            @Override
            public void onFinishFailedUseCase(AbstractException exception) {

                // Sets the network-error text for timeouts on the original exception before any
                // replacement is made.
                DialogErrorDisplayer.setMessageOnConnectionTimeout(exception, R.string.chkCheckoutNetworkError);
                unverifyManualDiscountIfNecessary(exception);

                AbstractException replaceException = exception;

                // For the foreign-card error, builds a fresh exception carrying the configured
                // country's name as both message arguments; the replacement, not the original, is
                // what reaches the base listener.
                if (DefaultExceptionHandler.matchAnyErrorCode(exception,
                        FlightsErrorCode.FLIGHT_CREDIT_CARD_FROM_OTHER_COUNTRY)) {
                    String countryName = getCurrentConfiguration().getCountry().getName();
                    replaceException =
                            FlightsErrorCode.FLIGHT_CREDIT_CARD_FROM_OTHER_COUNTRY.newErrorCodeException(countryName,
                                    countryName);
                }

                // Dialog strategies are attached to the original exception before the base
                // listener handles it; a replaced exception does not carry such a strategy.
                if (exception instanceof ErrorCodeException) {
                    manageExceptions(exception);
                }

                super.onFinishFailedUseCase(replaceException);
            }

            @Override
            public Boolean goBackOnError(AbstractException abstractException) {
                // A booking already in progress always sends the user back; any other error defers
                // to the base decision.
                return DefaultExceptionHandler.matchAnyErrorCode(abstractException,
                        FlightsErrorCode.FLIGHT_BOOKING_IN_PROGRESS) ? Boolean.TRUE : super.goBackOnError(abstractException);
            }
        };
        // Set after the listener is built; it is the last piece of loader configuration before
        // onResume registers it.
        flightBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
    }

    /**
     * For the two card vault tokenization errors, installs a dialog strategy built from the search
     * and current configuration, which takes over how the error dialog behaves.
     */
    private void manageExceptions(AbstractException exception) {
        if (DefaultExceptionHandler.matchAnyErrorCode(exception, CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION,
                CheckoutErrorCode.DVAULT_NO_TOKEN_KEY)) {
            DialogErrorDisplayer.setErrorDialogStrategy(exception, new FlightBookingDVaultFatalErrorDialogStrategy(
                    flightSearchBase, getCurrentConfiguration()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as fragments must; the views are looked up
        // later in buildView.
        return inflater.inflate(R.layout.flg_booking_flight_fragment, container, false);
    }

    @Override
    protected void onBookingButtonClick() {
        // Hides the keyboard before the base class validates and starts the booking.
        AppUtils.hideSoftInput(getView());
        super.onBookingButtonClick();
    }

    @Override
    protected void trackPressBuy() {
        // Analytics for the buy press, tagged with the current search.
        FlightsAppModule.get().getAnalyticsSender().trackPressBuy(flightSearchBase);
    }

    /**
     * Collects every section into a request and runs the booking use case. Payment choices are
     * snapshotted first so response handling sees what was actually sent, and the contact is
     * copied into the fast-checkout builder so a successful booking can store it.
     * createFlightDefinition also sets the principal passenger and the applied discount, so it
     * must run before getAppliedDiscount is read below.
     */
    @Override
    protected void performBooking() {
        FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = getFastCheckoutCreditCardBuilder();
        bookingSelectedPaymentOption = getMethodOfPaymentView().getSelectedPaymentOption();
        bookingSelectedPayment = getMethodOfPaymentView().getSelectedPayment();

        flightDefinition = createFlightDefinition();
        // The contact definition comes from the metadata just built, not from the view, so it
        // matches exactly what is sent.
        AbstractContactDefinitionMetadata contactDefinitionMetadata = flightDefinition.getContactDefinition();

        // No contact section means no contact is stored for fast checkout and bookingSelectedMail
        // keeps its earlier value.
        if (contactDefinitionMetadata != null) {
            ContactDefinition contactDefinition = new ContactDefinition();
            contactDefinition.setEmail(contactDefinitionMetadata.getEmail().getValue());

            // Each phone is copied field by field into a plain PhoneDefinition, keeping the order
            // of the metadata list.
            List<PhoneDefinition> phoneDefinitions = Lists.newArrayList();
            for (AbstractPhoneDefinitionMetadata phoneDefinitionMetadata : contactDefinitionMetadata
                    .getPhoneDefinitions()) {
                PhoneDefinition phoneDefinition = new PhoneDefinition();
                phoneDefinition.setAreaCode(phoneDefinitionMetadata.getAreaCode().getValue());
                phoneDefinition.setCountryCode(phoneDefinitionMetadata.getCountryCode().getValue());
                phoneDefinition.setNumber(phoneDefinitionMetadata.getNumber().getValue());
                phoneDefinition.setType(phoneDefinitionMetadata.getType().getValue());

                phoneDefinitions.add(phoneDefinition);
            }
            contactDefinition.setPhoneDefinitions(phoneDefinitions);

            fastCheckoutCreditCardBuilder.setContact(contactDefinition);
            bookingSelectedMail = contactDefinitionMetadata.getEmail().getValue();
        }

        flightBookingUseCase.setData(flightDefinition);
        // Whether the user must sign in to book is decided by the loader's result.
        flightBookingUseCase.setShouldRequestLogInToBook(flightBookingLoaderUseCase.isSignInRequired());
        flightBookingUseCase.setAppliedDiscount(getAppliedDiscount());
        flightBookingUseCase.setCuponErrorCodes(getCuponErrorCodes());
        // The beneficiary id type mirrors the coupon beneficiary value: a manual discount is tied
        // to the contact email, any other discount to the device identifier.
        if (getAppliedDiscount() != null) {
            flightBookingUseCase
                    .setCuponBeneficiaryIdType(getAppliedDiscount().isManualDiscount() ? FlightFormDefinition.CuponBeneficiaryIdType.EMAIL
                            : FlightFormDefinition.CuponBeneficiaryIdType.MOBILE_IDENTIFIER);
        }
        // Each risk provider listed by the loader adds its own data: one passes the loader's
        // session id, the other asks the use case to generate an id. Providers not in the switch
        // add nothing.
        for (KeeperRiskAnalysisProvider riskProvider : flightBookingLoaderUseCase.getRiskAnalysisProviders()) {
            switch (riskProvider) {
                case THREAT_METRIX:
                    flightBookingUseCase
                            .setThreatMetrixSessionId(flightBookingLoaderUseCase.getThreatMetrixSessionId());
                    break;
                case VOLARIS:
                    flightBookingUseCase.setGenerateVolarisId(true);
                    break;
            }
        }

        // The insurance id is only changed while no card has been rejected; after a rejection the
        // id from the earlier attempt is kept. Example: first attempt with the box checked sends
        // the first insurance's id, the card is rejected, and the retry keeps that id even if the
        // box state differs.
        if (buyAssistanceCheckbox.isChecked() && insuranceAlreadyBooked == null) {
            String selectedInsuranceId = flightBookingLoaderUseCase.getFirstInsurance().getId();
            flightBookingUseCase.setInsuranceId(selectedInsuranceId);
        } else if (insuranceAlreadyBooked == null) {
            flightBookingUseCase.setInsuranceId(null);
        }

        // Runs asynchronously; the outcome arrives through bookingListener and
        // onBookingUseCaseFinished.
        UseCaseHelper.executeUseCase(flightBookingUseCase);
    }

    @Override
    protected void onBookingUseCaseFinished() {
        // Reports that a booking response arrived, before the response is inspected.
        CheckoutAppModule
                .get()
                .getCheckoutAnalyticsSender()
                .trackOnBookingResponse(CheckoutAppModule.get().getName(), getProductType());
        KeeperCheckoutResponse booking = flightBookingUseCase.getResponse();
        // Risk questions send the user to a separate screen with everything needed to resume; its
        // answer comes back through onActivityResult and then goes through
        // processBookingResponseStatus.
        if (booking.hasRiskQuestions()) {
            FlightRiskQuestionsActivity.startActivityForResult(this, flightSearchBase, flightAvailabilityBase,
                    priceInfo, KeeperRiskQuestion.mapKeeperRiskQuestionsToChasRiskQuestions(booking
                            .getRiskQuestions()), booking.getId(), bookingSelectedPayment, outboundChoice,
                    inboundChoice, getAppliedDiscount());
        } else {
            processBookingResponseStatus(booking);
        }
        // Loading is dismissed on both branches, after any navigation has been started.
        dismissLoading();
    }

    /**
     * Builds passenger metadata by pairing each traveller in the list view with the server
     * definition at the same index, so both lists must be in the same order and the definitions
     * list must be at least as long. Each passenger is then filed under adults, infants or
     * children by its server type. The first traveller becomes the principal passenger used by the
     * result screens.
     */
    private KeeperPassengersMetadata createKeeperPassengersMetadataFromView(
            AbstractBookingTravellersListView passengersListView,
            FlightInputDefinitionMetadata flightInputDefinitionMetadata) {

        KeeperPassengersMetadata passengersMetadata = new KeeperPassengersMetadata();
        List<KeeperPassengerMetadata> adultsPassengerDefinitions = Lists.newArrayList();
        List<KeeperPassengerMetadata> infantsPassengerDefinitions = Lists.newArrayList();
        List<KeeperPassengerMetadata> childrensPassengerDefinitions = Lists.newArrayList();

        // With no list view the result has three empty lists rather than null ones.
        if (passengersListView != null) {
            int index = 0;
            for (ITraveller traveller : passengersListView.getValidableObject()) {
                if (index == 0) {
                    setPrincipalPassenger(traveller);
                }
                KeeperPassengerMetadata passengerDefinition = new KeeperPassengerMetadata();
                // The server metadata supplies both the passenger type and the flags saying which
                // fields the form requires.
                AbstractPassengerDefinitionMetadata serverMetadata =
                        passengersListView.getPassengerDefinitionMetadatas().get(index);

                // Each field passes the server flag with it, so the metadata records whether that
                // field was expected.
                passengerDefinition.setFirstName(new KeeperWritableTextFieldMetadata(traveller.getFirstName()),
                        serverMetadata.hasFirstName());
                passengerDefinition.setLastName(new KeeperWritableTextFieldMetadata(traveller.getLastName()),
                        serverMetadata.hasLastName());
                passengerDefinition.setNationality(new KeeperWritableDiscreteMetadata(traveller.getNationality()),
                        serverMetadata.hasNationality());
                // Birth date and gender are left unset when the traveller has none, instead of
                // sending empty values.
                if (traveller.getBirthDate() != null) {
                    passengerDefinition.setBirthdate(new KeeperWritableDateFieldMetadata(traveller.getBirthDate()),
                            serverMetadata.hasBirthday());
                }
                if (traveller.getGender() != null) {
                    passengerDefinition.setGender(new KeeperWritableDiscreteMetadata(traveller.getGender().getValue()),
                            serverMetadata.hasGender());
                }

                // A document is attached whenever the server defines one; a traveller without a
                // document still gets an empty document entry.
                if (serverMetadata.hasDocumentDefinition()) {
                    IDocument document = traveller.getDocument();
                    KeeperDocumentMetadata keeperDocumentMetadata = new KeeperDocumentMetadata();
                    if (document != null) {
                        keeperDocumentMetadata.setNumber(new KeeperWritableTextFieldMetadata(document.getNumber()));
                        keeperDocumentMetadata.setType(new KeeperWritableDiscreteMetadata(document.getDocumentType()
                                .getCheckoutType().getValue()));
                    }

                    passengerDefinition.setDocument(keeperDocumentMetadata);
                }

                // Each passenger carries the total number of travellers in the list, not the count
                // of its own type.
                passengerDefinition.setMaxQuantity(passengersListView.getValidableObject().size());
                passengerDefinition.setType(serverMetadata.getType());

                // PassengerType.valueOf throws for a string that is not a constant name; a
                // constant other than the three handled here is added to no list.
                PassengerType passengerType = PassengerType.valueOf(passengerDefinition.getType());
                switch (passengerType) {
                    case ADULT:
                        adultsPassengerDefinitions.add(passengerDefinition);
                        break;
                    case INFANT:
                        infantsPassengerDefinitions.add(passengerDefinition);
                        break;
                    case CHILD:
                        childrensPassengerDefinitions.add(passengerDefinition);
                        break;
                }
                index++;
            }
        }

        passengersMetadata.setAdults(adultsPassengerDefinitions);
        passengersMetadata.setInfants(infantsPassengerDefinitions);
        passengersMetadata.setChildren(childrensPassengerDefinitions);

        return passengersMetadata;
    }

    /**
     * Cash payments and card payments produce differently shaped payment metadata; the payment's
     * cash flag picks the builder.
     */
    private KeeperPaymentsMetadata createKeeperPaymentsMetadataFromView(
            MethodOfPaymentDefinition methodOfPaymentDefinition) {
        return !methodOfPaymentDefinition.getNormalizedPayment().isCashPayment() ? createCreditCardKeeperPaymentsMetadataFromView(methodOfPaymentDefinition)
                : createCashKeeperPaymentsMetadataFromView(methodOfPaymentDefinition);
    }

    /**
     * Builds payment metadata for a cash payment: one cash entry holding only the non-blank bank,
     * document number and contact name, filed as a deposit or a transfer. A cash payment that is
     * neither leaves both lists unset but still gets invoice data.
     */
    private KeeperPaymentsMetadata createCashKeeperPaymentsMetadataFromView(
            MethodOfPaymentDefinition methodOfPaymentDefinition) {

        KeeperPaymentsMetadata keeperPaymentsMetadata = new KeeperPaymentsMetadata();
        NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();
        NormalizedCashDefinition normalizedCashDefinition =
                methodOfPaymentDefinition.getNormalizedCashDefinition();

        KeeperCashDefinitionMetadata keeperCashDefinitionMetadata = new KeeperCashDefinitionMetadata();
        if (StringUtils.isNotBlank(normalizedCashDefinition.getBankCode())) {
            keeperCashDefinitionMetadata.setBank(new KeeperWritableDiscreteMetadata(normalizedCashDefinition
                    .getBankCode()));
        }
        if (StringUtils.isNotBlank(normalizedCashDefinition.getDocumentNumber())) {
            keeperCashDefinitionMetadata.setDocumentNumber(new KeeperWritableTextFieldMetadata(
                    normalizedCashDefinition.getDocumentNumber()));
        }
        if (StringUtils.isNotBlank(normalizedCashDefinition.getContactFullName())) {
            keeperCashDefinitionMetadata.setContactFullName(new KeeperWritableTextFieldMetadata(
                    normalizedCashDefinition.getContactFullName()));
        }

        List<KeeperCashDefinitionMetadata> cashDefinitionMetadataList = Lists.newArrayList();
        cashDefinitionMetadataList.add(keeperCashDefinitionMetadata);

        // Deposit is checked first, so a payment reporting both kinds is filed only as a deposit.
        if (normalizedPayment.isDepositPayment()) {
            keeperPaymentsMetadata.setDeposits(cashDefinitionMetadataList);
        } else if (normalizedPayment.isTransferPayment()) {
            keeperPaymentsMetadata.setTransfers(cashDefinitionMetadataList);
        }

        InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
        String forcedDocumentType = null;
        String forcedDocumentNumber = null;
        // In Brazil the invoice document is forced to type LOCAL with the invoice's own
        // identification; because the type is LOCAL, createKeeperInvoiceMetadataIfNeeded skips its
        // Brazil branch and uses the general rules.
        if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
            forcedDocumentType =
                    CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType()) ? "LOCAL" : null;
            forcedDocumentNumber =
                    CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType()) ? invoiceDefinition
                            .getIdentification() : null;
        }

        keeperPaymentsMetadata.setInvoice(createKeeperInvoiceMetadataIfNeeded(invoiceDefinition,
                forcedDocumentType, forcedDocumentNumber));
        return keeperPaymentsMetadata;
    }

    /**
     * Builds payment metadata for a card payment: one card entry with holder document,
     * installments, card data and billing address, plus invoice data and, when a discount applies,
     * one coupon. As a side effect it sets or clears the applied discount that performBooking
     * reads next.
     */
    private KeeperPaymentsMetadata createCreditCardKeeperPaymentsMetadataFromView(
            MethodOfPaymentDefinition methodOfPaymentDefinition) {

        InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
        NormalizedCardDefinition selectedCreditCard = methodOfPaymentDefinition.getNormalizedCardDefinition();
        NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();
        KeeperPaymentsMetadata keeperPaymentsMetadata = new KeeperPaymentsMetadata();

        List<KeeperCreditCardMetadata> keeperCreditCardsMetadata = Lists.newArrayList();
        KeeperCreditCardMetadata keeperCreditCardMetadata = new KeeperCreditCardMetadata();
        KeeperDocumentMetadata keeperDocumentMetadata = new KeeperDocumentMetadata();
        // The holder document entry is attached even when the card has no owner document, in which
        // case it stays empty.
        if (selectedCreditCard.getOwnerDocumentDefinition() != null) {
            keeperDocumentMetadata.setNumber(new KeeperWritableTextFieldMetadata(selectedCreditCard
                    .getOwnerDocumentDefinition().getNumber()));
            keeperDocumentMetadata.setType(new KeeperWritableDiscreteMetadata(selectedCreditCard
                    .getOwnerDocumentDefinition().getType()));
        }

        keeperCreditCardMetadata.setCardHolderDocument(keeperDocumentMetadata);
        // Installments are sent as a numeric text field, so a plan of 6 becomes the string "6".
        if (normalizedPayment.getInstallments() != null) {
            keeperCreditCardMetadata.setInstallments(new KeeperWritableTextFieldMetadata(""
                    + normalizedPayment.getInstallments().getQuantity(), KeeperDataType.NUMERIC));
        }

        // The card code and card type come from the payment's card info, while number, bank,
        // security code, expiry and holder come from the card the user entered.
        keeperCreditCardMetadata.setCardCode(new KeeperWritableTextFieldMetadata(normalizedPayment
                .getCardInfo().getCardCode()));
        KeeperCardMetadata keeperCardMetadata = new KeeperCardMetadata();

        keeperCardMetadata.setNumber(new KeeperWritableTextFieldMetadata(selectedCreditCard.getNumber(),
                KeeperDataType.NUMERIC));

        if (!StringUtils.isEmpty(selectedCreditCard.getBank())) {
            keeperCardMetadata.setBank(new KeeperWritableTextFieldMetadata(selectedCreditCard.getBank()));
        }

        keeperCardMetadata.setSecurityCode(new KeeperWritableTextFieldMetadata(selectedCreditCard
                .getSecurityCode()));
        // The expiry string is parsed with the year-month pattern and tagged so it is sent back in
        // that form.
        keeperCardMetadata.setExpiration(new KeeperWritableDateFieldMetadata(CoreDateUtils.parse(
                selectedCreditCard.getExpiration(), "yyyy-MM"),
                KeeperDataType.YEAR_MONTH));
        keeperCardMetadata
                .setCardHolderName(new KeeperWritableTextFieldMetadata(selectedCreditCard.getOwnerName()));
        // The token field is sent explicitly empty.
        keeperCardMetadata.setToken(new KeeperWritableTextFieldMetadata(null));
        keeperCardMetadata.setType(new KeeperWritableDiscreteMetadata(normalizedPayment.getCardInfo()
                .getCardType()));

        keeperCreditCardMetadata.setCard(keeperCardMetadata);
        keeperCreditCardsMetadata.add(keeperCreditCardMetadata);
        keeperPaymentsMetadata.setCreditCards(keeperCreditCardsMetadata);

        // The owner document, when present, becomes the forced invoice document, which the invoice
        // builder uses for Brazil and for natural persons in other countries.
        String forcedDocumentType = null;
        String forcedDocumentNumber = null;
        if (selectedCreditCard.getOwnerDocumentDefinition() != null) {
            forcedDocumentType = selectedCreditCard.getOwnerDocumentDefinition().getType();
            forcedDocumentNumber = selectedCreditCard.getOwnerDocumentDefinition().getNumber();
        }
        keeperPaymentsMetadata.setInvoice(createKeeperInvoiceMetadataIfNeeded(invoiceDefinition,
                forcedDocumentType, forcedDocumentNumber));

        // A billing address is added only when the payment section provides one.
        AddressDefinition billingAddressDefinition = methodOfPaymentDefinition.getBillingAddressDefinition();
        if (billingAddressDefinition != null) {
            keeperCreditCardMetadata.setBillingAddress(getKeeperAddressMetadata(billingAddressDefinition));
        }

        // The calculator is given the full booking context, now including payment, before asking
        // whether a discount applies, since the discount may depend on the chosen payment.
        priceCalculator.setFilterContext(buildBookingContext());
        if (priceCalculator.isDiscountApplied()) {
            setAppliedDiscount(priceCalculator.getDiscount());

            List<ITextFieldMetadata> couponsTextFieldMetadata = Lists.newArrayList();
            KeeperCouponMetadata couponMetadata = new KeeperCouponMetadata();

            couponMetadata.setCouponId(new KeeperWritableTextFieldMetadata(getAppliedDiscount().getCouponId()));

            // The contact email is null when there is no contact section or it has no value.
            String contactEmail =
                    getContactDefinitionView() != null && getContactDefinitionView().getValidableObject() != null ? getContactDefinitionView()
                            .getValidableObject().getEmail() : null;
            // A manual discount names the contact email as beneficiary; any other uses the device
            // identifier, matching the id type chosen in performBooking.
            couponMetadata.setBeneficiary(new KeeperWritableTextFieldMetadata((!getAppliedDiscount()
                    .isManualDiscount() ? AndroidUtils.getDeviceUUID() : contactEmail)));

            couponsTextFieldMetadata.add(couponMetadata);

            keeperPaymentsMetadata.setCoupons(couponsTextFieldMetadata);
        } else {
            // Clearing the discount here makes performBooking send no discount and no beneficiary
            // type.
            setAppliedDiscount(null);
        }

        return keeperPaymentsMetadata;
    }

    /**
     * Returns null when there is no invoice definition; otherwise fills the invoice by country. A
     * Brazilian non-LOCAL document makes a natural-person invoice with the forced document, and
     * other cases take country-specific fields plus either the forced document or the invoice's
     * own names and identification.
     */
    private KeeperInvoiceMetadata createKeeperInvoiceMetadataIfNeeded(
            @Nullable InvoiceDefinition invoiceDefinition,
            String forcedDocumentType,
            String forcedDocumentNumber) {

        KeeperInvoiceMetadata metadata;
        if (invoiceDefinition != null) {

            metadata = new KeeperInvoiceMetadata();
            KeeperDocumentMetadata documentMetadata = new KeeperDocumentMetadata();

            // Example: a Brazilian card payment whose owner document type is not LOCAL lands here;
            // a Brazilian cash payment forces LOCAL and falls to the general branch.
            if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())
                    && !"LOCAL".equals(forcedDocumentType)) {
                metadata.setFiscalStatus(new KeeperWritableDiscreteMetadata("NATURAL_PERSON"));
                documentMetadata.setNumber(new KeeperWritableTextFieldMetadata(forcedDocumentNumber));
                documentMetadata.setType(new KeeperWritableDiscreteMetadata(forcedDocumentType));

            } else {

                // Colombian natural persons send their first and last names.
                if (CountryType.COLOMBIA.equals(getCurrentConfiguration().getCountryType())
                        && AbstractBookingInvoiceView.isNaturalPerson(invoiceDefinition.getFiscalStatus())) {
                    metadata.setFirstName(new KeeperWritableTextFieldMetadata(invoiceDefinition.getFirstName()));
                    metadata.setLastName(new KeeperWritableTextFieldMetadata(invoiceDefinition.getLastName()));
                }

                // Modifies the caller's invoice definition in place, before the fiscal id is read
                // below, so the dashes never reach the request.
                if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType())) {
                    invoiceDefinition.removeDashesFromFiscalId();
                }

                // Chilean companies send commune and economic activity ids.
                if (CountryType.CHILE.equals(getCurrentConfiguration().getCountryType())
                        && !AbstractBookingInvoiceView.isNaturalPerson(invoiceDefinition.getFiscalStatus())) {
                    metadata.setCommune(new KeeperWritableTextFieldMetadata(invoiceDefinition.getCommuneId()));
                    metadata.setEconomicActivities(new KeeperWritableTextFieldMetadata(invoiceDefinition
                            .getEconomicActivityId()));
                }

                if (invoiceDefinition.getAddressDefinition() != null) {
                    metadata.setAddress(getKeeperAddressMetadata(invoiceDefinition.getAddressDefinition()));
                }

                if (StringUtils.isNotEmpty(invoiceDefinition.getFiscalId())) {
                    metadata.setFiscalId(new KeeperWritableTextFieldMetadata(invoiceDefinition.getFiscalId()));
                }

                if (StringUtils.isNotEmpty(invoiceDefinition.getFiscalStatus())) {
                    metadata.setFiscalStatus(new KeeperWritableDiscreteMetadata(invoiceDefinition.getFiscalStatus()));
                }

                // A natural person outside Mexico, Colombia, Chile, Ecuador and Peru whose invoice
                // has an identification uses the forced document from the card owner or cash
                // payment. Example: an Argentine natural person with an identification gets the
                // card owner's document; anyone else takes the branch below.
                if (BookingInvoiceView.isNaturalPersonSelected(invoiceDefinition.getFiscalStatus())
                        && !CountryType.MEXICO.equals(getCurrentConfiguration().getCountryType())
                        && !CountryType.COLOMBIA.equals(getCurrentConfiguration().getCountryType())
                        && !CountryType.CHILE.equals(getCurrentConfiguration().getCountryType())
                        && !CountryType.ECUADOR.equals(getCurrentConfiguration().getCountryType())
                        && (checkBackwardsCompatibleInvoiceIsUnavailable(invoiceDefinition))
                        && !CountryType.PERU.equals(getCurrentConfiguration().getCountryType())
                        && (checkBackwardsCompatibleInvoiceIsUnavailable(invoiceDefinition))) {
                    documentMetadata.setNumber(new KeeperWritableTextFieldMetadata(forcedDocumentNumber));
                    documentMetadata.setType(new KeeperWritableDiscreteMetadata(forcedDocumentType));
                } else {
                    // The card holder name is sent as both business name and fiscal name.
                    if (StringUtils.isNotEmpty(invoiceDefinition.getCardHolderName())) {
                        metadata.setBusinessName(new KeeperWritableTextFieldMetadata(invoiceDefinition
                                .getCardHolderName()));
                        metadata.setFiscalName(new KeeperWritableTextFieldMetadata(invoiceDefinition
                                .getCardHolderName()));
                    }
                    // An identification without a document type is sent with type LOCAL.
                    if (StringUtils.isNotEmpty(invoiceDefinition.getIdentification())) {
                        documentMetadata.setNumber(new KeeperWritableTextFieldMetadata(invoiceDefinition
                                .getIdentification()));
                        if (invoiceDefinition.getIdentificationDocType() != null) {
                            documentMetadata.setType(new KeeperWritableDiscreteMetadata(invoiceDefinition
                                    .getIdentificationDocType()));
                        } else {
                            documentMetadata.setType(new KeeperWritableDiscreteMetadata("LOCAL"));
                        }
                    }
                    if (StringUtils.isNotEmpty(invoiceDefinition.getTownRegistration())) {
                        metadata.setTownRegistration(new KeeperWritableTextFieldMetadata(invoiceDefinition
                                .getTownRegistration()));
                    }
                    if (StringUtils.isNotEmpty(invoiceDefinition.getCountry())) {
                        metadata.setCountries(new KeeperWritableDiscreteMetadata(invoiceDefinition.getCountry()));
                    }
                }

            }
            // The identification entry is attached on every non-null path, even when none of its
            // fields were set.
            metadata.setIdentification(documentMetadata);

        } else {
            metadata = null;
        }
        return metadata;
    }

    /**
     * True whenever the invoice definition reports an identification; used twice in the
     * natural-person test above.
     */
    private boolean checkBackwardsCompatibleInvoiceIsUnavailable(InvoiceDefinition invoiceDefinition) {
        return invoiceDefinition.hasIdentification();
    }

    /**
     * Copies an address into keeper form, leaving out empty optional fields. The city prefers the
     * full name of a selected city over a typed name, and the state prefers its id over a typed
     * name, which is then tagged as plain text. The street is set even when empty.
     */
    private KeeperAddressMetadata getKeeperAddressMetadata(AddressDefinition addressDefinition) {
        KeeperAddressMetadata keeperAddressMetadata = new KeeperAddressMetadata();

        if (StringUtils.isNotEmpty(addressDefinition.getNumber())) {
            keeperAddressMetadata.setNumber(new KeeperWritableTextFieldMetadata(addressDefinition.getNumber()));
        }

        if (StringUtils.isNotEmpty(addressDefinition.getCountry())) {
            keeperAddressMetadata.setCountryCode(new KeeperWritableDiscreteMetadata(addressDefinition
                    .getCountry()));
        }

        if (addressDefinition.getCity() != null && StringUtils.isNotEmpty(addressDefinition.getCity().getFullName())) {
            keeperAddressMetadata.setCity(new KeeperWritableTextFieldMetadata(addressDefinition.getCity()
                    .getFullName()));
        } else if (StringUtils.isNotEmpty(addressDefinition.getCityName())) {
            keeperAddressMetadata.setCity(new KeeperWritableTextFieldMetadata(addressDefinition.getCityName()));
        }

        if (StringUtils.isNotEmpty(addressDefinition.getStateOid())) {
            keeperAddressMetadata.setState(new KeeperWritableDiscreteMetadata(addressDefinition.getStateOid()));
        } else if (StringUtils.isNotEmpty(addressDefinition.getState())) {
            keeperAddressMetadata.setState(new KeeperWritableDiscreteMetadata(addressDefinition.getState(),
                    KeeperDataType.STRING));
        }

        keeperAddressMetadata.setStreet(new KeeperWritableTextFieldMetadata(addressDefinition.getStreet()));

        if (StringUtils.isNotEmpty(addressDefinition.getCityOid())) {
            keeperAddressMetadata.setCityId(new KeeperWritableTextFieldMetadata(addressDefinition.getCityOid()));
        }
        if (StringUtils.isNotEmpty(addressDefinition.getPostalCode())) {
            keeperAddressMetadata.setPostalCode(new KeeperWritableTextFieldMetadata(addressDefinition
                    .getPostalCode()));
        }
        if (StringUtils.isNotEmpty(addressDefinition.getFloor())) {
            keeperAddressMetadata.setFloor(new KeeperWritableTextFieldMetadata(addressDefinition.getFloor()));
        }
        if (StringUtils.isNotEmpty(addressDefinition.getDepartment())) {
            keeperAddressMetadata.setDepartment(new KeeperWritableTextFieldMetadata(addressDefinition
                    .getDepartment()));
        }
        if (StringUtils.isNotEmpty(addressDefinition.getNeighbourhood())) {
            keeperAddressMetadata.setNeighbourhood(new KeeperWritableTextFieldMetadata(addressDefinition
                    .getNeighbourhood()));
        }

        return keeperAddressMetadata;
    }

    /**
     * Builds the request from the loader's form definition and the sections' current values. The
     * loader's definition decides which legal entries exist; the new object gets the values.
     * Passengers are built before payments, so the principal passenger and applied discount are
     * already set when performBooking continues.
     */
    private FlightInputDefinitionMetadata createFlightDefinition() {
        FlightInputDefinitionMetadata flightInputDefinitionMetadata = this.flightBookingLoaderUseCase
                .getInputDefinition();

        FlightInputDefinitionMetadata flightInputDefinition = new FlightInputDefinitionMetadata();
        flightInputDefinition.setPassengers(createKeeperPassengersMetadataFromView(getTravellersListView(),
                flightInputDefinitionMetadata));

        MethodOfPaymentDefinition methodOfPaymentDefinition = getMethodOfPaymentView().getValidableObject();
        flightInputDefinition.setPayments(createKeeperPaymentsMetadataFromView(methodOfPaymentDefinition));

        if (getContactDefinitionView() != null) {
            flightInputDefinition.setContact(createKeeperContactMetadataFromView(getContactDefinitionView()
                    .getValidableObject()));
        }

        // Every legal entry that the form defines receives the same value, the conditions checkbox
        // state as "true" or "false".
        if (flightInputDefinitionMetadata.getLegals() != null) {
            flightInputDefinition.setLegals(new KeeperLegalsMetadata());
            KeeperWritableDiscreteMetadata conditionsCheckboxValue =
                    new KeeperWritableDiscreteMetadata(String.valueOf(getConditionsCheckbox().isChecked()));
            if (flightInputDefinitionMetadata.getLegals().getNotUsaPassengers() != null) {
                flightInputDefinition.getLegals().setNotUsaPassengers(conditionsCheckboxValue);
            }

            if (flightInputDefinitionMetadata.getLegals().getTermsAndConditions() != null) {
                flightInputDefinition.getLegals().setTermsAndConditions(conditionsCheckboxValue);
            }
        }

        // Tokenization keys for the booking and for the insurance are sent only for card payments;
        // cash payments send null for both.
        flightInputDefinition.setTokenizationKey(createTokenizationKeyIfNeeded(methodOfPaymentDefinition));
        flightInputDefinition
                .setInsuranceTokenizationKey(createInsuranceTokenizationKeyIfNeeded(methodOfPaymentDefinition));

        return flightInputDefinition;
    }

    private TokenizationKey createTokenizationKeyIfNeeded(MethodOfPaymentDefinition methodOfPaymentDefinition) {
        NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();
        return !normalizedPayment.isCashPayment() ? this.flightBookingLoaderUseCase.getTokenizationKey() : null;
    }

    private TokenizationKey createInsuranceTokenizationKeyIfNeeded(
            MethodOfPaymentDefinition methodOfPaymentDefinition) {
        NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();
        return !normalizedPayment.isCashPayment() ? this.flightBookingLoaderUseCase
                .getInsuranceTokenizationKey() : null;
    }

    /**
     * Converts the contact section's email and phones into keeper metadata; number and area code
     * are tagged numeric, the country code is plain text.
     */
    private KeeperContactMetadata createKeeperContactMetadataFromView(ContactDefinition contactDefinitionView) {
        KeeperContactMetadata keeperContactMetadata = new KeeperContactMetadata();

        keeperContactMetadata.setEmail(new KeeperWritableTextFieldMetadata(contactDefinitionView.getEmail()));

        List<AbstractPhoneDefinitionMetadata> phonesDefinitionMetadata = Lists.newArrayList();
        for (PhoneDefinition phone : contactDefinitionView.getPhoneDefinitions()) {
            KeeperPhoneMetadata keeperPhoneMetadata = new KeeperPhoneMetadata();

            keeperPhoneMetadata.setNumber(new KeeperWritableTextFieldMetadata(phone.getNumber(),
                    KeeperDataType.NUMERIC));
            keeperPhoneMetadata.setType(new KeeperWritableDiscreteMetadata(phone.getType()));
            keeperPhoneMetadata.setAreaCode(new KeeperWritableTextFieldMetadata(phone.getAreaCode(),
                    KeeperDataType.NUMERIC));
            keeperPhoneMetadata.setCountryCode(new KeeperWritableTextFieldMetadata(phone.getCountryCode()));

            phonesDefinitionMetadata.add(keeperPhoneMetadata);
        }
        keeperContactMetadata.setPhones(phonesDefinitionMetadata);
        return keeperContactMetadata;
    }

    /**
     * Intentionally empty; the loading state is not changed when the loader starts.
     */
    @Override
    public void onStartUseCase() {
    }

    /**
     * The loader is registered to run once per registration with this fragment as listener; the
     * fast checkout store use case is manual, so it runs only when processBookingResponseStatus
     * executes it after a success.
     */
    @Override
    public void onResume() {
        super.onResume();
        UseCaseHelper.registerUseCase(flightBookingLoaderUseCase, this, UseCaseTrigger.ONCE);
        UseCaseHelper.registerUseCase(flightBookingUseCase, bookingListener);
        UseCaseHelper.registerUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener, UseCaseTrigger.MANUAL);
    }

    /**
     * Each registration from onResume is undone here, so no use case calls back while the fragment
     * is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(flightBookingLoaderUseCase, this);
        UseCaseHelper.unregisterUseCase(flightBookingUseCase, bookingListener);
        UseCaseHelper.unregisterUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the loader's notified mark when the fragment leaves its activity.
        flightBookingLoaderUseCase.markAsNotNotified();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value is stored only when set, matching the reads in onCreate, where a missing key
        // leaves the field null.
        if (bookingSelectedPaymentOption != null) {
            outState.putSerializable(BOOKING_SELECTED_PAYMENT_OPTION_SAVED, bookingSelectedPaymentOption);
        }
        if (bookingSelectedPayment != null) {
            outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, bookingSelectedPayment);
        }
        if (priceInfo != null) {
            outState.putSerializable(BOOKING_PRICE_INFO_SAVED, priceInfo);
        }
        if (bookingSelectedMail != null) {
            outState.putSerializable(BOOKING_MAIL_SAVED, bookingSelectedMail);
        }
        if (locationRequirement != null) {
            outState.putSerializable(LOCATION_REQUIREMENT_SAVED, locationRequirement);
        }
        if (insuranceAlreadyBooked != null) {
            outState.putSerializable(INSURANCE_ALREADY_BOOKED, insuranceAlreadyBooked);
        }
    }

    /**
     * Runs when the loader finishes; the work is moved to the UI thread because it builds views.
     * Order matters: price info and insurance price must be in the calculator before buildView
     * reads it, and the insurance flag comes from the restored state so a locked insurance stays
     * in the total.
     */
    @Override
    public void onFinishUseCase() {

        executeOnUIThread(new Runnable() {
            @Override
            public void run() {

                priceInfo = flightBookingLoaderUseCase.getPriceInfo();
                Insurance insurance = flightBookingLoaderUseCase.getFirstInsurance();
                priceCalculator =
                        new FlightBookingPriceCalculator(priceInfo, null, flightAvailabilityBase.getCurrency(),
                                insurance != null ? insurance.getPrice() : null);
                flightSearchBase.setFirstDestinationCity(flightBookingLoaderUseCase.getFirstDestinationCity());
                locationRequirement = flightBookingLoaderUseCase.getLocationRequirement();
                // Only an explicit true adds insurance here; null and false both leave it out
                // until the checkbox or offer logic changes it.
                priceCalculator.onAddInsuranceFlagChange(Boolean.TRUE.equals(insuranceAlreadyBooked));

                buildView();
                // The discount is applied after buildView so the discount views already exist.
                setDiscount(getParameterizedDiscount());

                // Checkout and payment-option analytics are sent only on first creation, not when
                // the fragment is recreated.
                if (!hasSavedInstance) {
                    FlightsAppModule
                            .get()
                            .getAnalyticsSender()
                            .trackFlightCheckout(flightSearchBase, flightAvailabilityBase, outboundChoice,
                                    inboundChoice, priceCalculator.getSelectedPayment(), priceInfo);
                    CheckoutAppModule
                            .get()
                            .getCheckoutAnalyticsSender()
                            .trackPaymentOptions(
                                    FlightsAppModule.get(),
                                    NormalizedPaymentOption.hasCashPayment(flightBookingLoaderUseCase
                                            .getNormalizedPaymentOptions()),
                                    NormalizedPaymentOption.hasMultiInstallments(flightBookingLoaderUseCase
                                            .getNormalizedPaymentOptions()));
                }
                // A duplicated reservation shows a dialog; continuing keeps the user here and
                // cancelling goes home.
                if (flightBookingLoaderUseCase.isDuplicatedReservation()) {
                    DuplicateReservationDialog.show(BookingFlightFragment.this);
                }
                // Asks the activity to rebuild its options menu now that loader data exists.
                getActivity().supportInvalidateOptionsMenu();
                selectNewCreditCardIfNeeded();
            }
        });
    }

    /**
     * Choices for the base class's mock header selector, in the order they are listed.
     */
    @Override
    protected List<SpinnerChoiceItem> createCheckoutMockHeaderItems() {
        List<SpinnerChoiceItem> spinnerList = Lists.newArrayList();
        spinnerList.add(new SpinnerChoiceItem(KeeperFlightCheckoutMockHeader.MOCK_KEEPER));
        spinnerList.add(new SpinnerChoiceItem(KeeperFlightCheckoutMockHeader.MOCK_KEEPER_VALIDATION));
        spinnerList.add(new SpinnerChoiceItem(KeeperFlightCheckoutMockHeader.PRICE_JUMP_AMOUNT));
        spinnerList.add(new SpinnerChoiceItem(KeeperFlightCheckoutMockHeader.MOCK_CHAS));
        return spinnerList;
    }

    /**
     * Builds every checkout section from the loader results and the price calculator, so it must
     * run after onFinishUseCase has set both. Sections are initialised in order: price summary and
     * header, flight detail, passengers, contact, then payment, followed by warnings and the
     * conditions checkbox.
     */
    @Override
    protected void buildView() {
        super.buildView();

        loadingContainer = findView(R.id.loadingContainer);
        loadingContainer.setLoading(false);

        buyAssistanceCheckbox = findView(R.id.flgBuyAssistanceCheckbox);

        // Whether the search is international is derived from the current configuration, not
        // stored in the search.
        setInternational(!flightSearchBase.isDomestic(getCurrentConfiguration()));

        flightBookingSummaryView = findView(R.id.flightBookingPrices);
        // The summary hides its own total because the header shows it through setFlightHeader.
        flightBookingSummaryView.setShowTotalPrice(false);

        headerCurrency = findView(R.id.currency);
        headerTotalPrice = findView(R.id.totalAmount);

        // The first call passes the validating carrier; later refreshes from listeners use the
        // overload without it.
        flightBookingSummaryView.setContent(priceCalculator, getCurrentConfiguration().getCountryType(),
                getCurrentConfiguration(), getValidatingCarrier());
        setFlightHeader();

        buildFlightDetail();

        View policiesInformation = findView(R.id.policiesInformationIcon);
        policiesInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showPoliciesDialog();
            }
        });

        FlightInputDefinitionMetadata inputDefinitionMetadata = flightBookingLoaderUseCase.getInputDefinition();

        MapMessageValidationResolver messageValidatorResolver = BookingMessageValidatorResolver
                .getInstance(CoreAndroidApplication.get().getApplicationContext());

        // Passenger views are built from the form's passenger definitions and any stored
        // travellers.
        AbstractBookingTravellersListView travellersListView = new CommonBookingPassengerListView(getActivity());
        travellersListView.setPassengerDefinitions(inputDefinitionMetadata.getPassengerDefinitions(),
                flightBookingLoaderUseCase.getStoredTravellers());
        initTravellersSection(R.id.travellers_expandable_view, R.string.chkBookingSectionFlightPassengerTitle,
                messageValidatorResolver, travellersListView);

        // The contact view is prefilled from stored data and from the current user's primary email
        // and phone, so the loader must have a current user here.
        BookingContactView contactDefinitionView = new BookingContactView(getActivity());
        contactDefinitionView.updateView(inputDefinitionMetadata.getContactDefinition(),
                flightBookingLoaderUseCase.getStoredEmail(), flightBookingLoaderUseCase.getStoredPhones(),
                flightBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(), flightBookingLoaderUseCase
                        .getCurrentUser().getPrimaryPhone());
        initContactSection(R.id.contact_expandable_view, R.string.chkBookingSectionContactTitle,
                messageValidatorResolver, contactDefinitionView);

        // Document type changes on the card owner call onCardDocumentTypeChange, and a change of
        // payment option re-evaluates the insurance offer.
        methodOfPaymentView = new BookingMethodOfPaymentWithTabsSection(getActivity(), getProductType());
        methodOfPaymentView.setOnCreditCardOwnerDocumentTypeChangeListener(this);
        methodOfPaymentView
                .setOnPaymentOptionChangedListener(new AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener() {
                    @Override
                    public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
                        updateOfferBuyAssistanceView();
                    }
                });
        // The commercial policy text is shown for every trip type except multiple destinations,
        // and only when it is not blank.
        if (!flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
            String commercialPolicyDescriptionText = flightBookingLoaderUseCase.getCommercialPolicyDescription();
            if (StringUtils.isNotBlank(commercialPolicyDescriptionText)) {
                methodOfPaymentView.setCommercialPolicyDescription(commercialPolicyDescriptionText);
            }
        }

        // The location requirement row stays hidden unless a titled requirement exists; its title
        // is shown in upper case.
        if (locationRequirement != null && StringUtils.isNotBlank(locationRequirement.getTitle())) {
            View locationRequirementView = findView(R.id.locationRequirementRow);
            locationRequirementView.setVisibility(View.VISIBLE);

            TextView textView = findView(R.id.locationRequirementTitle);
            textView.setText(locationRequirement.getTitle().toUpperCase());

            locationRequirementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationRequirementDialogFragment.show(BookingFlightFragment.this, locationRequirement);
                }
            });
        }

        List<ITextFieldMetadata> couponDefinitionMetadatas = inputDefinitionMetadata.getVoucherDefinitions();
        // The discount view is shown only when the form defines at least one voucher field.
        Boolean addDiscountsView = couponDefinitionMetadatas != null && !couponDefinitionMetadatas.isEmpty();

        BookingConfiguration bookingConfiguration = buildBookingConfiguration();
        // The state service is used when the invoice or billing address definitions include a
        // country.
        bookingConfiguration.setShouldUseStateService(hasCountryDefined(inputDefinitionMetadata));

        methodOfPaymentView.setDefinitionMetadatas(inputDefinitionMetadata.getPaymentDefinition(),
                inputDefinitionMetadata.getInvoiceDefinition(),
                flightBookingLoaderUseCase.getStoredCreditCards(), flightBookingLoaderUseCase.getCreditCards(),
                flightBookingLoaderUseCase.getCountries(), getCurrentConfiguration(),
                flightBookingLoaderUseCase.getNormalizedPaymentOptions(),
                flightBookingLoaderUseCase.getCheckoutCurrency(), flightBookingLoaderUseCase.getStates(),
                flightBookingLoaderUseCase.getDefaultStateId(), flightBookingLoaderUseCase.getDefaultCity(),
                bookingConfiguration, getCardBitmapManager(), getOnAddressCountryChangedListener());
        methodOfPaymentView.setPaymentChangeListener(this);
        methodOfPaymentView.setDiscountViewVisible(addDiscountsView);

        // Toggling insurance updates the calculator, then redraws the summary and header so the
        // total includes or drops the insurance cost.
        buyAssistanceCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                priceCalculator.onAddInsuranceFlagChange(isChecked);
                flightBookingSummaryView.setContent(priceCalculator,
                        getCurrentConfiguration().getCountryType(), getCurrentConfiguration());
                setFlightHeader();
            }
        });

        initMethodOfPaymentSection(R.id.method_of_payment_expandable_view,
                R.string.chkBookingSectionMethodOfPayment, messageValidatorResolver, methodOfPaymentView);

        showDiscountInstallmentWarningMessageIfNeeded();
        showWorldPlayMessageIfNeeded(R.id.worldPayWarningMessageContainer, priceCalculator);

        // The initially selected payment is pushed to the calculator here because no change event
        // fires for the default selection.
        NormalizedPayment selectedPayment = methodOfPaymentView.getSelectedPayment();
        priceCalculator.onPaymentChanged(selectedPayment);

        showMainContainer(true);

        // The conditions label mentions change and cancel terms only when the loader has rules to
        // show.
        int conditionResId;
        if (hasChangeAndCancelPolicy(flightBookingLoaderUseCase.getChangeAndCancelPolicyRules())) {
            conditionResId = R.string.flgBookingAcceptConditionsWithCancel;
        } else {
            conditionResId = R.string.flgBookingAcceptConditions;
        }
        buildConditionsCheckbox(conditionResId);
    }

    /**
     * Shows the flight detail label and opens the detail dialog with the search's trip type and
     * the chosen options on tap.
     */
    private void buildFlightDetail() {
        flightDetailsTextView = (TextView) findView(R.id.flightDetails);
        flightDetailsTextView.setText(getFlightDetailLabel());
        flightDetailsTextView.setVisibility(View.VISIBLE);

        flightDetailsContainer = (FrameLayout) findView(R.id.flightDetailBuyContainer);
        flightDetailsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightDetailFragment.show(getFragmentManager(), flightSearchBase.getTripType(),
                        flightAvailabilityBase, outboundChoice, inboundChoice);
            }
        });
    }

    /**
     * The label names baggage when the loader has baggage information; either way it is
     * upper-cased.
     */
    private String getFlightDetailLabel() {
        return this.flightBookingLoaderUseCase.hasBaggageInformation() ? getString(R.string.flgFlightDetailWithBaggage)
                .toUpperCase() : getString(R.string.flgFlightDetail).toUpperCase();
    }

    /**
     * Rebuilds the insurance offer for the current payment option. When the insurance module is
     * available and the offer applies, it inserts the module's detail view, shows prices, records
     * that the offer was visible and syncs the calculator with the checkbox; otherwise it records
     * the offer as hidden and removes insurance from the price.
     */
    private void updateOfferBuyAssistanceView() {
        ViewGroup insuranceDetailContainer = findView(R.id.insuranceDetailContainer);
        ViewGroup insuranceDetail = findView(R.id.insuranceDetail);
        // Old detail views are removed first because this runs again on each payment option
        // change.
        insuranceDetail.removeAllViews();

        if (InsuranceApi.isAvailable() && shouldShowBuyAssistanceView()) {
            Insurance insurance = flightBookingLoaderUseCase.getFirstInsurance();
            View insuranceDetailView = InsuranceApi.get().getInsuranceAvailabilityDetailView(getContext(),
                    this, insurance, flightSearchBase);
            insuranceDetail.addView(insuranceDetailView);

            // A discounted insurance shows its base price per passenger struck through, plus the
            // promotion text; otherwise the checkbox is centred vertically.
            if (insurance.getPrice().hasDiscount()) {
                TextView priceBaseByPassengerMask = findView(R.id.flgAssistancePriceBaseByPassengerMask);
                priceBaseByPassengerMask.setText(insurance.getPrice().getCurrency().getMask());
                priceBaseByPassengerMask.setPaintFlags(priceBaseByPassengerMask.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                TextView priceBaseByPassenger = findView(R.id.flgAssistancePriceBaseByPassenger);
                priceBaseByPassenger.setText(" " + insurance.getPrice().getBasePriceByPassenger());
                priceBaseByPassenger.setPaintFlags(priceBaseByPassenger.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                findView(R.id.flgInsurancePriceBaseContainer).setVisibility(View.VISIBLE);

                ViewGroup dealDescriptionContainer =
                        findView(R.id.flgAssistanceDealDescriptionContainer);
                TextView dealDescription = findView(R.id.flgAssistanceDealDescription);
                dealDescription.setText(insurance.getPromotionDescription());
                dealDescriptionContainer.setVisibility(View.VISIBLE);
            } else {
                ((RelativeLayout.LayoutParams) buyAssistanceCheckbox.getLayoutParams()).addRule(
                        RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            }

            TextView priceBestPriceByPassengerMask =
                    findView(R.id.flgAssistancePriceBestByPassengerMask);
            priceBestPriceByPassengerMask.setText(insurance.getPrice().getCurrency().getMask());
            TextView priceBestPriceByPassenger = findView(R.id.flgAssistancePriceBestByPassenger);
            priceBestPriceByPassenger.setText(" " + insurance.getPrice().getPriceByPassenger());

            insuranceDetailContainer.setVisibility(View.VISIBLE);
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackInsuranceIsVisible(getAppModule(), true);
            // The checkbox keeps its state when the offer reappears, so the calculator is resynced
            // with it.
            priceCalculator.onAddInsuranceFlagChange(buyAssistanceCheckbox.isChecked());
        } else {
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackInsuranceIsVisible(getAppModule(), false);
            hideOfferInsuranceView();
        }
    }

    /**
     * Hides the whole offer and removes insurance from the calculator, so the total no longer
     * includes it.
     */
    private void hideOfferInsuranceView() {
        ((ViewGroup)findView(R.id.insuranceDetailContainer)).setVisibility(View.GONE);
        priceCalculator.onAddInsuranceFlagChange(false);
    }

    /**
     * Decides whether insurance can be offered. After a card rejection, the offer stays only if
     * insurance was already booked, and a checked box is locked. Otherwise it requires a selected
     * option and at least one insurance, and every card of the booking option must be accepted by
     * an insurance option with the same installments and interest. A booking option with no cards
     * passes.
     */
    private boolean shouldShowBuyAssistanceView() {

        boolean shouldShow = false;

        if(insuranceAlreadyBooked != null) {
            if(Boolean.TRUE.equals(insuranceAlreadyBooked)) {
                setInsuranceCheckBoxAsReadOnlyIfChecked();
                shouldShow = true;
            }
        } else if (methodOfPaymentView.getSelectedPaymentOption() != null
                && !Lists.isNullOrEmpty(flightBookingLoaderUseCase.getInsurances())) {
            List<NormalizedPaymentOption> insurancePaymentsOptions = flightBookingLoaderUseCase
                    .getFirstInsurance().getPayments().buildNormalizedPaymentOptions();

            NormalizedPaymentOption bookingPaymentOption = methodOfPaymentView.getSelectedPaymentOption();

            List<NormalizedPaymentOption> insuranceCompatPaymentsOptions = getCompatPaymentsOptions(
                    bookingPaymentOption, insurancePaymentsOptions);
            List<CardInfo> bookingAvailableCards = bookingPaymentOption.getAllCards();

            // Every card of the booking option has to be accepted by some compatible insurance option
            for (CardInfo bookingCard : bookingAvailableCards) {
                // Reset for each booking card; the two inner loops stop as soon as it becomes
                // true.
                boolean bookingCardMatchWithInsurance = false;
                for (int i = 0; i < insuranceCompatPaymentsOptions.size() && !bookingCardMatchWithInsurance; i++) {
                    List<CardInfo> insuranceAvailableCards = insuranceCompatPaymentsOptions.get(i).getAllCards();
                    for(int j = 0; j < insuranceAvailableCards.size() && !bookingCardMatchWithInsurance; j++) {
                        CardInfo insuranceCard = insuranceAvailableCards.get(j);
                        // An empty company code or card type on the insurance card accepts any
                        // value. Example: an insurance card with no company code and the same type
                        // matches, unless it names a bank, in which case the bank and card code
                        // must match as well.
                        if ((StringUtils.isEmpty(insuranceCard.getCardCompanyCode()) || insuranceCard
                                .getCardCompanyCode().equals(bookingCard.getCardCompanyCode()))
                                && (StringUtils.isEmpty(insuranceCard.getCardType()) || insuranceCard
                                .getCardType().equals(bookingCard.getCardType()))) {
                            bookingCardMatchWithInsurance = true;
                            if (StringUtils.isNotEmpty(insuranceCard.getBankCode())) {
                                if (insuranceCard.getBankCode().equals(bookingCard.getBankCode())
                                        && insuranceCard.getCardCode().equals(bookingCard.getCardCode())) {
                                    bookingCardMatchWithInsurance = true;
                                } else {
                                    // Resetting to false lets the loops go on to the next
                                    // insurance card when the bank-specific card does not fit.
                                    bookingCardMatchWithInsurance = false;
                                }
                            }
                        }
                    }
                }

                // One booking card with no accepting insurance card is enough to hide the offer.
                if (!bookingCardMatchWithInsurance) {
                    return false;
                }
            }
            shouldShow = true;

        }

        return shouldShow;

    }

    /**
     * Keeps the insurance options whose installment count and interest flag equal the booking
     * option's; the others cannot be paid alongside the booking.
     */
    private List<NormalizedPaymentOption> getCompatPaymentsOptions(
            NormalizedPaymentOption bookingPaymentOption, List<NormalizedPaymentOption> insurancePaymentsOptions) {
        List<NormalizedPaymentOption> compatPaymentsOptions = Lists.newArrayList();
        for (NormalizedPaymentOption insurancePaymentOption : insurancePaymentsOptions) {
            if (insurancePaymentOption.getInstallmentQuantity() == bookingPaymentOption
                    .getInstallmentQuantity() && insurancePaymentOption.isWithInterest() == bookingPaymentOption.isWithInterest()) {
                compatPaymentsOptions.add(insurancePaymentOption);
            }
        }
        return compatPaymentsOptions;
    }

    /**
     * True when the invoice address or the billing address definition carries a country.
     */
    private boolean hasCountryDefined(FlightInputDefinitionMetadata inputDefinitionMetadata) {
        return (inputDefinitionMetadata.getInvoiceDefinition() != null
                && inputDefinitionMetadata.getInvoiceDefinition().getAddressDefinition() != null
                && inputDefinitionMetadata.getInvoiceDefinition().getAddressDefinition().getCountry() != null)
                || (inputDefinitionMetadata.getPaymentDefinition() != null
                && inputDefinitionMetadata.getPaymentDefinition().getBillingAddressDefinition() != null
                && inputDefinitionMetadata.getPaymentDefinition().getBillingAddressDefinition()
                .getCountry() != null);
    }

    /**
     * Stores the new user on the loader first, so the stored travellers, email, phones and cards
     * passed to the base class are those of that user.
     */
    @Override
    protected void updateFastCheckout(IUser currentUser) {
        flightBookingLoaderUseCase.setCurrentUser(currentUser);
        super.updateFastCheckout(flightBookingLoaderUseCase.getStoredTravellers(),
                flightBookingLoaderUseCase.getStoredEmail(), flightBookingLoaderUseCase.getStoredPhones(),
                flightBookingLoaderUseCase.getStoredCreditCards());
    }

    /**
     * Both header views are looked up in buildView, so these null checks cover calls made before
     * the view is built.
     */
    private void setFlightHeader() {
        if (headerCurrency != null) {
            headerCurrency.setText(priceCalculator.getCheckoutCurrencyMask() + " ");
        }
        if (headerTotalPrice != null) {
            headerTotalPrice.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
        }
    }

    /**
     * The calculator is updated first so the summary, header and base class all see the new
     * payment's totals.
     */
    @Override
    public void onPaymentChanged(NormalizedPayment payment) {
        priceCalculator.onPaymentChanged(payment);
        flightBookingSummaryView.setContent(priceCalculator,
                getCurrentConfiguration().getCountryType(), getCurrentConfiguration());
        setFlightHeader();

        super.onPaymentChanged(payment);
    }

    /**
     * The base class checks this to know whether the loader's data can be used.
     */
    @Override
    public boolean isLoaderUseCaseFinishSuccess() {
        return flightBookingLoaderUseCase.isFinishSuccessful();
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.FLIGHT;
    }

    @Override
    protected AppModule getAppModule() {
        return FlightsAppModule.get();
    }

    /**
     * The checkout currency comes from the loader and may differ from the availability's currency
     * used to build the calculator.
     */
    @Override
    protected ICurrency getCheckoutCurrency() {
        return flightBookingLoaderUseCase.getCheckoutCurrency();
    }

    @Override
    protected PriceCalculator getPriceCalculator() {
        return priceCalculator;
    }

    /**
     * Always true, so onCreate always enables promotions on the loader.
     */
    @Override
    protected boolean isPromotionsEnabled() {
        return true;
    }

    @Override
    protected List<ErrorCode> getCuponErrorCodes() {
        return FLIGHTS_CUPON_ERROR_CODES;
    }

    /**
     * The warning about discounts and installments is shown whenever a parameterized discount
     * exists.
     */
    private void showDiscountInstallmentWarningMessageIfNeeded() {
        IDiscount discount = getParameterizedDiscount();
        methodOfPaymentView.setShouldShowDiscountsWarningMessage(discount != null);
    }

    /**
     * Adds trip dates, whether the destination is international, the validating carrier and the
     * destination id to the context used to filter discounts.
     */
    @Override
    protected void fillBookingContextExtras(IFilterContext filterContext) {
        filterContext.setBookingStartDate(flightSearchBase.getDepartureDate());
        filterContext.setBookingEndDate(flightSearchBase.getBackDate());
        filterContext.setInternationalDestination(!flightSearchBase.isDomestic(getCurrentConfiguration()));
        filterContext.setFlightValidatingCarrier(getValidatingCarrier());
        filterContext.setDestinationCityIata(flightSearchBase.getDestinationIdForFilter());
    }

    private String getValidatingCarrier() {
        return flightAvailabilityBase.getValidatingCarrier();
    }

    /**
     * Null-checked because the base class may ask for the user before onCreate has created the
     * loader.
     */
    @Override
    protected IUser getCurrentUser() {
        return flightBookingLoaderUseCase != null ? flightBookingLoaderUseCase.getCurrentUser() : null;
    }

    /**
     * Builds per-country display options for the payment and invoice forms; Peru, Mexico and
     * Ecuador change invoice labels and address rules, Chile hides the installments plan. Every
     * country gets code-based states and the full Argentine final-consumer address flag.
     */
    @Override
    protected BookingConfiguration buildBookingConfiguration() {

        BookingConfiguration configuration = new BookingConfiguration();

        StateReturnType stateReturnType = StateReturnType.CODE;
        CountryType countryType = getCurrentConfiguration().getCountryType();

        if (CountryType.PERU.equals(countryType)) {
            configuration.setShouldDisplayInvoiceWithRuc(true);
            configuration.setSpecialTitleForStreet(getString(R.string.flgInvoiceStreetPeru));
            configuration.setShouldShowInvoiceInconditionally(true);
        } else if (CountryType.MEXICO.equals(countryType)) {
            configuration.setShouldDisplayInvoiceWithRfc(true);
            configuration.setShouldOnlyDisplayCurrentCountryInAddress(true);

        } else if (CountryType.ECUADOR.equals(countryType)) {
            configuration.setShouldDisplayInvoiceWithRuc(true);
            configuration.setChangeCheckboxLabelForRucOnInvoice(true);
            configuration.setShouldOnlyDisplayCurrentCountryInAddress(true);
            configuration.setShouldShowProvinceLabelInAddressView(true);
            configuration.setSpecialTitleForStreet(getString(R.string.flgInvoiceStreetEcuador));
        } else if (CountryType.CHILE.equals(countryType)) {
            configuration.setShouldDisplayInstallmentsPlan(false);
        }

        configuration.setStateReturnType(stateReturnType);
        configuration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);

        return configuration;
    }

    /**
     * Intentionally empty: continuing after the duplicate-reservation warning simply leaves the
     * user on this screen.
     */
    @Override
    public void onDuplicateReservationContinueClick() {
    }

    @Override
    public void onDuplicateReservationCancelClick() {
        goToHome();
    }

    /**
     * Only a checked box is locked; an unchecked one stays editable.
     */
    private void setInsuranceCheckBoxAsReadOnlyIfChecked() {
        if(buyAssistanceCheckbox.isChecked()) {
            buyAssistanceCheckbox.setEnabled(false);
        }
    }

    /**
     * Called after a card rejection. Without an insurance id in the last attempt and no earlier
     * booked insurance, the flag becomes false and the offer is hidden; otherwise it becomes true
     * and a checked box is locked. Example: booking sent with insurance, card rejected, so the
     * insurance stays in and cannot be removed.
     */
    private void updateInsuranceViewAfterCreditCardRejected() {
        if(!StringUtils.isNotEmpty(flightBookingUseCase.getInsuranceId()) && !Boolean.TRUE.equals(insuranceAlreadyBooked)) {
            insuranceAlreadyBooked = false;
            hideOfferInsuranceView();
        } else {
            insuranceAlreadyBooked = true;
            setInsuranceCheckBoxAsReadOnlyIfChecked();
        }
    }

    /**
     * Routes a booking response. Success records analytics, opens the card or cash thanks screen,
     * stores fast checkout data and closes the activity. Otherwise the status, and for
     * cancellations the cause, picks a dialog, a follow-up screen, or a card retry on this screen.
     */
    private void processBookingResponseStatus(final KeeperCheckoutResponse keeperCheckoutResponse) {
        if(keeperCheckoutResponse.isSuccess()) {
            // Success analytics read the payment snapshot taken in performBooking, not the current
            // view selection.
            CardInfo cardInfo = bookingSelectedPayment.getCardInfo();
            CheckoutAppModule
                    .get()
                    .getCheckoutAnalyticsSender()
                    .trackBuyWithPaymentInfo(
                            FlightsAppModule.get(),
                            NormalizedPaymentOption.hasCashPayment(flightBookingLoaderUseCase
                                    .getNormalizedPaymentOptions()),
                            NormalizedPaymentOption.hasMultiInstallments(flightBookingLoaderUseCase
                                    .getNormalizedPaymentOptions()), bookingSelectedPayment.isCashPayment(), cardInfo.getCardType(),
                            cardInfo.getCardCode(), cardInfo.getCardCompanyCode(),
                            bookingSelectedPayment.getInstallments().getQuantity());
            if (didOpenDetailsTray()) {
                CheckoutAppModule
                        .get()
                        .getCheckoutAnalyticsSender()
                        .trackOpenedPurchaseDetail(getAppModule());
            }
            // Cash payments get a thanks screen whose title, description and warning come from the
            // selected payment option's messages.
            if (!bookingSelectedPayment.isCashPayment()) {
                FlightBookingThanksActivity.start(getActivity(), flightSearchBase, flightAvailabilityBase,
                        priceInfo, keeperCheckoutResponse.getId(), keeperCheckoutResponse.isTicketed(),
                        bookingSelectedPayment, outboundChoice, inboundChoice, bookingSelectedMail,
                        getPrincipalPassenger(), getAppliedDiscount(),
                        (Price) priceCalculator.getInsurancePrice(), priceCalculator.hasInsuranceCosts(), locationRequirement, priceCalculator.showWorldPayWarningMessage());
            } else {
                String appBarTitle = bookingSelectedPaymentOption
                        .getMessage(NormalizedPaymentOptionMessage.PAYMENT_TITLE);
                String title = bookingSelectedPaymentOption
                        .getMessage(NormalizedPaymentOptionMessage.PAYMENT_DESCRIPTION);
                String description = bookingSelectedPaymentOption
                        .getMessage(NormalizedPaymentOptionMessage.PAYMENT_WARNING_MESSAGE);

                FlightCashPaymentThanksActivity.start(getActivity(), bookingSelectedPayment,
                        flightAvailabilityBase, outboundChoice, inboundChoice, keeperCheckoutResponse.getId(),
                        getPrincipalPassenger(), appBarTitle, title, description, priceInfo, flightSearchBase);

            }
            // Fast checkout data is stored only after a successful booking, keyed by the booking
            // id.
            fastCheckoutStoreUseCase.setTravellerBuilder(getFastCheckoutCreditCardBuilder());
            fastCheckoutStoreUseCase.setTransactionId(keeperCheckoutResponse.getId());
            UseCaseHelper.executeUseCase(fastCheckoutStoreUseCase);

            getActivity().finish();
        } else {
            // Every non-retry outcome either shows a dialog or leaves the checkout; the card retry
            // statuses keep the user on this screen.
            switch (keeperCheckoutResponse.getStatus()) {
                case CANCELED:
                    switch (keeperCheckoutResponse.getCancellationCause()) {
                        case UNCOLLECTABLE:
                            FlightGoToListErrorDialogFragment.show(this, 0, R.string.chkMaxRetriesMessage,
                                    getCurrentConfiguration(), flightSearchBase);
                            break;
                        case UNKNOWN_ERROR:
                            CheckoutAppModule
                                    .get()
                                    .getCheckoutAnalyticsSender()
                                    .trackCheckoutError(getAppModule(),
                                            keeperCheckoutResponse.getTrackingCancellationCause());
                            BookingErrorActivity.start(getActivity());
                            getActivity().finish();
                            break;
                        case BOOKING_ERROR:
                        case NOT_ISSUED:
                            // The main fare amount is truncated with intValue and then widened to
                            // a long before being passed to the flight list.
                            Long originalPrice = (long) flightAvailabilityBase.getPriceDetail()
                                    .getMainFareAmount().intValue();
                            FlightListActivity.startWithClearTop(getActivity(), flightSearchBase,
                                    originalPrice);
                            getActivity().finish();
                            break;
                        case LAST_MINUTE_NOT_ISSUED:
                            FlightGoToListErrorDialogFragment.show(this, R.string.flgBookingCanceledTicketedTitle,
                                    R.string.flgBookingCanceledTicketedMessage, getCurrentConfiguration(),
                                    flightSearchBase);
                            break;
                        default:
                            BookingErrorActivity.start(getActivity());
                            getActivity().finish();
                    }
                    break;
                // A fixable card rejection keeps the card but clears its security code; the new
                // tokenization key from the response is stored on the loader for the retry.
                case FIX_CREDIT_CARD:
                    flightBookingLoaderUseCase.setTokenizationKey(keeperCheckoutResponse.getTokenizationKey());
                    if (methodOfPaymentView != null) {
                        // The retry status is set on the booking use case only when the payment
                        // section exists.
                        flightBookingUseCase.setBookingStatus(FlightBookingStatus.FIX_CREDIT_CARD);
                    }
                    launchFixCreditCardError();
                    cleanSecurityCode();
                    expandMethodOfPaymentSection();
                    disableFieldsForCardRetry();
                    updateInsuranceViewAfterCreditCardRejected();
                    break;
                case VALIDATION_ERROR:
                    showValidationCausesErrorDialogFragment(keeperCheckoutResponse.getValidationCauses());
                    break;
                // A rejection that needs a different card clears all card data before the retry.
                case NEW_CREDIT_CARD:
                    flightBookingLoaderUseCase.setTokenizationKey(keeperCheckoutResponse.getTokenizationKey());
                    if (methodOfPaymentView != null) {
                        flightBookingUseCase.setBookingStatus(FlightBookingStatus.NEW_CREDIT_CARD);
                    }
                    launchNewCreditCardError();
                    cleanCreditCardData();
                    expandMethodOfPaymentSection();
                    disableFieldsForCardRetry();
                    updateInsuranceViewAfterCreditCardRejected();
                    break;
                case NEW_ITINERARY:
                    FlightGoToListErrorDialogFragment.show(this, R.string.flgBookingCanceledTicketedTitle,
                            R.string.flgBookingCanceledTicketedMessage, getCurrentConfiguration(),
                            flightSearchBase);
                    break;
                // A rejected fiscal id is cleared where applicable and marked as rejected after
                // the error dialog is shown.
                case INVALID_FISCAL_DOCUMENT_NUMBER:
                    cleanInvoiceDocumentDataIfApplicable();
                    expandMethodOfPaymentSection();
                    showValidationCausesErrorDialogFragment(keeperCheckoutResponse.getValidationCauses());
                    rejectCurrentFiscalId();
                    break;
                case INVALID_LOCAL_DOCUMENT_NUMBER:
                    cleanCreditCardOwnerDocumentDataIfApplicable();
                    expandMethodOfPaymentSection();
                    showValidationCausesErrorDialogFragment(keeperCheckoutResponse.getValidationCauses());
                    break;
                // A repricing confirmation moves everything already sent, including the booking
                // data and insurance price, to the price-jump screen and closes this one.
                case BOOKING_CONFIRMATION:
                    FlightBookingPriceJumpActivity.start(getContext(), flightSearchBase, flightAvailabilityBase, flightBookingUseCase.getData(), bookingSelectedPayment, bookingSelectedPaymentOption,
                            outboundChoice, inboundChoice, bookingSelectedMail, getPrincipalPassenger(),
                            locationRequirement, getAppliedDiscount(), (Price)priceCalculator.getInsurancePrice(), priceCalculator.hasInsuranceCosts(), keeperCheckoutResponse.getRepriceInfo(), keeperCheckoutResponse.getId(), priceCalculator.showWorldPayWarningMessage());
                    getActivity().finish();
                    break;
                // Offline contact sends the user to the call center screen with the booking id and
                // contact phone.
                case OFFLINE_CONTACT:
                    FlightCallCenterActivity.start(getActivity(), keeperCheckoutResponse.getId(), keeperCheckoutResponse.getContactPhone(), flightSearchBase, flightAvailabilityBase,
                            outboundChoice, inboundChoice);
                    getActivity().finish();
                    break;
                default:
                    BookingErrorActivity.start(getActivity());
                    getActivity().finish();
            }
        }
    }

    /**
     * Shows the response's validation causes as a single error dialog.
     */
    private void showValidationCausesErrorDialogFragment(List<ErrorValidationCauses> validationCauses) {
        ErrorDialogFragment.show(getActivity(), null,
                FlightsErrorResponse.getMarshallValidationCauses(validationCauses), false);
    }

    /**
     * Intentionally empty; the base class's hook for card retries needs no extra work here.
     */
    @Override
    protected void disableCardUnrelateFields() {
        // Nothing to disable here.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the risk questions screen
        if (requestCode == 1702) {
            // A confirmed risk questions flow returns a new response, which goes through the same
            // routing as a direct response; cancelling closes the checkout.
            if (resultCode == Activity.RESULT_OK) {
                KeeperCheckoutResponse booking =
                        (KeeperCheckoutResponse) data
                                .getSerializableExtra("riskQuestionResponse");
                processBookingResponseStatus(booking);
            } else if(resultCode == Activity.RESULT_CANCELED) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
        return flightBookingLoaderUseCase;
    }

    @Override
    public String getEditPassengerTitle() {
        return getString(R.string.flgEditPassenger);
    }

    @Override
    public String getAddPassengerTitle() {
        return getString(R.string.flgNewPassenger);
    }

    @Override
    public String getAddNewPassengerLabel() {
        return getString(R.string.flgAddNewPassenger);
    }

    @Override
    public int getMaxFullPassengerNameLength() {
        return flightBookingLoaderUseCase.getInputDefinition().getFullNameMaxLength();
    }

    /**
     * Validates the list after updating the traveller with child validation turned off, then turns
     * it back on.
     */
    @Override
    protected void updateTravellerAndExecuteSpecialValidations(ITraveller traveller) {
        travellersListView.updateTraveller(traveller);
        travellersListView.setValidateChildViewsEnabled(false);
        travellersListView.validate();
        travellersListView.setValidateChildViewsEnabled(true);
    }

    /**
     * Lists the purchase conditions first, then the privacy policy if configured, the restrictions
     * notice when cubanDestination is true, and the change and cancel policy when it has entries
     * to show.
     */
    private void showPoliciesDialog() {
        ArrayList<PolicyInfo> policyInfoList = new ArrayList<PolicyInfo>();
        policyInfoList.add(new WebViewPolicyInfo(getString(R.string.shpPurchaseConditions), flightBookingLoaderUseCase.getTermsAndConditionsUrl()));
        String privacyPolicyTitleUrl = getCurrentConfiguration().getPrivacyPolicyUrl();
        if (StringUtils.isNotBlank(privacyPolicyTitleUrl)) {
            policyInfoList.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle), privacyPolicyTitleUrl));
        }
        if (cubanDestination()) {
            policyInfoList.add(new DialogPolicyInfo(getString(R.string.chkCubanRestrictionsTitle), getString(R.string.chkCubanRestrictionsMessage), getString(R.string.accept)));
        }

        ChangeAndCancelPolicyRules changeAndCancelPolicyRules = flightBookingLoaderUseCase.getChangeAndCancelPolicyRules();
        if (hasChangeAndCancelPolicy(changeAndCancelPolicyRules)) {
            policyInfoList.add(new ChangeAndCancelPolicyInfo(getResources().getString(R.string.chkChangeAndCancelPolicyTitle), changeAndCancelPolicyRules.getPolicies(),
                    changeAndCancelPolicyRules.getFooter()));
        }

        PoliciesListDialogFragment.show(this, policyInfoList);
    }

    /**
     * True only when rules exist and report a policy available to show.
     */
    private boolean hasChangeAndCancelPolicy(ChangeAndCancelPolicyRules changeAndCancelPolicyRules) {
        return changeAndCancelPolicyRules != null && changeAndCancelPolicyRules.hasPolicyToShowAvailable();
    }

    /**
     * Shows the invoice when the new card owner document type is local and hides it otherwise,
     * including when the type cannot be created.
     */
    @Override
    public void onCardDocumentTypeChange(String newDocumentType) {
        if (methodOfPaymentView != null) {
            ICheckoutDocumentType checkoutDocumentType = AccountApi.get().getDespegarUserManager().createTravellerCheckoutDocumentType(newDocumentType);
            if (checkoutDocumentType != null && checkoutDocumentType.isLocal()) {
                methodOfPaymentView.displayInvoice();
            } else {
                methodOfPaymentView.hideInvoice();
            }
        }
    }

    /**
     * Derived from the form: true when its legals include the not-USA-passengers entry.
     */
    @Override
    public boolean cubanDestination() {
        KeeperLegalsMetadata legals = flightBookingLoaderUseCase.getInputDefinition().getLegals();
        return legals != null && legals.getNotUsaPassengers() != null;
    }

    /**
     * Only sends exit analytics; leaving the screen is left to the caller of this dialog.
     */
    @Override
    public void onExitCheckoutContinueClick() {
        CheckoutAppModule
                .get()
                .getCheckoutAnalyticsSender()
                .trackExitWithPaymentInfo(FlightsAppModule.get(),
                        NormalizedPaymentOption.hasCashPayment(flightBookingLoaderUseCase.getNormalizedPaymentOptions()),
                        NormalizedPaymentOption.hasMultiInstallments(flightBookingLoaderUseCase.getNormalizedPaymentOptions()));
    }

    /**
     * Intentionally empty: cancelling the exit dialog keeps the user on the checkout.
     */
    @Override
    public void onExitCheckoutCancelClick() {
    }

    @Override
    public void onDismissDialog() {
    }

}
